package com.ralrilin.community.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralrilin.community.base.BaseFragment;
import com.ralrilin.community.ui.user.adapter.LikeListAdapter;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;

import org.wordpress.android.editor.ResFinder;

/**
 * 喜欢我的消息列表
 */
public class LikeMeMsgFragment extends BaseFragment<MsgEventPresenter> {

    RefreshLvLayout mRefreshGvLayout;
    ListView mListView;
    View mBaseView;

    private LikeListAdapter mAdapter;

    public static LikeMeMsgFragment newInstance() {
        LikeMeMsgFragment fragment = new LikeMeMsgFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentViewId() {
        return ResFinder.getLayout("ml_reply_msg_fragment");
    }

    @Override
    public void initView(View view) {
        mRefreshGvLayout = view.findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = view.findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = view.findViewById(ResFinder.getId("ml_comm_baseview"));

        mBaseView.setVisibility(View.GONE);
        mAdapter = new LikeListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }
}
