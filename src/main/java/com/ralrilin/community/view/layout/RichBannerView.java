/*
 * Builds a feed detail header whose body is HTML rendered in an editor web view. initView inflates
 * the layout and loads a sanitized HTML template into the web view. setBaseFeedItemInfo then fills
 * the author, time, read count, title, comment count and badges. The page reports taps through a
 * JavaScript callback receiver to the OnJsEditorStateChangedListener methods here, of which only
 * the media and link callbacks act. updateFeedInfo re-runs the text and badge binding but does not
 * reload the HTML body.
 */
package com.ralrilin.community.view.layout;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.community.util.RichEventUtils;
import com.ralrilin.community.util.TimeUtils;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.listener.IReplyListOrderListener;
import com.ralrilin.core.sdkmanager.RecordSdkManager;
import com.ralrilin.core.utils.DateUtil;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorWebViewAbstract;
import org.wordpress.android.editor.JsCallbackReceiver;
import org.wordpress.android.editor.OnJsEditorStateChangedListener;
import org.wordpress.android.editor.ResFinder;
import org.wordpress.android.editor.Utils;

/**
 * Banner detail header view
 *
 */
public class RichBannerView extends BaseFeedDetailView implements OnJsEditorStateChangedListener {

    public RewardView rewardView;
    public TextView mFeedTitleTv;
    public ImageView mFeedTypeImgView;
    public EditorWebViewAbstract mWebView;
    public ImageView mFeedTopImgView;

    public AvatarView mProfileImgView;
    public TextView mUserNameTv;
    public TextView mTimeTv;

    public RichBannerView(Activity activity, FeedInfo in, IReplyListOrderListener replysListener, ITransferObjListener transferObjListener) {
        super(activity, in, replysListener);
        // Runs after super, which must already have assigned rewardView through initView. This
        // call starts the reward-list request.
        rewardView.initFeedId(mFeedInfo, transferObjListener);
    }

    @Override
    public void updateFeedInfo(FeedInfo feedInfo) {
        this.mFeedInfo = feedInfo;
        setBaseFeedItemInfo();
    }

    @Override
    public void initView() {
        View layout = View.inflate(context, ResFinder.getLayout("ml_rich_banner_view"), null);

        mWebView = layout.findViewById(ResFinder.getId("webview"));
        // The web view is configured and its page loaded as soon as it is found, so mFeedInfo's
        // text and title must be set by then.
        initWebView();

        mFeedTitleTv = layout.findViewById(ResFinder.getId("ml_comm_msg_title"));

        mFeedTypeImgView = layout.findViewById(ResFinder.getId("feed_type_img_btn"));

        mFeedTopImgView = layout.findViewById(ResFinder.getId("feed_top_img_btn"));
        ctvAllComment = layout.findViewById(ResFinder.getId("ctv_all_comment"));
        ctvAuthorComment = layout.findViewById(ResFinder.getId("ctv_author_comment"));
        tvOrder = layout.findViewById(ResFinder.getId("tv_order"));


        mProfileImgView = layout.findViewById(ResFinder.getId("user_portrait_img"));
        mUserNameTv = layout.findViewById(ResFinder.getId("ml_comm_msg_user_name"));
        mReadCountTextView = layout.findViewById(ResFinder.getId("uu_comm_msg_read_tv"));
        mTimeTv = layout.findViewById(ResFinder.getId("ml_comm_msg_time_tv"));

        rewardView = layout.findViewById(ResFinder.getId("reward_view"));

        ctvAllComment.setOnClickListener(this);
        ctvAuthorComment.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);
        mProfileImgView.setOnClickListener(this);

        // Binding runs only after every view above is looked up, because it uses each of them.
        setBaseFeedItemInfo();
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(layout);
    }


    private void initWebView(){
        // On each layout change the page is told to re-measure its viewport. Posting defers the
        // script until the current layout pass ends. The try/catch inside the script logs an error
        // instead of failing if the editor object is missing.
        mWebView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.execJavaScriptFromString("try {ZSSEditor.refreshVisibleViewportSize();} catch (e) {console.log(e)}");
                    }
                });
            }
        });
        mWebView.setDebugModeEnabled(true);

        // Below API 17 the callback receiver is handed to the web view directly. From API 17 on,
        // it is exposed to page script as nativeCallbackHandler through addJavascriptInterface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.setJsCallbackReceiver(new JsCallbackReceiver(this));
        } else {
            mWebView.addJavascriptInterface(new JsCallbackReceiver(this), "nativeCallbackHandler");
        }


        initJsEditor(mFeedInfo.text, mFeedInfo.title);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the web view's own long-press handling,
                // such as text selection, does not start.
                return true;
            }
        });
    }

    protected void initJsEditor(String content, String title) {
        // load HTML
        String htmlFrame = Utils.getHtmlFromFile(context, "android-display.html");
        // An empty or null title falls back to the placeholder 标题. Otherwise the title is
        // HTML-escaped before it goes into the template; for example, a<b becomes a&lt;b.
        String localizedTitleFieldHint = TextUtils.isEmpty(title) ? "标题" : TextUtils.htmlEncode(title);
        if (htmlFrame != null) {
            // The content is cleaned by Jsoup with the relaxed safelist, plus style on every tag
            // and id on img. Pretty-printing is off so the original spacing survives. The API
            // level and localized strings are substituted as well.
            htmlFrame = htmlFrame.replace("%%TITLE%%", localizedTitleFieldHint)
                    .replace("%%CONTENT%%", Jsoup.clean(content, "", Safelist.relaxed().addAttributes(":all", "style")
                            .addAttributes("img", "id"), new Document.OutputSettings().prettyPrint(false)))
                    .replace("%%ANDROID_API_LEVEL%%", String.valueOf(Build.VERSION.SDK_INT))
                    .replace("%%LOCALIZED_STRING_INIT%%", "nativeState.localizedStringEdit = '" + ResFinder
                            .getString("edit") + "';\n" + "nativeState.localizedStringUploading = '"
                            + ResFinder.getString("uploading") + "';\n" + "nativeState.localizedStringUploadingGallery = '"
                            + ResFinder.getString("uploading_gallery_placeholder") + "';\n");
        }

        // The asset base URL lets relative paths in the template resolve to the app's assets
        // folder.
        mWebView.loadDataWithBaseURL("file:///android_asset/", htmlFrame, "text/html", "utf-8", "");
    }


    private void setBaseFeedItemInfo() {
        UserInfo userInfo = mFeedInfo.getFromUser();
        // A null author or a failure in the avatar binding is swallowed, which leaves the name and
        // avatar unset while the rest still binds.
        try {
            mProfileImgView.initData(userInfo);
            mUserNameTv.setText("" + userInfo.nick);
        } catch (Exception e) {
        }
        mReadCountTextView.setText(CommonUtils.getLimitedCount("阅读", mFeedInfo.getReadCount()));

        // Parsed with the pattern yyyy-MM-dd HH:mm:ss. If parsing gives null, the time text is
        // left unchanged.
        Date date = DateUtil.string2Date(mFeedInfo.createTime, "yyyy-MM-dd HH:mm:ss");
        if (date != null)
            mTimeTv.setText(TimeUtils.format(date));

        String title = mFeedInfo.getTitle();
        mFeedTitleTv.setVisibility(TextUtils.isEmpty(title)? View.GONE:View.VISIBLE);
        mFeedTitleTv.setText(title);

        ctvAllComment.setText("评论" + mFeedInfo.getCommentCount());

        // A type or isTop value of 0 hides its badge; any other value shows it.
        mFeedTypeImgView.setVisibility(mFeedInfo.type == 0 ? View.GONE : View.VISIBLE);
        mFeedTopImgView.setVisibility(mFeedInfo.isTop == 0 ? View.GONE : View.VISIBLE);
    }


    /**********************************OnJsEditorStateChangedListener callbacks start*************************************/

    @Override
    public void onMediaTapped(String mediaId, EditorFragmentAbstract.MediaType mediaType, JSONObject mediaMetadata, String uiState) {
        // A tap without a media type is ignored. Otherwise every image URL of the feed is passed
        // along with the tap data.
        if (mediaType == null) {
            return;
        }

        RichEventUtils.getInstance().onMediaTapped(mFeedInfo.getImageStringUrls(), context, mediaType, mediaMetadata, uiState);
    }

    /**
     * This callback and the other empty ones below do nothing here; the view acts only on media
     * and link taps.
     */
    @Override
    public void onMediaRemoved(String mediaId) {

    }

    @Override
    public void onMediaReplaced(String mediaId) {

    }

    @Override
    public void onInsertImg(int position) {

    }

    @Override
    public void onKeyCode(String keyCode) {

    }

    @Override
    public void onVideoPressInfoRequested(String mediaId) {

    }

    @Override
    public void onDomLoaded() {

    }

    @Override
    public void onLinkTapped(String url, String title) {
        // Link handling is delegated with the tapped url; the title is not used.
        RichEventUtils.getInstance().actionEvent(context, url);
    }

    @Override
    public void onGetHtmlResponse(Map<String, String> map) {

    }

    @Override
    public void onTextChange(String text, int textStart, int textEnd) {

    }

    @Override
    public void onSelectionChanged(Map<String, String> map) {

    }

    @Override
    public void onSelectionStyleChanged(Map<String, Boolean> map) {

    }

    /**********************************OnJsEditorStateChangedListener callbacks end*************************************/


    @Override
    public void onClick(View v) {
        // The base class handles the click first. The author links below act only when the feed
        // has an author.
        super.onClick(v);
        if (mFeedInfo.fromUser != null) {
            if (v == mUserNameTv) {
                // The name opens the profile by user id, while the avatar goes through the record
                // SDK with the author's tuid and nick.
                UserInfoActivity.newInstance(context, mFeedInfo.fromUser.getId());
            } else if (v == mProfileImgView) {
                RecordSdkManager.getInstance().getCurrentSDK().newInstance(context, mFeedInfo.fromUser.getTuid(),mFeedInfo.fromUser.getNick());
            }
        }
    }

}
