/*
 * Drives the post detail page under Robolectric from start to finish, against a server reached
 * through TestSupport. Each test logs in, seeds posts and comments over HTTP as other user ids,
 * and opens the page with the same Intent the app builds. It then compares what the comment list
 * draws with what the server stores. Helpers read the page back: shown flattens the expandable
 * list into text rows, expect polls until those rows match, and actions and act read and click the
 * latest action-sheet dialog. Tests share no fields, and each logs in before opening a page so
 * that me() and the page agree on the current user.
 */
package com.ralrilin.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norveto.education.TestSupport.app;
import static com.norveto.education.TestSupport.settle;
import static com.norveto.education.TestSupport.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norveto.education.Hosts;
import com.norveto.education.TestSupport;
import com.ralrilin.community.ui.feed.ActionType;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.FriendListActivity;
import com.ralrilin.community.ui.feed.adpater.CommentListExpAdapter;
import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.widget.CheckedTextView;
import com.ralrilin.community.view.widget.emoji.EmojiBean;
import com.ralrilin.community.view.widget.photo.PhotoConstants;
import com.ralrilin.community.view.widget.photo.model.PhotoModel;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.wordpress.android.editor.ResFinder;

/** A post's detail page and the @friend picker, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest {

    /** Calls the server as the given community user (the stand-in names the caller by userId). */
    private static JSONObject as(int user, String path, String form) throws Exception {
        // Adds userId with & when the path already has a query and with ? when it does not. For
        // example, as(4, "/comment?feedId=7", null) calls "/comment?feedId=7&userId=4". The reply
        // is parsed as a JSON object.
        return JSON.parseObject(TestSupport.call(path + (path.contains("?") ? "&" : "?") + "userId=" + user, form));
    }

    private static String enc(String s) throws Exception {
        // Form-encodes text as UTF-8, so Chinese content, or an & or = typed in a comment, cannot
        // break the form body the callers build.
        return URLEncoder.encode(s, "UTF-8");
    }

    private static FeedInfo post(int user, String text) throws Exception {
        // Sends a plain post (feedType=1, no topic, empty title) as the given user. The returned
        // "feed" object is mapped onto FeedInfo, which open later hands to the page.
        return JSON.parseObject(as(user, "/feed/send", "feedType=1&topicId=0&title=&content=" + enc(text)).getString("feed"), FeedInfo.class);
    }

    /**
     * A commentId of 0 makes a top-level comment. A nonzero id makes a reply under that comment,
     * as the reply tests do with the id this method returns.
     */
    private static int comment(int user, int feedId, String text, int commentId) throws Exception {
        return as(user, "/comment/send", "feedId=" + feedId + "&commentId=" + commentId + "&content=" + enc(text))
                .getJSONObject("comment").getIntValue("id");
    }

    private static int me() {
        // The id of the user TestSupport.logIn last signed in, so that server calls made as this
        // user match the page's own user.
        return MLContext.getInstance(app()).getUserId();
    }

    /** Starts the page with the Intent FeedDetailActivity.newInstance builds in its caller. */
    private static FeedDetailActivity open(FeedInfo feed) {
        // newInstance needs a calling Activity to start from, so a bare host is built and its
        // shadow records the started Intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedDetailActivity.newInstance(host, feed);
        // Replays the recorded Intent into a real FeedDetailActivity, so the page receives exactly
        // the extras the app passes.
        FeedDetailActivity page = Robolectric.buildActivity(FeedDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for the first comment load to finish. Before the adapter's list is set, shown and
        // expect would see an empty page that looks the same as a post with no comments.
        TestSupport.idleUntil(() -> adapter(page).getCommentInfoList() != null);
        return page;
    }

    private static ExpandableListView list(FeedDetailActivity a) {
        return view(a, "ml_comm_user_listview");
    }

    private static CommentListExpAdapter adapter(FeedDetailActivity a) {
        return (CommentListExpAdapter) list(a).getExpandableListAdapter();
    }

    private static View row(FeedDetailActivity a, int group) {
        // Builds a fresh group view instead of looking one up in the list, so rows that are off
        // screen can still be read. Groups are always requested as expanded.
        return adapter(a).getGroupView(group, true, null, list(a));
    }

    /** The comment rows as drawn: each comment's text, then its replies indented. */
    private static List<String> shown(FeedDetailActivity a) {
        List<String> rows = new ArrayList<>();
        CommentListExpAdapter ad = adapter(a);
        for (int g = 0; g < ad.getGroupCount(); g++) {
            // Skips any group view without a message text view, together with its children, so
            // only real comment rows are counted.
            TextView text = row(a, g).findViewById(ResFinder.getId("ml_comm_msg_text"));
            if (text != null) {
                rows.add(text.getText().toString());
                for (int c = 0; c < ad.getChildrenCount(g); c++) {
                    View child = ad.getChildView(g, c, false, null, list(a));
                    // Prefixes each reply with two spaces, so a single flat list of strings still
                    // shows which comment a reply sits under.
                    rows.add("  " + ((TextView) child.findViewById(ResFinder.getId("etv_reply_text"))).getText());
                }
            }
        }
        return rows;
    }

    private static void expect(FeedDetailActivity a, String... rows) {
        try {
            // Polls until the drawn rows equal the expected ones. On timeout, assertEquals calls
            // shown once more, so the failure prints both lists instead of a bare timeout. Calling
            // with no rows expects an empty list.
            TestSupport.idleUntil(() -> shown(a).equals(Arrays.asList(rows)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(rows), shown(a));
        }
    }

    private static void send(FeedDetailActivity a, String text) {
        // Clicking the box first opens the comment input. The text is then appended to what is
        // already there, so a prefilled "@name " mention stays in front.
        view(a, "et_comment_btn").performClick();
        ((TextView) view(a, "et_comment_btn")).append(text);
        view(a, "tv_send").performClick();
    }

    /** The rows of the open action sheet, as "name|name|". */
    private static String actions() {
        // Always reads the most recent dialog, so each call must come after the click that opened
        // the sheet.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(ResFinder.getId("action_lv"));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Follows every name with '|', including the last one, so a two-item sheet reads
            // "A|B|".
            names.append(((ActionType) lv.getAdapter().getItem(i)).getName()).append('|');
        }
        return names.toString();
    }

    private static void act(String name) {
        ListView lv = ShadowDialog.getLatestDialog().findViewById(ResFinder.getId("action_lv"));
        // Splitting on the escaped pipe gives the names in adapter order. split drops the trailing
        // empty piece, so indexes line up with adapter positions.
        int i = Arrays.asList(actions().split("\\|")).indexOf(name);
        // Builds the row's view from the adapter and passes it with both position and id set to
        // the index.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static JSONObject feed(int id) {
        try {
            // Fetches the post without a userId and returns its "data" object. Tests use it to
            // read counters such as readCount, commentCount, likesCount and isTop, and to expect
            // null once the post is deleted.
            return JSON.parseObject(TestSupport.call("/feed/?feedId=" + id, null)).getJSONObject("data");
        } catch (Exception e) {
            // Rethrows as AssertionError, so callers need no throws clause and a failed call fails
            // the test directly.
            throw new AssertionError(e);
        }
    }

    private static String messages(int user, String list) throws Exception {
        // Builds the endpoint from the list kind, so "ReplyMe" calls "/user/getReplyMeMsgList".
        // The list comes back as raw text so tests can check it with contains.
        return as(user, "/user/get" + list + "MsgList", null).getJSONObject("data").getString("list");
    }

    // ------------------------------------------------------------------ the detail page and the @friend picker

    @Test
    public void readsPostCountsReadAndCommentsAreStoredAndShown() throws Exception {
        TestSupport.logIn(app(), "13814140001");
        FeedInfo feed = post(4, "读帖");
        comment(3, feed.id, "沙发", 0);
        FeedDetailActivity page = open(feed);

        expect(page, "沙发");
        // Polls for the read count because it is only drawn after the page loads its data. One
        // opening of the page gives a stored readCount of 1.
        TestSupport.idleUntil(() -> "1".equals(((TextView) view(page, "uu_comm_msg_read_tv")).getText().toString()));
        assertEquals(1, feed(feed.id).getIntValue("readCount"));

        view(page, "et_comment_btn").performClick();
        ((TextView) view(page, "et_comment_btn")).append("写得好");
        view(page, "civ_emoji_btn").performClick();
        GridView emojis = view(page, "comm_emojiview");
        // Position 1 picks the grid's second emoji. Its character is read from the same adapter
        // item, so the expected text matches whatever emoji sits there.
        emojis.performItemClick(null, 1, 1);
        String text = "写得好" + ((EmojiBean) emojis.getAdapter().getItem(1)).getEmoji();
        view(page, "tv_send").performClick();
        // The new comment lands on top because the default order is newest first, and the seeded
        // comment moves to row two.
        expect(page, text, "沙发");
        assertEquals("评论2", TestSupport.text(page, "ctv_all_comment"));
        // With two comments on the post, the newest one, shown at the top, carries floor number 2.
        assertTrue(((TextView) row(page, 0).findViewById(ResFinder.getId("ml_comm_msg_time_tv"))).getText().toString().startsWith("2楼"));
        JSONObject stored = as(me(), "/comment?feedId=" + feed.id + "&isAsc=true&creatorId=0", null).getJSONObject("data");
        // Reading with isAsc=true puts the oldest comment at index 0, so index 1 is the comment
        // just sent.
        assertEquals(text, stored.getJSONArray("list").getJSONObject(1).getString("content"));
        // User 4 wrote the post, so a comment on it shows up in that user's reply-me messages.
        assertTrue(messages(4, "ReplyMe").contains(text));
    }

    @Test
    public void aRichPostShowsItsMarkupButNoScript() throws Exception {
        TestSupport.logIn(app(), "13814140011");
        // feedType=2 sends a rich-text body with a title, which the page shows in a WebView.
        FeedInfo feed = JSON.parseObject(as(4, "/feed/send", "feedType=2&topicId=0&title=" + enc("富文本") + "&content="
                + enc("<b>粗体</b><script>var n = 1;</script>")).getString("feed"), FeedInfo.class);
        // Reads the HTML the page passed to the WebView through loadDataWithBaseURL.
        String html = shadowOf((WebView) view(open(feed), "webview")).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<b>粗体</b>") && !html.contains("var n = 1"));
    }

    @Test
    public void pickedFollowedUserIsMentionedInTheComment() throws Exception {
        TestSupport.logIn(app(), "13814140002");
        // Following user 2 first gives the friend picker exactly one entry to wait for.
        as(me(), "/user/addFriend", "keyword=2");
        FeedInfo feed = post(4, "@好友");
        FeedDetailActivity page = open(feed);

        view(page, "civ_add_btn").performClick();
        GridView functions = view(page, "gv_comm_function");
        // Position 1 of the function grid opens the friend picker; the image test uses position 0
        // for the image picker.
        functions.performItemClick(null, 1, 1);
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendListActivity.class.getName(), pick.getComponent().getClassName());
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, pick).setup().get();
        ListView users = view(friends, "ml_comm_user_listview");
        TestSupport.idleUntil(() -> users.getAdapter().getCount() == 1);
        // Picking the only entry finishes the picker and puts a mention with a trailing space into
        // the comment input.
        users.performItemClick(null, 0, 0);

        assertTrue(friends.isFinishing());
        assertEquals("@小雨 ", ((TextView) view(page, "et_comment_btn")).getText().toString());
        send(page, "来看看");
        expect(page, "@小雨 来看看");
        // The mentioned user 2 receives an at-me message that quotes the post text.
        assertTrue(messages(2, "AtMe").contains("@好友"));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** Scrolls the comments to their end and pulls up, as a user asks for the next page. */
    private static void pullUp(FeedDetailActivity a) {
        ExpandableListView lv = list(a);
        // Scrolls one list height at a time until canScrollList(1) is false, so the gesture starts
        // at the end of the list.
        while (lv.canScrollList(1)) {
            lv.scrollListBy(lv.getHeight());
        }
        View layout = view(a, "ml_comm_user_swipe_layout");
        long t = SystemClock.uptimeMillis();
        // The three events share down time t and drag from y=400 through 250 to 100, a 300-pixel
        // upward pull over 20 ms. They go to the swipe layout, not to the list.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void commentsComePagedInTheOrderShownAndByTheAuthorAlone() throws Exception {
        TestSupport.logIn(app(), "13814140003");
        FeedInfo feed = post(4, "排序");
        comment(3, feed.id, "c1", 0);
        comment(4, feed.id, "c2", 0);
        // Adds ten more comments by user 3, for twelve in all: two more than the first page shows.
        for (int i = 3; i <= 12; i++) {
            comment(3, feed.id, "c" + i, 0);
        }
        FeedDetailActivity page = open(feed);
        TextView order = view(page, "tv_order");
        assertEquals("倒序", order.getText().toString());
        // Newest first with ten rows per page, so c2 and c1 are left for the next page.
        expect(page, "c12", "c11", "c10", "c9", "c8", "c7", "c6", "c5", "c4", "c3");
        pullUp(page);
        expect(page, "c12", "c11", "c10", "c9", "c8", "c7", "c6", "c5", "c4", "c3", "c2", "c1");

        // Switching to oldest first reloads from the start and shows c1 to c10, not all twelve
        // loaded before.
        order.performClick();
        assertEquals("正序", order.getText().toString());
        expect(page, "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10");
        view(page, "ctv_author_comment").performClick();
        // The author filter keeps only c2, the one comment written by user 4, the post's author.
        expect(page, "c2");
        view(page, "ctv_all_comment").performClick();
        expect(page, "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10");
        order.performClick();
        // Switching back fetches the first newest-first page again and drops the two rows the pull
        // had added.
        expect(page, "c12", "c11", "c10", "c9", "c8", "c7", "c6", "c5", "c4", "c3");
    }

    @Test
    public void repliesHangUnderTheirCommentAndReachTheirReceivers() throws Exception {
        TestSupport.logIn(app(), "13814140004");
        // The logged-in user's nickname, used to build the expected reply rows.
        String nick = MLContext.getInstance(app()).getUser().nick;
        FeedInfo feed = post(4, "回复");
        int mine = comment(me(), feed.id, "我的评论", 0);
        comment(3, feed.id, "阿杰的评论", 0);
        // User 3 replies to my comment, and that reply reaches me as a reply-me message.
        comment(3, feed.id, "谢谢", mine);
        assertTrue(messages(me(), "ReplyMe").contains("谢谢"));
        FeedDetailActivity page = open(feed);
        // Newest first, so user 3's comment is row 0 and mine is row 1, with the reply beneath it.
        expect(page, "阿杰的评论", "我的评论", "  阿杰回复" + nick + "：谢谢");

        // Row 1 is my own comment; its reply icon does not open sending, so the send button stays
        // hidden.
        row(page, 1).findViewById(ResFinder.getId("iv_comment_btn")).performClick();
        assertEquals(View.GONE, view(page, "tv_send").getVisibility());
        row(page, 0).findViewById(ResFinder.getId("iv_comment_btn")).performClick();
        assertEquals("回复阿杰:", ((TextView) view(page, "et_comment_btn")).getHint().toString());
        // Reads 2 on load even though a reply exists. Sending the reply below raises it to 3.
        assertEquals("评论2", TestSupport.text(page, "ctv_all_comment"));
        send(page, "同意");
        expect(page, "阿杰的评论", "  " + nick + "回复阿杰：同意", "我的评论", "  阿杰回复" + nick + "：谢谢");
        assertEquals("评论3", TestSupport.text(page, "ctv_all_comment"));

        // Tapping the reply under my comment targets its writer, user 3, and the new reply is
        // added at the end of that group.
        adapter(page).getChildView(1, 0, true, null, list(page)).findViewById(ResFinder.getId("etv_reply_text")).performClick();
        send(page, "不客气");
        expect(page, "阿杰的评论", "  " + nick + "回复阿杰：同意", "我的评论", "  阿杰回复" + nick + "：谢谢", "  " + nick + "回复阿杰：不客气");
        assertTrue(messages(3, "ReplyMe").contains("同意"));
        assertTrue(messages(3, "ReplyMe").contains("不客气"));
        comment(me(), feed.id, "自己回自己", mine);
        // A reply to one's own comment sends no message to oneself.
        assertFalse(messages(me(), "ReplyMe").contains("自己回自己"));
    }

    @Test
    public void sendingNeedsRechargeOneAndAFailedSendCanBeRetried() throws Exception {
        TestSupport.logIn(app(), "13814140005");
        FeedInfo feed = post(4, "发言权限");
        FeedDetailActivity page = open(feed);

        // Recharge level 0 blocks sending: a toast is shown and the server's commentCount stays 0.
        MLContext.getInstance(app()).setRecharge(0);
        send(page, "没有权限");
        assertEquals("您还没有发言权限，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feed(feed.id).getIntValue("commentCount"));

        MLContext.getInstance(app()).setRecharge(1);
        // Deletes the post on the server so that the retried send fails there.
        as(4, "/feed/delete", "feedId=" + feed.id);
        // Sends again with the text still in the input. The button is enabled again once the call
        // ends.
        view(page, "tv_send").performClick();
        TestSupport.idleUntil(() -> view(page, "tv_send").isEnabled());
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
        // The failed text stays in the input for another try, and no row is added.
        assertEquals("没有权限", ((TextView) view(page, "et_comment_btn")).getText().toString());
        expect(page);
    }

    @Test
    public void aPostAndACommentAreLikedOnce() throws Exception {
        TestSupport.logIn(app(), "13814140006");
        FeedInfo feed = post(4, "点赞");
        comment(3, feed.id, "赞我", 0);
        FeedDetailActivity page = open(feed);
        expect(page, "赞我");

        TextView like = view(page, "ctv_like_btn");
        like.performClick();
        TestSupport.idleUntil(() -> "1".equals(like.getText().toString()));
        // A second click on an already liked post changes neither the shown count nor the stored
        // likesCount.
        like.performClick();
        settle();
        assertEquals("1", like.getText().toString());
        assertEquals(1, feed(feed.id).getIntValue("likesCount"));

        CheckedImageView commentLike = row(page, 0).findViewById(ResFinder.getId("civ_like_btn"));
        commentLike.performClick();
        // Waits until the comment's like is checked before clicking again, so the second click
        // tests a repeat like rather than racing the first request.
        TestSupport.idleUntil(commentLike::isChecked);
        commentLike.performClick();
        settle();
        assertEquals(1, adapter(page).getListItem(0).likesCount);
        assertEquals(1, as(me(), "/comment?feedId=" + feed.id + "&isAsc=true&creatorId=0", null)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("likesCount"));
    }

    @Test
    public void moreMenuCollectsAndReportsAndForAnAdminTopsAndDeletes() throws Exception {
        TestSupport.logIn(app(), "13814140007");
        FeedInfo feed = post(4, "更多");
        FeedDetailActivity page = open(feed);
        view(page, "imagebtn").performClick();
        // For another user's post, a plain user's menu offers only collect and report.
        assertEquals("收藏|举报|", actions());
        act("收藏");
        TestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the collect flag with my userId, because the flag is per user.
        assertTrue(as(me(), "/feed/?feedId=" + feed.id, null).getJSONObject("data").getBooleanValue("isCollected"));
        view(page, "imagebtn").performClick();
        assertEquals("取消收藏|举报|", actions());
        act("举报");
        TestSupport.idleUntil(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        FeedDetailActivity own = open(post(me(), "自己的帖子"));
        view(own, "imagebtn").performClick();
        // On one's own post, a plain user gets no sheet, only a toast saying there are no more
        // options.
        assertEquals("没有更多选项操作", ShadowToast.getTextOfLatestToast());

        TestSupport.logInAdmin(app());
        // Reopens with the server's current copy of the post, so the FeedInfo carries the state
        // stored by the earlier calls.
        FeedDetailActivity admin = open(feed(feed.id).toJavaObject(FeedInfo.class));
        view(admin, "imagebtn").performClick();
        // The admin's sheet puts top and delete before collect and report; after topping, the
        // first entry changes to untop.
        assertEquals("置顶|删除|收藏|举报|", actions());
        act("置顶");
        TestSupport.idleUntil(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, feed(feed.id).getIntValue("isTop"));
        view(admin, "imagebtn").performClick();
        assertEquals("取消置顶|删除|收藏|举报|", actions());
        act("删除");
        // Deleting closes the page, and fetching the post afterwards returns no data.
        TestSupport.idleUntil(admin::isFinishing);
        assertNull(feed(feed.id));
    }

    @Test
    public void commentMenuRepliesReportsAndForAnAdminDeletes() throws Exception {
        TestSupport.logIn(app(), "13814140008");
        FeedInfo feed = post(4, "评论菜单");
        // The inner call makes a comment by user 3; the outer call makes a reply to it by the
        // author, user 4.
        comment(4, feed.id, "要删的回复", comment(3, feed.id, "要删的评论", 0));
        FeedDetailActivity page = open(feed);
        expect(page, "要删的评论", "  晴天回复阿杰：要删的回复");
        ExpandableListView lv = list(page);
        // performItemClick takes a flat position, so group 0's packed position is converted first,
        // which accounts for any rows above it.
        int group = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
        lv.performItemClick(null, group, 0);
        assertEquals("回复|举报|", actions());
        act("举报");
        TestSupport.idleUntil(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        lv.performItemClick(null, group, 0);
        act("回复");
        assertEquals("回复阿杰:", ((TextView) view(page, "et_comment_btn")).getHint().toString());
        // Choosing reply sets the hint to the comment's writer and shows the send button.
        assertEquals(View.VISIBLE, view(page, "tv_send").getVisibility());

        TestSupport.logInAdmin(app());
        FeedDetailActivity admin = open(feed);
        expect(admin, "要删的评论", "  晴天回复阿杰：要删的回复");
        // As admin, tapping the reply opens reply and delete. Deleting it removes only the reply
        // and leaves the comment.
        adapter(admin).getChildView(0, 0, true, null, list(admin)).findViewById(ResFinder.getId("etv_reply_text")).performClick();
        assertEquals("回复|删除|", actions());
        act("删除");
        expect(admin, "要删的评论");
        list(admin).performItemClick(null, group, 0);
        // The admin's menu for the comment adds delete before report. Deleting empties the list
        // and returns commentCount to 0.
        assertEquals("回复|删除|举报|", actions());
        act("删除");
        expect(admin);
        assertEquals(0, feed(feed.id).getIntValue("commentCount"));

        // 删除 from a comment's own reply icon takes its row away too.
        comment(3, feed.id, "图标删的评论", 0);
        FeedDetailActivity again = open(feed);
        expect(again, "图标删的评论");
        // The comment's own reply icon also offers delete to an admin, and it removes the row the
        // same way.
        row(again, 0).findViewById(ResFinder.getId("iv_comment_btn")).performClick();
        assertEquals("回复|删除|", actions());
        act("删除");
        expect(again);
        assertEquals(0, feed(feed.id).getIntValue("commentCount"));
    }

    @Test
    public void rewardGoesToThePayStandInWhichLeavesItUnpaid() throws Exception {
        TestSupport.logIn(app(), "13814140009");
        FeedInfo feed = post(4, "打赏");
        FeedDetailActivity page = open(feed);
        TextView reward = view(page, "ctv_reward_btn");
        reward.performClick();
        // Tapping reward only reaches the payment step, seen as a log entry. With no payment
        // completed, the shown count, the checked state and the stored rewardCount all stay zero.
        settle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "支付".equals(log.msg)));
        assertEquals("0", reward.getText().toString());
        assertFalse(((CheckedTextView) reward).isChecked());
        assertEquals(0, feed(feed.id).getIntValue("rewardCount"));

        // The reward button is hidden on one's own post.
        assertEquals(View.GONE, view(open(post(me(), "不能打赏自己")), "ctv_reward_btn").getVisibility());
    }

    @Test
    public void aPickedImageIsUploadedBeforeTheCommentIsSent() throws Exception {
        TestSupport.logIn(app(), "13814140010");
        // Grants write storage permission before the image picker is requested.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedInfo feed = post(4, "图片");
        FeedDetailActivity page = open(feed);
        view(page, "civ_add_btn").performClick();
        GridView functions = view(page, "gv_comm_function");
        functions.performItemClick(null, 0, 0);
        Intent picker = shadowOf(page).getNextStartedActivity();
        // The page asks the picker for at most one image.
        assertEquals(1, picker.getIntExtra("key_max", 0));

        File photo = File.createTempFile("photo", ".png");
        // Fetches a real PNG from the server's files into a temp file, so the upload sends actual
        // image bytes.
        try (InputStream in = new URL(Hosts.use() + "/files/avatar-2.png").openStream()) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ArrayList<PhotoModel> picked = new ArrayList<>(Arrays.asList(new PhotoModel(photo.getPath())));
        // Hands the picked photo list back as if the picker returned RESULT_OK. With an image
        // alone and no text, send is already enabled.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PhotoConstants.FEED_IMAGES, picked));
        assertTrue(view(page, "tv_send").isEnabled());
        view(page, "tv_send").performClick();
        TestSupport.idleUntil(() -> adapter(page).getListItem(0) != null);

        String url = as(me(), "/comment?feedId=" + feed.id + "&isAsc=true&creatorId=0", null)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("imageUrl");
        // The stored imageUrl must point under the server's /files/ path, fetching that path must
        // return content, and the row must then show its image view.
        assertTrue(url, url.startsWith(Hosts.use() + "/files/"));
        assertTrue(TestSupport.call(url.substring(Hosts.use().length()), null).length() > 0);
        assertEquals(View.VISIBLE, row(page, 0).findViewById(ResFinder.getId("ml_comm_comment_img")).getVisibility());
    }
}
