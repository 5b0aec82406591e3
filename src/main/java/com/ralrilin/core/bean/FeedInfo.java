package com.ralrilin.core.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post. feedType 1 is a plain post and 2 a rich-text one. Two FeedInfo with the same id are the
 * same post, so a copy that went through an Intent still finds its row in a list.
 */
public class FeedInfo implements Serializable {
    public int id;
    public int feedType;
    public int type;
    public int isTop;
    public boolean isCollected;
    public int likesCount;
    public int commentCount;
    public int rewardCount;
    public String text;
    public String title;
    public String formatText;
    public String createTime;
    public List<UserInfo> replyUsers;
    public UserInfo fromUser;
    /**
     * The image URLs joined by commas, as the server sends and takes them.
     */
    public String imageUrlStrs = "";

    private int userId;
    private int topicid;
    private int readCount;
    private boolean liked;
    private boolean reward;
    private String topDescText;
    /**
     * Set by the post screens with local paths; otherwise built from imageUrlStrs on first read.
     */
    private List<ImageItem> imageUrls;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The id of the user who posted it.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserInfo fromUser) {
        this.fromUser = fromUser;
    }

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public boolean isReward() {
        return reward;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCollected(boolean collected) {
        this.isCollected = collected;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getTopDescText() {
        return topDescText;
    }

    public void setTopDescText(String topDescText) {
        this.topDescText = topDescText;
    }

    public void setReplyUsers(List<UserInfo> replyUsers) {
        this.replyUsers = replyUsers;
    }

    /**
     * Ids of the mentioned users joined by commas, or "" when nobody is mentioned.
     */
    public String getAtFriendStr() {
        List<String> ids = new ArrayList<>();
        if (replyUsers != null) {
            for (UserInfo user : replyUsers) {
                ids.add(user.id + "");
            }
        }
        return TextUtils.join(",", ids);
    }

    /**
     * Setting the uploaded URLs drops the local image list, so it is rebuilt from them.
     */
    public void setImageUrlStrs(String imageUrlStrs) {
        this.imageUrlStrs = imageUrlStrs;
        this.imageUrls = null;
    }

    @JSONField(deserialize = false)
    public void setImageUrls(List<ImageItem> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Null when the post has no image. Left out of JSON, where imageUrlStrs carries the images.
     */
    @JSONField(serialize = false)
    public List<ImageItem> getImageUrls() {
        if (imageUrls == null) {
            List<String> urls = getImageStringUrls();
            if (urls == null) {
                return null;
            }
            imageUrls = new ArrayList<>();
            for (String url : urls) {
                imageUrls.add(new ImageItem(url, url, url));
            }
        }
        return imageUrls;
    }

    /**
     * The image URLs of imageUrlStrs, or null when it is empty.
     */
    @JSONField(serialize = false)
    public List<String> getImageStringUrls() {
        if (TextUtils.isEmpty(imageUrlStrs)) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (String url : imageUrlStrs.split(",")) {
            urls.add(url);
        }
        return urls;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FeedInfo && ((FeedInfo) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
