/*
 * Binds one feed entry to its row views. setFeedItem stores the entry and runs bindFeedItemData,
 * which fills in the author, time, type and pinned badges, and the counts. It then shows either
 * text with an optional image strip or, for feedType 6, a single banner image in layoutCompany.
 * The image strip is a horizontal RecyclerView that is inflated from a ViewStub on first use, and
 * tapping an image opens a lazily created ImageBrowser. The avatar and name click listeners read
 * mFeedItem at click time, so they follow whichever entry was bound last.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.listeners.FriendClickSpanListener;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.ui.feed.FeedListPresenter;
import com.ralrilin.community.ui.feed.FeedViewRender;
import com.ralrilin.community.ui.feed.SpacesItemDecoration;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.community.util.ImageLoader;
import com.ralrilin.community.util.TimeUtils;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.community.view.widget.CheckedTextView;
import com.ralrilin.community.view.widget.emoji.EmojiTextView;
import com.ralrilin.community.view.window.browser.ImageBrowser;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.ImageItem;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.sdkmanager.RecordSdkManager;
import com.ralrilin.core.utils.DateUtil;
import com.ralrilin.core.utils.DeviceUtils;

import java.util.Date;
import java.util.List;

import org.wordpress.android.editor.ResFinder;

public class FeedItemViewHolder extends BaseListAdapter.ViewHolder {
    public AvatarView mProfileImgView;
    public TextView mUserNameTv, mFeedTitleTv, mTimeTv;
    public TextView mCommentCountTextView;
    public EmojiTextView mFeedTextTv;
    private ImageBrowser mImageBrowser;
    public RecyclerView mImageGv;
    public ViewStub mImageGvViewStub;
    public FeedInfo mFeedItem;
    /**
     * When false, the text is clamped to two lines with an ending ellipsis, so it must be set
     * before setFeedItem to take effect.
     */
    public boolean isDetail;

    public Context ctx;
    private ArrayMap<Integer, FeedInfo> mCacheArrayMap;
    private FeedListPresenter mPresenter;

    public ImageView mFeedTypeImgView, mFeedTopImgView, layoutCompany;
    public CheckedTextView mLikeCountTextView;
    public TextView mReadCountTextView;
    public LinearLayout layoutReadView, layoutText;

    public FeedItemViewHolder(View view) {
        super(view);
        mFeedTypeImgView = view.findViewById(ResFinder.getId("feed_type_img_btn"));
        mFeedTopImgView = view.findViewById(ResFinder.getId("feed_top_img_btn"));
        mProfileImgView = view.findViewById(ResFinder.getId("user_portrait_img"));
        mUserNameTv = view.findViewById(ResFinder.getId("ml_comm_msg_user_name"));
        mFeedTitleTv = view.findViewById(ResFinder.getId("ml_comm_msg_title"));
        mFeedTextTv = view.findViewById(ResFinder.getId("ml_comm_msg_text"));
        mImageGvViewStub = view.findViewById(ResFinder.getId("ml_comm_msg_images_gv_viewstub"));
        mLikeCountTextView = view.findViewById(ResFinder.getId("ctv_like_count"));
        mReadCountTextView = view.findViewById(ResFinder.getId("uu_comm_msg_read_tv"));
        mCommentCountTextView = view.findViewById(ResFinder.getId("tv_comment_count"));
        layoutReadView = view.findViewById(ResFinder.getId("layout_read_count"));
        mTimeTv = view.findViewById(ResFinder.getId("ml_comm_msg_time_tv"));
        layoutText = view.findViewById(ResFinder.getId("layout_img_text"));
        layoutCompany = view.findViewById(ResFinder.getId("layout_company"));
        // The read-count row starts hidden; its text is still filled in during binding and by
        // updateReadCount.
        layoutReadView.setVisibility(View.GONE);
        ctx = view.getContext();
        // The banner height is derived from the screen width. Example: a width of 1080 gives 1080
        // * 228 / 1047 = 235 in integer math.
        viewWidth = DeviceUtils.getScreenWidth(ctx);
        viewHeight = viewWidth * 228 / 1047;
        layoutCompany.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
    }

    protected void initEventHandle() {

    }

    /**
     * Appended to the first image URL of banner entries before the image is loaded.
     */
    private String bannerImageSuffix = "?imageView2/2/w/640/h/200/q/75|imageslim";
    private int viewWidth, viewHeight;

    public void setFeedItem(FeedInfo mFeedItem) {
        this.mFeedItem = mFeedItem;
        bindFeedItemData();
    }

    public void bindFeedItemData() {
        // Entries that are null or have id 0 are skipped entirely, leaving the views with the
        // previous entry's content.
        if (mFeedItem == null || mFeedItem.id == 0) {
            return;
        }
        setBaseFeedItemInfo();
        String commentCount = "评论", likeCount = "喜欢";
        commentCount = CommonUtils.getLimitedCount(commentCount,
                mFeedItem.commentCount);
        mCommentCountTextView.setText(commentCount);
        likeCount = CommonUtils.getLimitedCount(likeCount,
                mFeedItem.likesCount);
        // The checked state follows isLiked, and the text shows the like label with its count from
        // getLimitedCount.
        mLikeCountTextView.setChecked(mFeedItem.isLiked());
        mLikeCountTextView.setText(likeCount);
        // Empty hook here, called at the end of every bind so that subclasses can attach their
        // handlers.
        initEventHandle();
    }

    /**
     * The override only plays the scale pulse on the like count view.
     */
    private View.OnClickListener mLikeClickListener = new Listeners.LoginOnViewClickListener() {
        @Override
        protected void doAfterLogin(View v) {
            clickAnima(mLikeCountTextView);
        }
    };

    private void setBaseFeedItemInfo() {
        UserInfo userInfo = mFeedItem.getFromUser();
        // An exception anywhere in this block ends the rest of it and is swallowed, so later views
        // keep their previous state.
        try {
            mProfileImgView.initData(userInfo);
            mProfileImgView.setOnClickListener(recordListener);
            mUserNameTv.setText(userInfo.nick + "");
            mUserNameTv.setOnClickListener(userInfoListener);
            String readCount = "阅读";
            readCount = CommonUtils.getLimitedCount(readCount, mFeedItem.getReadCount());
            mReadCountTextView.setText(readCount);
            mFeedTypeImgView.setVisibility(mFeedItem.type == 0 ? View.GONE : View.VISIBLE);
            mFeedTopImgView.setVisibility(mFeedItem.isTop == 0 ? View.GONE : View.VISIBLE);
            // Times must match this pattern; if parsing yields null, the time text is left
            // unchanged.
            Date date = DateUtil.string2Date(mFeedItem.createTime, "yyyy-MM-dd HH:mm:ss");
            if (null != date) {
                String time = TimeUtils.format(date);
                mTimeTv.setText(time);
            }

            // Type 6 entries swap the text block for the banner image, while every other type
            // shows the title, text and image strip.
            if (mFeedItem.feedType != 6) {
                layoutText.setVisibility(View.VISIBLE);
                layoutCompany.setVisibility(View.GONE);
                // The text comes from buildTempFeed with newlines stripped, so it fits the
                // two-line clamp below.
                FeedInfo feedInfo = buildTempFeed();
                FeedViewRender.parseTopicsAndFriends(mFeedTextTv, feedInfo,
                        new FriendClickSpanListener() {
                            @Override
                            public void onClick(UserInfo userInfo) {
                                UserInfoActivity.newInstance(ctx, userInfo.getId());
                            }
                        });
                if (!isDetail){
                    mFeedTextTv.setMaxLines(2);
                    mFeedTextTv.setLineSpacing(2, 1);
                    mFeedTextTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                // Visibility is decided from formatText, even when the rendered text came from the
                // text field.
                if (TextUtils.isEmpty(mFeedItem.formatText)) {
                    mFeedTextTv.setVisibility(View.GONE);
                } else {
                    mFeedTextTv.setVisibility(View.VISIBLE);
                }
                mFeedTitleTv.setText(mFeedItem.title);
                if (TextUtils.isEmpty(mFeedItem.title)) {
                    mFeedTitleTv.setVisibility(View.GONE);
                } else {
                    mFeedTitleTv.setVisibility(View.VISIBLE);
                }
                setupImageGridView();
            } else {
                layoutText.setVisibility(View.GONE);
                layoutCompany.setVisibility(View.VISIBLE);
                // Only the first image URL is used for the banner; with no images, the banner
                // keeps its previous image.
                if (mFeedItem.getImageStringUrls() != null && !mFeedItem.getImageStringUrls().isEmpty()) {
                    String url = mFeedItem.getImageStringUrls().get(0) + bannerImageSuffix;
                    ImageLoader.getInstance().displayImage(ctx, url, layoutCompany);
                }
            }
        } catch (Exception e) {
        }

    }

    private View.OnClickListener recordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mFeedItem.fromUser != null) {
                // Passes the author's tuid and nick to the current record SDK; the click does
                // nothing when the entry has no author.
                RecordSdkManager.getInstance().getCurrentSDK().newInstance(ctx, mFeedItem.fromUser.getTuid(),
                        mFeedItem.fromUser.getNick());
            }
        }
    };
    private View.OnClickListener userInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mFeedItem.fromUser != null) {
                UserInfoActivity.newInstance(ctx, mFeedItem.fromUser.getId());
            }
        }
    };


    private void setupImageGridView() {
        if (mFeedItem.getImageUrls() != null && mFeedItem.getImageUrls().size() > 0) {
            showImageGridView();
        } else {
            hideImageGridView();
        }
    }

    public void showImageGridView() {
        // The stub is GONE until first use, and making it visible inflates it. The layout manager
        // and spacing decoration are set only on that first pass, so decorations do not stack up
        // on rebinds.
        if (mImageGvViewStub.getVisibility() == View.GONE) {
            mImageGvViewStub.setVisibility(View.VISIBLE);
            mImageGv = view.findViewById(ResFinder.getId("id_recyclerview_horizontal"));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mImageGv.setLayoutManager(linearLayoutManager);
            mImageGv.addItemDecoration(new SpacesItemDecoration(10));
        }
        // Covers a stub that was already visible without mImageGv having been looked up in this
        // holder.
        if (mImageGv == null)
            mImageGv = view.findViewById(ResFinder.getId("id_recyclerview_horizontal"));
        mImageGv.setBackgroundColor(Color.TRANSPARENT);
        mImageGv.setVisibility(View.VISIBLE);
        // A new adapter is built on every bind, and its click callback reads mFeedItem at tap
        // time.
        GalleryAdapter adapter = new GalleryAdapter(ctx, mFeedItem.getImageUrls());
        mImageGv.setAdapter(adapter);
        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                jumpToImageBrowser(mFeedItem.getImageUrls(), position);
            }
        });
    }

    protected void hideImageGridView() {
        if (mImageGv != null) {
            // An empty adapter clears the old thumbnails; this does nothing if the strip was never
            // inflated.
            mImageGv.setAdapter(new GalleryAdapter(ctx, null));
            mImageGv.setVisibility(View.GONE);
        }
    }


    private FeedInfo buildTempFeed() {
        FeedInfo feedInfo = null;
        if (null != mCacheArrayMap) {
            feedInfo = mCacheArrayMap.get(mFeedItem.id);
        }
        // With a cache map set, the display entry is built once per feed id and reused; without
        // one, it is rebuilt on each bind.
        if (feedInfo == null) {
            feedInfo = new FeedInfo();
            feedInfo.replyUsers = mFeedItem.replyUsers;
            // feedType 2 uses formatText and other types use text; the entry also carries the
            // reply users.
            feedInfo.text = replaceBlank(mFeedItem.feedType == 2 ? mFeedItem.formatText : mFeedItem.text);
            if (null != mCacheArrayMap) {
                mCacheArrayMap.put(mFeedItem.id, feedInfo);
            }
        }

        return feedInfo;
    }

    protected String replaceBlank(String text) {
        if (TextUtils.isEmpty(text))
            return "";
        // Only line feed characters are removed, and null or empty input returns an empty string.
        return text.replaceAll("\n", "");
    }

    private void clickAnima(View v) {
        // Scales from 1.0 to 1.1 around the view's top-left corner over 100 ms, then the view
        // returns to its normal size.
        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
        anim.setDuration(100);
        v.startAnimation(anim);
    }

    public void jumpToImageBrowser(List<ImageItem> imgItemList, int position) {
        // Created on first use and then reused, and each call replaces its image list and start
        // position.
        if (mImageBrowser == null) {
            mImageBrowser = new ImageBrowser(ctx);
        }
        mImageBrowser.setImageList(imgItemList, position);
        mImageBrowser.show();
    }

    /**
     * Shows the stored read count plus one without changing mFeedItem, so repeated calls show the
     * same value. Example: a count of 41 displays 42.
     */
    public void updateReadCount() {
        String readCount = "阅读数";
        readCount = CommonUtils.getLimitedCount(readCount,
                mFeedItem.getReadCount() + 1);
        mReadCountTextView.setText(readCount);
    }

}
