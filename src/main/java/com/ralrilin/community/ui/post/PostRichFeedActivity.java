/*
 * Hosts the rich-text post editor. It wires the editor fragment's callbacks, collects images and
 * mentioned users, validates the title and body, and hands the feed to PostFeedPresenter. Media
 * returned under ADD_MEDIA_ACTIVITY_REQUEST_CODE uploads at once. Images from the picker are only
 * inserted and recorded in the fragment's mUploadLocalUrls, and the presenter uploads them when
 * the user submits. Submitting is blocked while an upload is running or has failed. The result
 * comes back through onDataChanged or onErrorHappened, which either close the screen or re-enable
 * submit with a new guid.
 */
package com.ralrilin.community.ui.post;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.widget.photo.DefaultImagePicker;
import com.ralrilin.community.view.widget.photo.PhotoConstants;
import com.ralrilin.community.view.window.LoadingDialog;
import com.ralrilin.community.view.window.SweetAlertDialog;
import com.ralrilin.community.view.window.UpdateProgressDialog;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.MessageEvent;
import com.ralrilin.core.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorMediaUploadListener;
import org.wordpress.android.editor.IllegalEditorStateException;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.editor.ResFinder;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

public class PostRichFeedActivity extends BaseActivity<PostFeedPresenter> implements EditorFragmentAbstract.EditorFragmentListener,
        EditorFragmentAbstract.EditorDragAndDropListener, PostFeedContract.PostView, View.OnClickListener {
    /**
     * Set in onAttachFragment when the editor fragment attaches; every editor call in this class
     * depends on that having happened.
     */
    private BaseRichEditorFragment mEditorFragment;
    public static final int ADD_MEDIA_ACTIVITY_REQUEST_CODE = 1111;

    /**
     * Maps mediaId to the file URL of each failed upload. The presenter fills it, and the retry
     * and cancel callbacks consume it.
     */
    private Map<String, String> mFailedUploads;

    /**
     * Users picked over EventBus, attached to the feed as reply users.
     */
    protected List<UserInfo> mSelectFriends = new ArrayList<>();
    LoadingDialog dialog;

    /**
     * Topic id sent with the feed, read from the launch bundle in initData with a default of 1.
     */
    public int topicType = 1;

    private UpdateProgressDialog updateProgressDialog;
    ImageView ivBack;

    TextView tvTitle;

    ImageView imagebtn;

    /**
     * Sent with each post. It is replaced after an error or a null result, so the next submit
     * sends a new value.
     */
    String guid;

    /**
     * Stores topicType in the launch bundle. The slide animation is applied only when isFullScreen
     * is false.
     */
    public static void newInstance(Activity activity, boolean isFullScreen, int topicType) {
        Bundle bundle = new Bundle();
        bundle.putInt("topicType", topicType);
        LaunchUtil.launchActivity(activity, PostRichFeedActivity.class, bundle);
        if (!isFullScreen) {
            activity.overridePendingTransition(ResFinder.getResourceId(ResFinder.ResType.ANIM, "translate_bottom_enter"),
                    ResFinder.getResourceId(ResFinder.ResType.ANIM, "translate_top_exit"));
        }
    }


    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_post_rich_feed_activity");
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        ivBack = findViewById(ResFinder.getId("iv_back"));
        tvTitle = findViewById(ResFinder.getId("tv_title"));
        imagebtn = findViewById(ResFinder.getId("imagebtn"));
        ivBack.setOnClickListener(this);
        setTitleText(tvTitle, "发动态");

        ivBack.setImageDrawable(ResFinder.getDrawable("ml_selector_post_close"));
        imagebtn.setImageDrawable(ResFinder.getDrawable("ml_selector_post_submit"));

        imagebtn.setVisibility(View.VISIBLE);
        // Submit proceeds only when no upload is running or failed; otherwise a dialog is shown
        // and nothing is posted.
        imagebtn.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {

                if (!isUploadingMedia()) {
                    postFeed();
                } else {
                    showUploadingDialog();
                }
            }
        });

    }

    /**
     * True while the fragment has an upload in progress or holds any failed upload, so one failed
     * image is enough to block submitting.
     */
    public boolean isUploadingMedia(){
        return  mEditorFragment.isUploadingMedia()||mEditorFragment.hasFailedMediaUploads();
    }

    private void showUploadingDialog(){
        new SweetAlertDialog(this).setTitleText("上传中...").setContentText("文件上传完之后继续",0).setConfirmText(ResFinder.getString("ml_comm_text_confirm")).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Returns null, after a toast, on the first failed check, or when the editor throws
     * IllegalEditorStateException. Newlines in the body become <br/> before the empty check, and
     * feedType is fixed at 2.
     */
    protected FeedInfo prepareFeed() {
        String title;
        FeedInfo feedInfo = new FeedInfo();
        try {
            String tex = mEditorFragment.getContent().toString().replaceAll("\\n", "<br/>");
            title = mEditorFragment.getTitle().toString();
            if (TextUtils.isEmpty(title)) {
                ToastMsg.showShortToast(this, "请输入标题");
                return null;
            }
            // Counts bytes in the platform default charset, which is UTF-8 on Android. Two ASCII
            // letters give 2 bytes and fail, one Chinese character gives 3 and fails, and two give
            // 6 and pass.
            if (title.getBytes().length < 4) {
                ToastMsg.showShortToast(this, "最少2个汉字");
                return null;
            }
            if (TextUtils.isEmpty(tex)) {
                ToastMsg.showShortToast(this, "请输入内容");
                return null;
            } else {
                feedInfo.text = tex;
                feedInfo.title = title;
                feedInfo.feedType = 2;
                feedInfo.setReplyUsers(mSelectFriends);
                feedInfo.setFromUser(MLContext.getInstance(this).getUser());
                return feedInfo;
            }
        } catch (IllegalEditorStateException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The submit button is disabled and the lazily created, reused loading dialog is shown before
     * the presenter call. Only onDataChanged and onErrorHappened re-enable the button and dismiss
     * the dialog.
     */
    public void postFeed() {

        FeedInfo feedInfo = prepareFeed();

        if (feedInfo == null) {
            return;
        }
        feedInfo.setTopicid(topicType);


        imagebtn.setEnabled(false);
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.show();

        mPresenter.postRichFeedTask(feedInfo, mEditorFragment, guid);
    }

    @Subscribe
    public void onEvent(UserInfo userInfo) {
        if (userInfo != null) {
            mSelectFriends.add(userInfo);
            mEditorFragment.insertTextToEditor("@" + userInfo.nick + " ,");
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Requires launch extras, which newInstance always supplies.
        topicType = bundle.getInt("topicType", 1);
        mFailedUploads = new HashMap<>();
        // The first guid is created here, so it exists before any post.
        guid = UUID.randomUUID().toString();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof EditorFragmentAbstract) {
            mEditorFragment = (BaseRichEditorFragment) fragment;
        }
    }

    @Override
    public void onEditorFragmentInitialized() {
        mEditorFragment.setFeaturedImageSupported(true);
        mEditorFragment.setBlogSettingMaxImageWidth("600");
        mEditorFragment.setDebugModeEnabled(false);
        mEditorFragment.setTitlePlaceholder("标题(必填)");
        mEditorFragment.setContentPlaceholder("内容");
    }

    @Override
    public String onAuthHeaderRequested(String s) {
        return "";
    }

    @Override
    public void onVideoPressInfoRequested(String s) {

    }

    @Override
    public void onFeaturedImageChanged(long imageId) {
    }

    @Override
    public void onMediaDropped(ArrayList<Uri> mediaUris) {
    }

    @Override
    public void onRequestDragAndDropPermissions(DragEvent dragEvent) {
    }

    @Override
    public void onSettingsClicked() {
    }

    @Override
    public void onAddMediaClicked() {
    }

    @Override
    public void onMediaRetryClicked(String mediaId) {
        // Only ids the presenter recorded as failed are retried, re-uploading from the stored URL.
        if (mFailedUploads.containsKey(mediaId)) {
            onFileUpload(mediaId, mFailedUploads.get(mediaId));
        }
    }

    @Override
    public void onMediaUploadCancelClicked(String mediaId, boolean fromUser) {
        // Once the entry is removed, a later retry for this id does nothing.
        if (mFailedUploads.containsKey(mediaId)) {
            mFailedUploads.remove(mediaId);
        }
    }

    @Override
    public void saveMediaFile(MediaFile mediaFile) {
        ToastMsg.showShortToast(this, "mediaFile");
    }

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
    }

    // The submit button is enabled only once the content offset exceeds 15
    @Override
    public void onTextChange(final String id, final int yoffset) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The nested branches reduce to enabling the button exactly when yoffset is above
                // 15, whatever its current state. For example, yoffset 10 disables it and yoffset
                // 20 enables it. The change is queued on the UI thread via runOnUiThread.
                if (!imagebtn.isEnabled() || yoffset > 15) {
                    if (imagebtn.isEnabled() || yoffset <= 15) {
                        if (yoffset <= 15) {
                            imagebtn.setEnabled(false);
                            return;
                        }
                        if (yoffset > 15) {
                            imagebtn.setEnabled(true);
                        }
                    } else {
                        imagebtn.setEnabled(true);
                    }
                } else {
                    imagebtn.setEnabled(false);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // If the image settings dialog is showing, clicking back button should dismiss it.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("image-settings");
        if (fragment != null && fragment.isVisible()) {
            ((ImageSettingsDialogFragment) fragment).dismissFragment();
            return;
        }
        onFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exit immediately if no data has been provided
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case ADD_MEDIA_ACTIVITY_REQUEST_CODE:
                Uri uri = data.getData();
                MediaFile mediaFile = new MediaFile();
                // The current time in milliseconds becomes the media id, which links the editor
                // element, the mUploadLocalUrls entry and any failed-upload entry.
                String mediaId = String.valueOf(System.currentTimeMillis());
                mediaFile.setMediaId(mediaId);
                mediaFile.setFilePath(uri.toString());
                mediaFile.setFileURL(uri.toString());
                mediaFile.setVideo(uri.toString().contains("video"));

                // Recorded with the local URI first; a successful uploadMedia later overwrites
                // this entry with the online URL.
                mEditorFragment.mUploadLocalUrls.put(mediaId, uri.toString());

                mEditorFragment.appendMediaFile(mediaFile, uri.toString(), null);
                // The upload starts immediately only when the fragment implements
                // EditorMediaUploadListener.
                if (mEditorFragment instanceof EditorMediaUploadListener) {
                    mPresenter.uploadMedia(mediaFile, mFailedUploads, mEditorFragment);
                }
                break;
            case PhotoConstants.PICK_IMAGE_REQ_CODE:


                List<String> list = DefaultImagePicker.parsePickedImageList(data);
                if (list == null || list.size() <= 0) break;

                // Called with the number of picked images before any of them is inserted.
                mEditorFragment.getContentHeight(list.size());

                for (int i = 0; i < list.size(); i++) {
                    String filePath = list.get(i);
                    Uri imageURI = Uri.parse(filePath);

                    final MediaFile maFile = new MediaFile();
                    // Appending the loop index keeps ids distinct when several images share one
                    // millisecond: the timestamp followed by "0", then by "1", and so on.
                    final String mediaId1 = String.valueOf(System.currentTimeMillis()) + i;
                    maFile.setMediaId(mediaId1);
                    maFile.setFilePath(filePath);
                    maFile.setFileURL(imageURI.toString());
                    maFile.setVideo(imageURI.toString().contains("video"));


                    // Picked images are inserted and tracked but not uploaded here;
                    // postRichFeedTask uploads them on submit.
                    mEditorFragment.onInsertImage(imageURI.toString(), mediaId1);

                    mEditorFragment.mUploadLocalUrls.put(mediaId1, imageURI.toString());
                }
                break;
        }


    }


    /**
     * Rebuilds a MediaFile from a stored failed path so it can go through uploadMedia again under
     * the same id.
     */
    private void onFileUpload(String mediaId, String path) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.setMediaId(mediaId);
        mediaFile.setFilePath(path);
        mediaFile.setFileURL(path);


        if (mEditorFragment instanceof EditorMediaUploadListener) {
            mPresenter.uploadMedia(mediaFile, mFailedUploads, mEditorFragment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResFinder.getId("iv_back")) {
            onFinish();
        }
    }

    /**
     * Hides the keyboard before finishing and plays the same slide animation that newInstance
     * uses.
     */
    private void onFinish() {
        hideSoftInput(this, imagebtn, true);
        finish();
        overridePendingTransition(ResFinder.getResourceId(ResFinder.ResType.ANIM, "translate_bottom_enter"),
                ResFinder.getResourceId(ResFinder.ResType.ANIM, "translate_top_exit"));
    }

    /**
     * A non-null feed is broadcast as a MessageEvent with code 0, and the screen closes. A null
     * feed re-enables submit with a fresh guid. Any exception thrown in this block, including one
     * from dismissing the dialog, is caught and ignored.
     */
    @Override
    public void onDataChanged(FeedInfo data) {
        try {
            dialog.dismiss();
            if (data != null) {
                EventBus.getDefault().post(new MessageEvent<>(0, data));
                onFinish();
            } else {
                imagebtn.setEnabled(true);
                guid = UUID.randomUUID().toString();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called for upload and post failures alike. The dialog exists here because postFeed creates
     * it before every presenter call that reports back.
     */
    @Override
    public void onErrorHappened(int errorCode, String errorMsg) {
        ToastMsg.showShortToast(this, errorMsg);
        imagebtn.setEnabled(true);
        guid = UUID.randomUUID().toString();
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
