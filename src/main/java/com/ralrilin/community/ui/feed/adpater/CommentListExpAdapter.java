/*
 * Backs an expandable list in which each group is a top-level comment and each child is a reply
 * taken from that comment's getComments list. A group shows only its first five replies until the
 * look-more link on its fifth reply row is tapped. That tap records the group position in
 * lookMoreMap and refreshes the list, and both getChildrenCount and getChildView read that map.
 * When there are no comments, a single group is reported and drawn with the shared empty view.
 * Reply rows render a name prefix plus content with tappable user names, and a tap on a reply
 * hands it, tagged with its group index, to the transfer listener.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.listeners.FriendClickSpanListener;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.ui.feed.FeedViewRender;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.view.widget.emoji.EmojiTextView;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wordpress.android.editor.ResFinder;

public class CommentListExpAdapter extends BaseExpandableListAdapter {
    private List<CommentInfo> commentInfoList;
    private String mColon, mReplyText;

    private Context ctx;
    public ITransferObjListener<CommentInfo> transferObjListener;
    private View emptyView;
    /**
     * Keys are group positions and a true value means every reply is shown. Entries follow
     * positions rather than comments, so after an insert or removal at an index an entry applies
     * to whichever comment now sits at that position.
     */
    private Map<Integer,Boolean> lookMoreMap = new HashMap<>();

    public CommentListExpAdapter(Context ctx, ITransferObjListener<CommentInfo> transferObjListener) {
        super();
        this.ctx = ctx;
        this.transferObjListener = transferObjListener;
        // Resolved once and handed to every group view holder; prepareCommentPrefix uses the same
        // two strings for reply rows.
        this.mColon = ResFinder.getString("ml_comm_colon");
        this.mReplyText = ResFinder.getString("ml_comm_reply");
        // Inflated once and returned for the placeholder group on every call, so no per-row empty
        // view is created.
        emptyView = View.inflate(this.ctx, ResFinder.getLayout("ml_layout_list_empty"),null);
    }

    @Override
    public int getGroupCount() {
        // Reports one group when the list is null or empty so that getGroupView can draw the
        // placeholder; getGroupView tests the same condition.
        return commentInfoList == null || commentInfoList.size() == 0 ? 1 : commentInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (this.commentInfoList != null && this.commentInfoList.size() > 0) {
            CommentInfo commentInfo = commentInfoList.get(groupPosition);
            if (commentInfo != null && commentInfo.getComments() != null) {
                int size = commentInfo.getComments().size();
                // Example: a comment with 8 replies returns 5 while folded, and 8 once lookMoreMap
                // holds true for its position. Six or more replies are needed for folding to
                // apply, and exactly five are always shown in full.
                if (size > 5 && (!lookMoreMap.containsKey(groupPosition) || !lookMoreMap.get(groupPosition))) {
                    return 5;
                }else {
                    return size;
                }
            }
        }
        // The placeholder group, and comments whose reply list is null, have no children.
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return commentInfoList != null && commentInfoList.size() > i ? commentInfoList.get(i) : null;
    }

    @Override
    public Object getChild(int i, int i1) {
        // Uses getChildrenCount as the guard, so the placeholder group and comments without
        // replies yield null.
        return getChildrenCount(i) > 0 ? commentInfoList.get(i).getComments().get(i1) : null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are stable only as long as the list order is unchanged.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Placeholder branch: the shared empty view is sized to the parent's width and a fixed
        // height of 300 pixels.
        if (commentInfoList == null || commentInfoList.size() == 0 || commentInfoList.get(groupPosition) == null){
            emptyView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), 300));
            return emptyView;
        }
        CommentItemViewHolder viewHolder = null;
        // The empty view carries no tag, so a recycled placeholder is never cast to a holder and a
        // fresh comment row is inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(ctx, ResFinder.getLayout("ml_feed_comment_item"), null);
            viewHolder = new CommentItemViewHolder(convertView, transferObjListener,mColon,mReplyText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentItemViewHolder) convertView.getTag();
        }
        final CommentInfo commentInfo = commentInfoList.get(groupPosition);
        if (commentInfo != null) {
            viewHolder.setCommentInfo(commentInfo, groupPosition);
        }
        // The group's own divider shows only when it has no visible replies; otherwise the divider
        // on its last child row takes its place.
        int size = getChildrenCount(groupPosition);
        if(size == 0 ){
            viewHolder.groupDivide.setVisibility(View.VISIBLE);
        }else{
            viewHolder.groupDivide.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReplyViewHolder viewHolder = null;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(ctx, ResFinder.getLayout("ml_reply_list_item"), null);
            viewHolder = new ReplyViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The look-more string is a format filled with the number of hidden replies. Example: 8
        // replies give 8 - 5 = 3.
        String lookString = ResFinder.getString("ml_comment_look_more");
        int childrenCount = 0;
        if (getListItem(groupPosition).getComments() != null) {
          String string =  String.format(lookString, getListItem(groupPosition).getComments().size() - 5);
            childrenCount = commentInfoList.get(groupPosition).getComments().size();
            viewHolder.tvLookMore.setText(string);
        }else {
            viewHolder.tvLookMore.setText(lookString);
        }

        // Index 4 is the last row of a folded group, so the link appears only there and only while
        // the group has more than five replies and is not yet expanded.
        if(childPosition == 4 ){
            if (childrenCount > 5 && (!lookMoreMap.containsKey(groupPosition) || !lookMoreMap.get(groupPosition))){
                viewHolder.tvLookMore.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tvLookMore.setVisibility(View.GONE);
            }
        }else {
            viewHolder.tvLookMore.setVisibility(View.GONE);
        }
        if (isLastChild) {
            viewHolder.divide.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divide.setVisibility(View.GONE);
        }
        // The reply and groupPosition are captured by the click listener below, so every bind
        // installs a fresh listener tied to this row's current reply.
        final CommentInfo commentInfo = (CommentInfo) getChild(groupPosition, childPosition);
        viewHolder.etvReplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transferObjListener != null) {
                    // Tags the reply with its group index so that the receiver knows which
                    // top-level comment the reply belongs to.
                    commentInfo.parentIndex = groupPosition;
                    transferObjListener.onTransfer(commentInfo);
                }
            }
        });
        viewHolder.tvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The link is hidden at once. The map entry then makes getChildrenCount return the
               // full size when notifyDataSetChanged rebuilds the rows.
               v.setVisibility(View.GONE);
               lookMoreMap.put(groupPosition,true);
                notifyDataSetChanged();
            }
        });
        if (commentInfo != null) {
            renderCommentText(viewHolder.etvReplyText, commentInfo);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private void renderCommentText(TextView etvCommentText, CommentInfo commentInfo) {
        // Plain text is set first; renderFriendText then styles the user names in it, using the
        // sender and target from prepareRelativeUsers. Tapping a name opens that user's profile.
        etvCommentText.setText(prepareCommentPrefix(commentInfo) + commentInfo.getContent());
        FeedViewRender.renderFriendText(ctx, etvCommentText, prepareRelativeUsers(commentInfo), commentInfo.getReplyUsers(),
                new FriendClickSpanListener() {
                    @Override
                    public void onClick(UserInfo info) {
                        UserInfoActivity.newInstance(ctx, info.getId());
                    }
                });
    }

    /**
     * The sender is always first in the list, and the target is added only for replies, matching
     * the order of names in the prefix.
     */
    private List<UserInfo> prepareRelativeUsers(CommentInfo commentInfo) {
        List<UserInfo> result = new ArrayList<>();
        result.add(commentInfo.fromUser);
        if (isReplyComment(commentInfo)) {
            result.add(commentInfo.toUser);
        }
        return result;
    }

    private String prepareCommentPrefix(CommentInfo commentInfo) {
        String fromUserName = "";
        if (commentInfo.fromUser != null) {
            fromUserName = commentInfo.fromUser.nick;
        }
        // Example: sender nick A replying to target nick B gives A + mReplyText + B + mColon;
        // without a target, A + mColon. A missing sender leaves the name empty.
        return isReplyComment(commentInfo) ? (fromUserName + mReplyText + commentInfo.toUser.nick + mColon) : (fromUserName + mColon);
    }

    private boolean isReplyComment(CommentInfo commentInfo) {
        // A target whose id is 0 counts as no target, so the comment is rendered without the reply
        // form.
        return commentInfo.toUser != null && commentInfo.toUser.id != 0;
    }

    public void clear() {
        if (commentInfoList != null) {
            commentInfoList.clear();
        }
    }

    public void add(CommentInfo item, int id) {
        if (commentInfoList == null) {
            commentInfoList = new ArrayList<>(0);
        }
        // Inserts at index id and shifts later groups down; lookMoreMap entries stay with the old
        // positions.
        commentInfoList.add(id, item);
    }

    public void add(List<CommentInfo> items) {
        if (commentInfoList == null) {
            commentInfoList = new ArrayList<>(0);
        }
        commentInfoList.addAll(items);
    }

    public void addChild(int groupPosition, CommentInfo item) {
        // Appends the reply to the group's reply list, creating and attaching a new list when the
        // group had none. Replies beyond five stay hidden until the group is expanded.
        if (groupPosition <= getGroupCount() - 1 && item != null) {
            List<CommentInfo> comments = commentInfoList.get(groupPosition).getComments();
            if (comments == null) {
                comments = new ArrayList<>(0);
                comments.add(item);
                getListItem(groupPosition).setComments(comments);
            } else {
                comments.add(item);
            }
        }
    }

    /**
     * Returns null for negative or out-of-range positions and while no list exists.
     */
    public CommentInfo getListItem(int position) {
        if (position > -1 && commentInfoList != null && position < commentInfoList.size())
            return commentInfoList.get(position);
        return null;
    }

    /**
     * Removes the first entry equal to the argument, or does nothing when none is found.
     */
    public void remove(CommentInfo commentInfo) {
        if (commentInfoList == null) {
            commentInfoList = new ArrayList<>(0);
        } else if (commentInfoList.contains(commentInfo)) {
            commentInfoList.remove(commentInfo);
        }
    }


    public CommentInfo getChildItem(int groupPosition, int childPosition) {
        CommentInfo group = getListItem(groupPosition);
        if (group != null) {
            return group.getComments().get(childPosition);
        } else {
            return null;
        }
    }

    public List<CommentInfo> getCommentInfoList() {
        return commentInfoList;
    }

    /**
     * Holds one reply row: its text, the divider shown under a group's last reply, and the
     * look-more link.
     */
    static class ReplyViewHolder extends BaseListAdapter.ViewHolder {
        EmojiTextView etvReplyText;
        View divide;
        TextView tvLookMore;

        ReplyViewHolder(View v) {
            super(v);
            etvReplyText = v.findViewById(ResFinder.getId("etv_reply_text"));
            tvLookMore = v.findViewById(ResFinder.getId("tv_look_more"));
            divide = v.findViewById(ResFinder.getId("child_divide"));
        }

    }
}
