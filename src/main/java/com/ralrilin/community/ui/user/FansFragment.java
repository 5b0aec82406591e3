package com.ralrilin.community.ui.user;

import android.os.Bundle;
import android.view.View;

public class FansFragment extends FollowBaseFragment {

    /**
     * The user id goes into the arguments bundle, so a fragment the system recreates keeps it.
     */
    public static FansFragment newFansFragment(int userId) {
    	FansFragment f = new FansFragment();
    	Bundle args = new Bundle();
    	f.setArguments(args);
    	args.putInt("UserId", userId);
    	return f;
    }
    
    @Override
    public void initView(View view) {
    	mUserId = getArguments().getInt("UserId");
    	super.initView(view);
    }
    
    @Override
    void getFriendsTask(boolean isCache, int page) {
		// page is passed through as the page number; results come back to this fragment as
		// listener.
		userEventPresenter.getFansListTask(isCache, mUserId, page, this);
    }

}
