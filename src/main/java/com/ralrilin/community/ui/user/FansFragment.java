package com.ralrilin.community.ui.user;

import android.os.Bundle;
import android.view.View;

public class FansFragment extends FollowBaseFragment {

    /**
     * The user id goes into a field, not into the arguments bundle.
     */
    public static FansFragment newFansFragment(int userId) {
    	FansFragment f = new FansFragment();
    	Bundle args = new Bundle();
    	f.setArguments(args);
    	f.mUserId = userId;
    	return f;
    }
    
    @Override
    public void initView(View view) {
    	super.initView(view);
    }
    
    @Override
    void getFriensTask(boolean isCache, int skip) {
		// skip is passed through as the list offset; results come back to this fragment as
		// listener.
		userEventPresenter.getFansListTask(isCache, mUserId, skip, this);
    }

}
