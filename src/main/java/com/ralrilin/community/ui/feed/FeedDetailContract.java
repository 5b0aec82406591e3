/*
 * Defines the feed-detail presenter and view contract. A DetailPresenter bound to a DetailView
 * posts comments and pages through a feed's comments, and the view receives a page of comment
 * data, an error code with its message, or a single updated reply.
 */
package com.ralrilin.community.ui.feed;

import com.ralrilin.community.base.BasePresenter;
import com.ralrilin.community.base.BaseView;
import com.ralrilin.core.bean.CommModel;
import com.ralrilin.core.bean.CommentInfo;

public interface FeedDetailContract {

    public static abstract class DetailPresenter extends BasePresenter<DetailView> {

        abstract public void postCommentTask(CommentInfo commentInfo);

        abstract public void getCommentListTask(boolean isFirst, int pageNum, String feedId, boolean isAsc, int creatorId);

    }


    public static interface DetailView extends BaseView {

        void onDataChanged(CommModel.DataBean data);

        void onErrorHappened(int errorCode, String errorMessage);

        void onUpdateReply(CommentInfo commentInfo);
    }
}
