package com.ralrilin.core.bean;

import android.content.Context;
import android.text.TextUtils;

import com.ralrilin.core.CommConfig;
import com.ralrilin.core.MLContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a post, or a reply under one (parentId is then the comment replied in). A top
 * comment carries its replies in comments.
 */
public class CommentInfo implements Serializable {
    public int id;
    public int feedId;
    public int parentId;
    /**
     * Position of the comment group in the detail list; set on the client only.
     */
    public int parentIndex;
    public String content;
    public String imageUrl;
    public UserInfo fromUser;
    public UserInfo toUser;
    public List<UserInfo> replyUsers;
    public int likesCount;
    public String createTime;

    private int floor;
    private boolean liked;
    private List<CommentInfo> comments;

    /**
     * A new top comment on a post, written by the logged-in user.
     */
    public static CommentInfo createComment(Context context, String text, String imageUrl, List<UserInfo> replyUsers, int feedId) {
        CommentInfo info = new CommentInfo();
        info.content = text;
        info.imageUrl = imageUrl;
        info.replyUsers = replyUsers;
        info.feedId = feedId;
        info.fromUser = MLContext.getInstance(context).getUser();
        return info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The image scaled down to 200x200 by the image host; local paths come back unchanged.
     */
    public String getThumbnail() {
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
            return imageUrl;
        }
        return imageUrl + "?" + CommConfig.SMALL_FIX;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserInfo fromUser) {
        this.fromUser = fromUser;
    }

    public UserInfo getToUser() {
        return toUser;
    }

    public void setToUser(UserInfo toUser) {
        this.toUser = toUser;
    }

    public List<UserInfo> getReplyUsers() {
        return replyUsers;
    }

    public void setReplyUsers(List<UserInfo> replyUsers) {
        this.replyUsers = replyUsers;
    }

    /**
     * Ids of the mentioned users joined by commas, or "" when nobody is mentioned.
     */
    public String getReplyUserIds() {
        List<String> ids = new ArrayList<>();
        if (replyUsers != null) {
            for (UserInfo user : replyUsers) {
                ids.add(user.id + "");
            }
        }
        return TextUtils.join(",", ids);
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public List<CommentInfo> getComments() {
        return comments;
    }

    public void setComments(List<CommentInfo> comments) {
        this.comments = comments;
    }
}
