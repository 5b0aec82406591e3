package com.ralrilin.community.ui.post;

import com.ralrilin.community.base.BasePresenter;
import com.ralrilin.community.base.BaseView;
import com.ralrilin.core.bean.FeedInfo;

/**
 * MVP architecture
 */
public interface PostFeedContract {

    /**
     * Callbacks the presenter uses to report the outcome of a post.
     */
    public interface PostView extends BaseView {

        /**
         * Notify data has changed, or null when posting did not succeed
         */
        public void onDataChanged(FeedInfo data);

        /**
         * Notify error has happened
         */
        public void onErrorHappened(int errorCode, String msg);
    }

    /**
     * Each post call carries a guid chosen by the view, along with the feed.
     */
    public abstract class PostPresenter extends BasePresenter<PostView> {

        /**
         * Post a feed
         */
        public abstract void postFeedTask(FeedInfo info, String guid);

        /**
         * Post a feed with rich text and images
         */
        public abstract void postRichFeedTask(FeedInfo info, BaseRichEditorFragment contentFragment, String guid);

    }
}
