/*
 * Binds one comment row: avatar and nickname linking to the author's profile, floor number with
 * formatted time, message text with tappable mentioned users, an optional image that opens a
 * browser, and reply and like buttons. setCommentInfo stores the comment and its index, then
 * rebinds everything. The click listeners read the commentInfo field at tap time, so after
 * recycling they act on the most recently bound comment. The reply button writes the index into
 * the comment's parentIndex before passing it to the listener, and the like button runs only after
 * a login check.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.listeners.FriendClickSpanListener;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.ui.feed.FeedDetailPresenter;
import com.ralrilin.community.ui.feed.FeedViewRender;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.util.TimeUtils;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.widget.SquareImageView;
import com.ralrilin.community.view.widget.emoji.EmojiTextView;
import com.ralrilin.community.view.window.browser.ImageBrowser;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.wordpress.android.editor.ResFinder;

public class CommentItemViewHolder extends BaseListAdapter.ViewHolder {
    private CommentInfo commentInfo;
    public ITransferObjListener<CommentInfo> transferObjListener;
    AvatarView userPortraitImgBtn;
    ImageView ivUserIdentity;
    TextView mlCommMsgUserName;
    TextView mlCommMsgTimeTv;
    EmojiTextView mlCommMsgText;
    SquareImageView commentImg;
    View groupDivide;
    ImageView ivCommentBtn;
    CheckedImageView civLikeBtn;

    private int index;
    private Context mContext;
    private String mColon;
    private FeedDetailPresenter presenter;
    private String mReplyText;

    public CommentItemViewHolder(View view, ITransferObjListener<CommentInfo> listener,
                                 String colon, String replyText) {
        super(view);
        userPortraitImgBtn = view.findViewById(ResFinder.getId("user_portrait_img"));
        ivUserIdentity = view.findViewById(ResFinder.getId("iv_user_identity"));
        mlCommMsgUserName = view.findViewById(ResFinder.getId("ml_comm_msg_user_name"));
        mlCommMsgTimeTv = view.findViewById(ResFinder.getId("ml_comm_msg_time_tv"));
        civLikeBtn = view.findViewById(ResFinder.getId("civ_like_btn"));
        ivCommentBtn = view.findViewById(ResFinder.getId("iv_comment_btn"));
        mlCommMsgText = view.findViewById(ResFinder.getId("ml_comm_msg_text"));
        commentImg = view.findViewById(ResFinder.getId("ml_comm_comment_img"));
        groupDivide = view.findViewById(ResFinder.getId("group_divide"));
        transferObjListener = listener;
        mContext = view.getContext();
        mColon = colon;
        mReplyText = replyText;
        // Each holder owns its own presenter, used only for the like request.
        presenter = new FeedDetailPresenter();
    }

    public void setCommentInfo(CommentInfo commentInfo, int index) {
        this.commentInfo = commentInfo;
        this.index = index;
        bindReplyItemData();
    }

    private void bindReplyItemData() {
        // A comment with id 0 is not bound at all, so the row keeps the previous comment's
        // contents.
        if(commentInfo.id==0)return;
        setBaseCommentitemInfo();
        setupImageGridView();
    }

    private void setupImageGridView() {
        // Visibility depends on the full image URL, while the cell shows the thumbnail; tapping
        // opens the full URL.
        if (!TextUtils.isEmpty(commentInfo.imageUrl)) {

            commentImg.setImageUrl(commentInfo.getThumbnail());
            commentImg.setVisibility(View.VISIBLE);

            setPicOnClick(commentInfo.imageUrl);
        } else {
            commentImg.setVisibility(View.GONE);
        }
    }

    private void setPicOnClick(String imageUrl) {
        // The browser gets a one-item list opened at index 0.
        final List<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowser imageBrowser = new ImageBrowser(mContext);
                imageBrowser.setImageStringList(imageUrls, 0);
                imageBrowser.show();
            }
        });
    }

    private void setBaseCommentitemInfo() {
        UserInfo userInfo = commentInfo.getFromUser();
        // Without an author the method stops here, leaving the name, time, text and buttons from
        // the previous binding.
        if (userInfo == null) return;
        // Failures while loading the avatar are swallowed so the rest of the row still binds.
        try {
            userPortraitImgBtn.initData(userInfo);
            userPortraitImgBtn.setOnClickListener(userInfoListener);
        } catch (Exception ignore) {
        }
        mlCommMsgUserName.setText("" + userInfo.getNick());
        mlCommMsgUserName.setOnClickListener(userInfoListener);

        // Example: floor 5 created at a parsable time gives "5楼 " followed by the formatted time;
        // if createTime does not parse with that pattern, only "5楼 " is shown.
        String time = commentInfo.getFloor()+ "楼 ";

        Date date = DateUtil.string2Date(commentInfo.createTime, "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            time += TimeUtils.format(date);
        }
        mlCommMsgTimeTv.setText(time);
        renderCommentText(mlCommMsgText, commentInfo);
        // The text is rendered first and hidden afterwards when the content is empty.
        if (TextUtils.isEmpty(commentInfo.getContent())) {
            mlCommMsgText.setVisibility(View.GONE);
        } else {
            mlCommMsgText.setVisibility(View.VISIBLE);
        }
        ivCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transferObjListener != null) {
                    // The row index is stored on the comment so the receiver knows which row the
                    // reply belongs to.
                    commentInfo.parentIndex = index;
                    transferObjListener.onTransfer(commentInfo);
                }
            }
        });
        civLikeBtn.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View view) {
                presenter.likeCommentTask(mContext, commentInfo, civLikeBtn);
            }
        });
        // The checked state is reset on every bind, because holders are reused across comments.
        civLikeBtn.setChecked(commentInfo.isLiked());
    }

    /**
     * Attached only when an author exists, and reads the author at click time.
     */
    private View.OnClickListener userInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UserInfoActivity.newInstance(mContext, commentInfo.getFromUser().getId());
        }
    };

    private void renderCommentText(TextView msgText, CommentInfo commentInfo) {
        // Plain content is set first; FeedViewRender then turns the replyUsers names into
        // clickable spans that open each user's profile.
        msgText.setText(commentInfo.content);

        FeedViewRender.renderFriendText(mContext, msgText, null, commentInfo.replyUsers, new FriendClickSpanListener() {
            @Override
            public void onClick(UserInfo user) {
                UserInfoActivity.newInstance(mContext, user.getId());
            }
        });
    }

    private void renderReplyText(TextView msgText, CommentInfo commentInfo) {
        msgText.setText(prepareCommentPrefix(commentInfo) + commentInfo.getContent());
        FeedViewRender.renderFriendText(mContext, msgText, prepareRelativeUsers(commentInfo), commentInfo.getReplyUsers(), new FriendClickSpanListener() {
            @Override
            public void onClick(UserInfo user) {
                UserInfoActivity.newInstance(mContext, user.getId());
            }
        });
    }

    private List<UserInfo> prepareRelativeUsers(CommentInfo commentInfo) {
        List<UserInfo> users = new ArrayList<>();
        users.add(commentInfo.fromUser);
        if (isReplyComment(commentInfo)) {
            users.add(commentInfo.toUser);
        }
        return users;
    }

    private String prepareCommentPrefix(CommentInfo commentInfo) {
        String userPrefixStr = "";
        if (commentInfo.fromUser != null) {
            userPrefixStr = commentInfo.fromUser.nick;
        }
        if (isReplyComment(commentInfo)) {
            return userPrefixStr + mReplyText + commentInfo.toUser.nick + mColon;
        } else {
            return userPrefixStr + mColon;
        }
    }

    private boolean isReplyComment(CommentInfo commentInfo) {
        return commentInfo.toUser != null && commentInfo.toUser.id != 0;
    }


}
