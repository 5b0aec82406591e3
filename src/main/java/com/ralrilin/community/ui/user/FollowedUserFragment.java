package com.ralrilin.community.ui.user;

import android.os.Bundle;
import android.view.View;

public class FollowedUserFragment extends FollowBaseFragment {

    public FollowedUserFragment() {
    }


    public static FollowedUserFragment newInstance(int userId) {
        FollowedUserFragment fragment = new FollowedUserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt("UserId", userId);
        return fragment;
    }
    @Override
    public void initView(View view) {
        mUserId = getArguments().getInt("UserId");
        super.initView(view);
    }

    @Override
    void getFriendsTask(boolean isRefresh, int page) {
        userEventPresenter.getFriendListTask(isRefresh, mUserId,page,this);
    }
}
