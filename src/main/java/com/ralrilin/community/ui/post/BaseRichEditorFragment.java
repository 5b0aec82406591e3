package com.ralrilin.community.ui.post;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.widget.photo.DefaultImagePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorMediaUploadListener;
import org.wordpress.android.editor.EditorWebViewAbstract;
import org.wordpress.android.editor.IllegalEditorStateException;
import org.wordpress.android.editor.JsCallbackReceiver;
import org.wordpress.android.editor.OnJsEditorStateChangedListener;
import org.wordpress.android.editor.SourceViewEditText;
import org.wordpress.android.editor.Utils;
import org.wordpress.android.util.helpers.MediaFile;

/**
 * Rich text editor on the page android-display.html: a title field and a content field, both
 * editable once the page has loaded. The page reports every change back (JsCallbackReceiver), so
 * the title and content are kept here and read without a round trip to the page. Subclasses give
 * the layout and the format bar.
 */
public abstract class BaseRichEditorFragment extends EditorFragmentAbstract implements
        OnJsEditorStateChangedListener, EditorMediaUploadListener {

    private static final String FIELD_TITLE = "zss_field_title";
    private static final String FIELD_CONTENT = "zss_field_content";
    /**
     * Message for mHandler: put the caret back into the field that had it.
     */
    private static final int MSG_RESTORE_FOCUS = 0;

    protected EditorWebViewAbstract mWebView;
    protected View mSourceView;
    protected SourceViewEditText mSourceViewContent;
    protected SourceViewEditText mSourceViewTitle;

    /**
     * Format bar buttons by the tag the page knows their command and state by.
     */
    protected Map<String, CheckedImageView> mTagToggleButtonMap = new HashMap<>();

    /**
     * Local address of each inserted image by media id, until its upload puts the online one in.
     */
    public Map<String, String> mUploadLocalUrls = new HashMap<>();

    private final Set<String> mUploadingMedia = new HashSet<>();
    private final Set<String> mFailedMedia = new HashSet<>();

    private EditorFragmentListener mEditorFragmentListener;

    private volatile boolean mDomHasLoaded;
    private volatile String mTitle = "";
    private volatile String mContent = "";

    protected Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_RESTORE_FOCUS) {
                mWebView.requestFocus();
                mWebView.execJavaScriptFromString("ZSSEditor.restoreFocus();");
            }
            return true;
        }
    });

    public abstract View initView();

    public abstract void setupFormatBarButtonMap(View view);

    public abstract void updateFormatBarVisible(boolean visibility);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mEditorFragmentListener = (EditorFragmentListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView();
        setupFormatBarButtonMap(view);

        mWebView.setJsCallbackReceiver(new JsCallbackReceiver(this));
        String htmlFrame = Utils.getHtmlFromFile(getActivity(), "android-display.html")
                .replace("%%TITLE%%", "")
                .replace("%%CONTENT%%", "");
        mWebView.loadDataWithBaseURL("file:///android_asset/", htmlFrame, "text/html", "utf-8", "");
        return view;
    }

    public CharSequence getTitle() throws IllegalEditorStateException {
        if (!mDomHasLoaded) {
            throw new IllegalEditorStateException();
        }
        return mTitle;
    }

    public CharSequence getContent() throws IllegalEditorStateException {
        if (!mDomHasLoaded) {
            throw new IllegalEditorStateException();
        }
        return mContent;
    }

    public void setFeaturedImageSupported(boolean featuredImageSupported) {
        // The page has no featured image, so there is nothing to switch on or off.
    }

    public void setBlogSettingMaxImageWidth(String maxImageWidth) {
        mWebView.execJavaScriptFromString("ZSSEditor.setMaxImageWidth(" + Integer.parseInt(maxImageWidth) + ");");
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        mWebView.setDebugModeEnabled(debugModeEnabled);
    }

    public void setTitlePlaceholder(String placeholder) {
        mWebView.execJavaScriptFromString("ZSSEditor.setPlaceholder('" + FIELD_TITLE + "', "
                + JSONObject.quote(placeholder) + ");");
    }

    public void setContentPlaceholder(String placeholder) {
        mWebView.execJavaScriptFromString("ZSSEditor.setPlaceholder('" + FIELD_CONTENT + "', "
                + JSONObject.quote(placeholder) + ");");
    }

    /**
     * Types the text into the content where its caret was last.
     */
    public void insertTextToEditor(String text) {
        mWebView.execJavaScriptFromString("ZSSEditor.insertText(" + JSONObject.quote(text) + ");");
    }

    /**
     * Puts the caret back into the content before imageCount images are inserted there one by
     * one, so they land in the content and not in the title.
     */
    public void getContentHeight(int imageCount) {
        mWebView.execJavaScriptFromString("ZSSEditor.focusContent();");
    }

    /**
     * Inserts an image whose file is only on the phone; it goes online when the feed is posted.
     */
    public void onInsertImage(String url, String mediaId) {
        mWebView.execJavaScriptFromString("ZSSEditor.insertImage(" + JSONObject.quote(url) + ", "
                + JSONObject.quote(mediaId) + ", false);");
    }

    /**
     * Inserts an image that is being uploaded now; it shows as uploading until
     * onMediaUploadSucceeded or onMediaUploadFailed. The callback, if any, gets the script's result.
     */
    public void appendMediaFile(MediaFile mediaFile, String imageUrl, ValueCallback<String> callback) {
        mUploadingMedia.add(mediaFile.getMediaId());
        mWebView.evaluateJavascript("ZSSEditor.insertImage(" + JSONObject.quote(imageUrl) + ", "
                + JSONObject.quote(mediaFile.getMediaId()) + ", true);", callback);
    }

    public boolean isUploadingMedia() {
        return !mUploadingMedia.isEmpty();
    }

    public boolean hasFailedMediaUploads() {
        return !mFailedMedia.isEmpty();
    }

    /**
     * The media button: pick images from the phone; the result goes to the Activity.
     */
    public void onMediaEvent(CheckedImageView button) {
        mEditorFragmentListener.onTrackableEvent(TrackableEvent.MEDIA_BUTTON_TAPPED);
        mEditorFragmentListener.onAddMediaClicked();
        DefaultImagePicker.jumpToPickImagesPage(getActivity(), new ArrayList<String>());
    }

    /**
     * Runs the page's command for the button's tag (a format_bar_tag_* string) on the selection;
     * the page answers with the new styles (onSelectionStyleChanged), which set the buttons'
     * checked state.
     */
    public void onFormattingButtonClicked(CheckedImageView button) {
        mEditorFragmentListener.onTrackableEvent(TrackableEvent.FORMAT_BUTTON_TAPPED);
        mWebView.execJavaScriptFromString("ZSSEditor.format(" + JSONObject.quote((String) button.getTag()) + ");");
    }

    @Override
    public void onMediaUploadSucceeded(String mediaId, MediaFile mediaFile) {
        mUploadingMedia.remove(mediaId);
        mWebView.execJavaScriptFromString("ZSSEditor.markImageUploaded(" + JSONObject.quote(mediaId) + ", "
                + JSONObject.quote(mediaFile.getFileURL()) + ");");
    }

    @Override
    public void onMediaUploadProgress(String mediaId, float progress) {
        mWebView.execJavaScriptFromString("ZSSEditor.setProgress(" + JSONObject.quote(mediaId) + ", " + progress + ");");
    }

    @Override
    public void onMediaUploadFailed(String mediaId, String errorMessage) {
        mUploadingMedia.remove(mediaId);
        mFailedMedia.add(mediaId);
        mWebView.execJavaScriptFromString("ZSSEditor.markImageFailed(" + JSONObject.quote(mediaId) + ", "
                + JSONObject.quote(errorMessage) + ");");
    }

    /* The page's callbacks below come on the WebView's JavaBridge thread. */

    @Override
    public void onDomLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.execJavaScriptFromString("ZSSEditor.enableEditing();");
                mDomHasLoaded = true;
                mEditorFragmentListener.onEditorFragmentInitialized();
            }
        });
    }

    @Override
    public void onSelectionChanged(final Map<String, String> selectionArgs) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateFormatBarVisible(FIELD_CONTENT.equals(selectionArgs.get("id")));
            }
        });
    }

    @Override
    public void onSelectionStyleChanged(final Map<String, Boolean> changeSet) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, Boolean> entry : changeSet.entrySet()) {
                    CheckedImageView button = mTagToggleButtonMap.get(entry.getKey());
                    if (button != null) {
                        button.setChecked(entry.getValue());
                    }
                }
            }
        });
    }

    /**
     * Tapping an image whose upload failed uploads it again.
     */
    @Override
    public void onMediaTapped(final String mediaId, MediaType mediaType, JSONObject meta, String uploadStatus) {
        if (!"failed".equals(uploadStatus)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFailedMedia.remove(mediaId);
                mUploadingMedia.add(mediaId);
                mWebView.execJavaScriptFromString("ZSSEditor.markImageUploading(" + JSONObject.quote(mediaId) + ");");
                mEditorFragmentListener.onMediaRetryClicked(mediaId);
            }
        });
    }

    /**
     * An image deleted from the text is no longer tracked, uploaded or posted.
     */
    @Override
    public void onMediaRemoved(final String mediaId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUploadLocalUrls.remove(mediaId);
                mUploadingMedia.remove(mediaId);
                mFailedMedia.remove(mediaId);
                mEditorFragmentListener.onMediaUploadCancelClicked(mediaId, true);
            }
        });
    }

    @Override
    public void onMediaReplaced(String mediaId) {
    }

    @Override
    public void onVideoPressInfoRequested(String videoId) {
    }

    /**
     * The page sends a field's text after each change: the title as plain text, the content as
     * HTML.
     */
    @Override
    public void onGetHtmlResponse(Map<String, String> responseArgs) {
        if (FIELD_TITLE.equals(responseArgs.get("id"))) {
            mTitle = responseArgs.get("contents");
        } else if (FIELD_CONTENT.equals(responseArgs.get("id"))) {
            mContent = responseArgs.get("contents");
        }
    }

    @Override
    public void onInsertImg(int position) {
    }

    @Override
    public void onKeyCode(String keyCode) {
    }

    /**
     * yOffset is how far the content's text and images reach down (0 while it is empty).
     */
    @Override
    public void onTextChange(String id, int yOffset, int height) {
        mEditorFragmentListener.onTextChange(id, yOffset);
    }
}
