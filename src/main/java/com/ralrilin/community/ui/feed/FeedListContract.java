/*
 * Declares the feed list screen's contract: the view receives a loaded page of feeds or an error
 * code and message. The presenter starts loads for a topic list, for collected feeds, for a user's
 * own feeds and for followed feeds.
 */
package com.ralrilin.community.ui.feed;

import com.ralrilin.community.base.BasePresenter;
import com.ralrilin.community.base.BaseView;
import com.ralrilin.community.view.layout.BaseListHeadView;
import com.ralrilin.core.bean.FeedModel;

public interface FeedListContract {

    interface ListView extends BaseView {

        public void onDataChanged(FeedModel.DataBean result);

        public void onErrorHappened(int errorCode, String errorMessage);

    }

    /**
     * Bound to ListView through BasePresenter's type parameter, so implementations report results
     * to a ListView.
     */
    abstract class ListPresenter extends BasePresenter<ListView> {

        public abstract void getFeedListTask(boolean refresh, int pageIndex, String userId, int orderType, int topicId, int feedType, BaseListHeadView headView);

        public abstract void getCollectFeedsTask(boolean refresh, int pageIndex);

        public abstract void getMyFeedsTask(boolean refresh, int pageIndex, String userId);

        public abstract void getMyFocusFeed(boolean refresh, int pageIndex);
    }
}
