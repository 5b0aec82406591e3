/*
 * Shows the signed-in user's friends in a paged, pull-to-refresh list and lets the user pick one.
 * initData reads the user id and fetches page 1 through UserEventPresenter, which calls back into
 * this activity as its UIDataListener. Each reply sets page and isLastPage and either replaces or
 * extends the adapter contents. stopView then ends both loading indicators and toggles the empty
 * view. Tapping a row posts that UserInfo on the default EventBus and closes the screen, so the
 * pick goes to whichever subscriber receives UserInfo events.
 */
package com.ralrilin.community.ui.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.UIDataListener;
import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.ui.feed.adpater.FriendListAdapter;
import com.ralrilin.community.ui.user.UserEventPresenter;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.view.layout.SearchBoxView;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FriendsModel;
import com.ralrilin.core.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.wordpress.android.editor.ResFinder;

public class FriendListActivity extends BaseActivity implements AdapterView.OnItemClickListener, UIDataListener<FriendsModel> {

    /**
     * Holds the page number last reported by the server, not the one requested; load-more asks for
     * page + 1.
     */
    private int page;
    /**
     * Set from each reply. Once it is true, reaching the end of the list sends no further request.
     */
    private boolean isLastPage;
    private int userId;
    View mBaseView;
    SearchBoxView mSearchBox;
    RefreshLvLayout mRefreshGvLayout;
    ListView mListView;
    private FriendListAdapter mAdapter;
    private UserEventPresenter mPresenter;

    /**
     * Starts the screen with an empty bundle; nothing is passed in, because the user id is read in
     * initData.
     */
    public static void newInstance(Context context){
        Bundle bundle = new Bundle();
        LaunchUtil.launchActivity(context, FriendListActivity.class,bundle);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_friend_list");
    }
    @Override
    public void initView() {
        mSearchBox = findViewById(ResFinder.getId("ml_search_box"));
        mRefreshGvLayout = findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = findViewById(ResFinder.getId("ml_comm_baseview"));
        mListView.setOnItemClickListener(this);
        mListView.setPadding((int) ResFinder.getDimen("ml_13_dp"),0,0,0);
        mListView.setDividerHeight(1);
        Drawable drawable = getResources().getDrawable(R.drawable.ml_shape_divider);
        mListView.setDivider(drawable);

        mRefreshGvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshGvLayout.setRefreshing(true);
                // Refresh always asks for page 1. The reply's isFirstPage flag then clears the
                // adapter, so the list is replaced rather than appended to.
                getFriendListTask(false, 1);
            }
        });
        mRefreshGvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: after a reply with pageNumber 2 and lastPage false, this requests page
                // 3. After a reply with lastPage true, nothing is requested and the loading
                // indicator is not shown.
                if (!isLastPage) {
                    mRefreshGvLayout.setLoading(true);
                    getFriendListTask(false, page + 1);
                }
            }
        });
        mAdapter = new FriendListAdapter(this);
        mListView.setAdapter(mAdapter);
        mSearchBox.setOnSearchBox(new SearchBoxView.OnSearchBoxListener() {
            @Override
            public void onSearchTextChanged(String searchText) {
            }

            @Override
            public void onSearch(String searchText) {
            }
        });
    }

    @Override
    public void initData() {
        userId = MLContext.getInstance(this).getUserId();
        // The presenter must exist before the first fetch, because getFriendListTask calls it
        // without a null check.
        mPresenter = new UserEventPresenter(this);
        getFriendListTask(true,1);
    }

    public void getFriendListTask(boolean isRefresh,int page){
        mPresenter.getFriendListTask(isRefresh,userId,page,this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo info = mAdapter.getListItem(position);
        // A null item is ignored: nothing is posted and the screen stays open.
        if (info != null){
            EventBus.getDefault().post(info);
            finish();
        }
    }

    @Override
    public void onDataChanged(FriendsModel friendsModel) {
        // A reply without data leaves page, isLastPage and the list unchanged, but it still stops
        // the indicators.
        if (friendsModel != null && friendsModel.getData() != null){
            FriendsModel.DataBean dataBean = friendsModel.getData();

            page = dataBean.getPageNumber();
            isLastPage = dataBean.isLastPage();
            // Clearing only on the first page lets later pages append to the items already shown.
            if (dataBean.isFirstPage()){
                mAdapter.clear();
            }
            mAdapter.add(dataBean.getList());
            mAdapter.notifyDataSetChanged();
        }
        stopView();
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        // Errors keep the items already shown. Only the indicators are stopped and the empty view
        // is updated.
        stopView();
    }
    public void stopView(){
        mRefreshGvLayout.setRefreshing(false);
        mRefreshGvLayout.setLoading(false);
        // The empty view depends on the adapter count after the update, so it appears only when no
        // friends have been loaded at all.
        if (mAdapter.getCount() == 0 ){
            mBaseView.setVisibility(View.VISIBLE);
        }else {
            mBaseView.setVisibility(View.GONE);
        }
    }
}
