/*
 * Publishes feeds for the rich editor screen: it uploads images through the community SDK, then
 * sends the feed, and reports each result to the view through one shared listener. uploadMedia
 * uploads a single editor media item at once. On success it replaces that item's entry in the
 * fragment's mUploadLocalUrls map with the online URL, built from the CommConfig.QINIU prefix.
 * postRichFeedTask later walks that same map, uploads every entry that is not yet an http URL,
 * swaps each local URL in the feed text for its online one, and posts only after every entry has
 * resolved. postFeedTask skips uploading and posts directly.
 */
package com.ralrilin.community.ui.post;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.network.UIDataListener;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedRequestBean;
import com.ralrilin.core.impl.CommunityFactory;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.wordpress.android.util.helpers.MediaFile;

public class PostFeedPresenter extends PostFeedContract.PostPresenter {
    /**
     * Shared by postFeedTask and postRichFeedTask. A non-null bean with a true status shows its
     * message and hands the feed to the view. A bean with a false status reports its own message,
     * and a null bean reports the default text, both under code 400.
     */
    private UIDataListener<FeedRequestBean> uiDataListener = new UIDataListener<FeedRequestBean>() {
        @Override
        public void onDataChanged(FeedRequestBean bean) {
            String errorMsg = "发布异常";
            if (bean != null) {
                if (bean.isStatus()) {
                    ToastMsg.showShortToast(context, bean.getMsg());
                    mView.onDataChanged(bean.getFeed());
                    return;
                } else {
                    errorMsg = bean.getMsg();
                }
            }
            mView.onErrorHappened(400, errorMsg);
        }

        @Override
        public void onErrorHappened(int i, String s) {
            mView.onErrorHappened(i, s);
        }
    };

    /**
     * On failure, the mediaId is mapped to the file's URL in mFailedUploads so the activity can
     * offer a retry. On success, the MediaFile's path and URL are rewritten to the online address
     * and stored in mUploadLocalUrls, which postRichFeedTask later reads in place of the local
     * path.
     */
    public void uploadMedia(final MediaFile mediaFile, final Map<String, String> mFailedUploads, final BaseRichEditorFragment mEditorFragment) {
        if (mediaFile == null) return;

        mCommunitySDK.uploadImage(context, mediaFile.getFilePath(), new UpCompletionHandler() {
            MediaFile mediaF = mediaFile;
            String mediaId = mediaF.getMediaId();

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info == null || !info.isOK()) {

                    mEditorFragment.onMediaUploadFailed(mediaId, "点击重试!");
                    mFailedUploads.put(mediaId, mediaF.getFileURL());
                } else {
                    // The online URL is the CommConfig.QINIU prefix followed by the response's
                    // key.
                    String url = CommConfig.QINIU + response.optString("key");
                    mediaF.setFilePath(url);
                    mediaF.setFileURL(url);
                    mEditorFragment.mUploadLocalUrls.put(mediaId, url);
                    mEditorFragment.onMediaUploadSucceeded(mediaId, mediaF);
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    String mediaId = mediaFile.getMediaId();

                    @Override
                    public void progress(String key, double percent) {
                        mEditorFragment.onMediaUploadProgress(mediaId, (float) percent / 100);
                    }
                }, null));
    }

    @Override
    public void postFeedTask(FeedInfo info, String guid) {
        mCommunitySDK.postFeed(context, info, uiDataListener, guid);
    }

    /**
     * With no tracked media the feed is posted as is. Otherwise each tracked entry is resolved,
     * its local URL is replaced in feedInfo.text, and the feed is posted once the count of
     * resolved entries equals the map's size. For example, three tracked images post after the
     * third success. A failure reports to the view, and the count then never completes, so nothing
     * is posted.
     */
    @Override
    public void postRichFeedTask(final FeedInfo feedInfo, final BaseRichEditorFragment mEditorFragment, final String guid) {

        if (mEditorFragment.mUploadLocalUrls != null && mEditorFragment.mUploadLocalUrls.size() != 0) {

            final Map<String, String> onlineUrls = new HashMap<>();
            for (Map.Entry<String, String> entry : mEditorFragment.mUploadLocalUrls.entrySet()) {
                final String mediaId = entry.getKey();
                final String localUrl = mEditorFragment.mUploadLocalUrls.get(mediaId);
                // When a tracked local URL is absent from the text, the method returns here.
                // Uploads already started by earlier iterations keep running, but this loop posts
                // nothing further.
                if (!feedInfo.text.contains(localUrl)) return;


                uploadImage(context, mediaId, localUrl,
                        new UploadImgListener() {
                            public void onSuccess(String onlineUrl, String mediaId) {
                                onlineUrls.put(mediaId, onlineUrl);
                                String mediaLocalUrl = mEditorFragment.mUploadLocalUrls.get(mediaId);
                                // The replacement runs before the count check, so the final post
                                // carries every substitution.
                                feedInfo.text = feedInfo.text.replace(mediaLocalUrl, onlineUrl);
                                if (onlineUrls.size() == mEditorFragment.mUploadLocalUrls.size()) {
                                    // new Handler() binds to the Looper of the thread running this
                                    // callback, so the post is queued there rather than sent
                                    // inline.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCommunitySDK.postFeedContent(context, feedInfo, uiDataListener, guid);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFail(int i, String s) {
                                mView.onErrorHappened(400, s);
                            }
                        });
            }

        } else {
            mCommunitySDK.postFeedContent(context, feedInfo, uiDataListener, guid);
        }

    }

    /**
     * A path that already starts with http is reported as a success synchronously, without
     * uploading. Otherwise the upload counts as successful only when the response has a non-empty
     * key; a null response or an empty key reports code 403.
     */
    private void uploadImage(final Context context, final String mediaId, final String filePath, final UploadImgListener listener) {

        if (filePath.startsWith("http")) {
            if (listener != null)
                listener.onSuccess(filePath, mediaId);
        } else {
            CommunityFactory.getCommSDK().uploadImage(context, filePath, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (response == null || TextUtils.isEmpty(response.optString("key"))) {
                        if (listener != null)
                            listener.onFail(403, "上传图片异常");
                    } else {
                        if (listener != null)
                            listener.onSuccess(CommConfig.QINIU + response.optString("key"), mediaId);
                    }
                }
            }, null);
        }

    }


    interface UploadImgListener {
        void onSuccess(String onlineUrl, String mediaId);

        void onFail(int errorCode, String errorMsg);
    }


    /**
     * Returns true for a null or empty map, or when every value contains the CommConfig.QINIU
     * prefix. A single value without the prefix makes it false.
     */
    private boolean isUploadSuccess(Map<String, String> mloadmediaMaps) {

        if (mloadmediaMaps != null && mloadmediaMaps.size() > 0) {
            for (Map.Entry<String, String> entry : mloadmediaMaps.entrySet()) {
                if (!entry.getValue().contains(CommConfig.QINIU)) {
                    return false;
                }

            }
        }
        return true;
    }
}
