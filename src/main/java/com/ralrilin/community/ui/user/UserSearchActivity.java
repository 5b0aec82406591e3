/*
 * Searches users by keyword and lists the results page by page, with pull-to-refresh and
 * load-more. A search-box submit, a pull-down refresh and a load-more all call searchUserListTask.
 * That method asks the presenter for one page and merges the reply into the adapter. The reply's
 * page number and last-page flag are kept in fields and decide the next load-more, and a reply
 * marked as the first page clears the list before its rows are added. After each reply, stopView
 * ends both spinners and shows the empty view when nothing is listed.
 */
package com.ralrilin.community.ui.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.UIDataListener;
import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.ui.feed.adpater.FriendListAdapter;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.layout.SearchBoxView;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.bean.FriendsModel;
import com.ralrilin.core.bean.UserInfo;

import org.wordpress.android.editor.ResFinder;

/**
 * 用户搜索界面
 */
public class UserSearchActivity extends BaseActivity<UserEventPresenter> {

    /**
     * Created in initData, and every search request goes through it.
     */
    UserEventPresenter userEventPresenter;
    RefreshLvLayout mRefreshLayout;
    ListView mListView;
    View mBaseView;
    SearchBoxView mSearchBox;
    private FriendListAdapter mAdapter;

    /**
     * Page number of the latest reply, so that load-more asks for page + 1. It starts at 1 and
     * each successful reply overwrites it.
     */
    private int page = 1;
    /**
     * Set from each successful reply. While it is true, load-more sends no request.
     */
    private boolean isLastPage;
    /**
     * Keyword from the last search-box submit, which refresh and load-more reuse.
     */
    String searchWord;

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("activity_user_search");
    }

    @Override
    public void initView() {
        mRefreshLayout = findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = findViewById(ResFinder.getId("ml_comm_baseview"));
        mSearchBox = findViewById(ResFinder.getId("ml_search_box"));

        // The empty view starts hidden, and stopView shows it only when the adapter holds no rows.
        mBaseView.setVisibility(View.GONE);
        mListView.setPadding(((int) ResFinder.getDimen("ml_13_dp")), 0, 0, 0);

        mListView.setDividerHeight(1);
        mListView.setDivider(getResources().getDrawable(R.drawable.ml_shape_divider));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                // Refresh asks for page 1 with the current keyword. A reply flagged as the first
                // page then clears the old rows.
                searchUserListTask(false, 1);

            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isLastPage) {
                    mRefreshLayout.setLoading(true);
                    // For example, after page 2 arrives with isLastPage false, this asks for page
                    // 3.
                    searchUserListTask(false, page + 1);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is skipped, so clicking that position opens nothing.
                UserInfo info = mAdapter.getListItem(position);
                if (info != null) {
                    UserInfoActivity.newInstance(UserSearchActivity.this, info.getId());
                }
            }
        });

        mSearchBox.setOnSearchBox(new SearchBoxView.OnSearchBoxListener() {
            @Override
            public void onSearch(String s) {
                searchWord = s;
                // A new search starts again at page 1, with isRefresh set to true.
                searchUserListTask(true, 1);
            }

            @Override
            public void onSearchTextChanged(String s) {

            }
        });
    }

    /**
     * 搜索用户
     *
     * @param pageNumber 页数
     */
    public void searchUserListTask(boolean isRefresh, int pageNumber) {
        // Both outcomes end in stopView. Success merges the page into the adapter, and failure
        // also shows errorMsg.
        userEventPresenter.searchUser(isRefresh, searchWord, pageNumber, new UIDataListener<FriendsModel>() {
            @Override
            public void onDataChanged(FriendsModel data) {
                if (data != null && data.getData() != null) {
                    FriendsModel.DataBean bean = data.getData();

                    // The page number is taken from the reply, not from pageNumber, so the next
                    // load-more continues from what the server returned.
                    page = bean.getPageNumber();
                    isLastPage = bean.isLastPage();

                    // Only a reply flagged as the first page replaces the list. Any other page is
                    // appended after the existing rows.
                    if (bean.isFirstPage()) {
                        mAdapter.clear();
                    }

                    mAdapter.add(bean.getList());
                    mAdapter.notifyDataSetChanged();
                }
                stopView();
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                // stopView runs first, so if the list is empty, its empty view and empty toast
                // come before the error toast.
                stopView();
                ToastMsg.showShortToast(UserSearchActivity.this, errorMsg);
            }
        });
    }

    public void stopView() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        // The adapter is empty both when the search found nothing and when no page has been merged
        // yet.
        if (mAdapter.getCount() == 0) {
            ToastMsg.showShortToast(UserSearchActivity.this, "没有搜到数据");
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        // Builds the presenter and adapter used by initView's listeners. setAdapter needs
        // mListView, so this must run after initView.
        userEventPresenter = new UserEventPresenter(this);
        mAdapter = new FriendListAdapter(UserSearchActivity.this);
        mListView.setAdapter(mAdapter);
    }

}
