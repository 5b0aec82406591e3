/*
 * Tests the community's user screens under Robolectric by setting up state on the server and then
 * checking what the screens show. Helpers log in a new phone user or create third-party users and
 * send form calls to server paths as a chosen user id. Tests then start activities, wait on the
 * main looper, and read views, toasts, the stored user or the server's profile data back. Most
 * navigation is checked on the intent that next returns for the expected activity. List helpers
 * turn data positions into adapter positions by skipping header views.
 */
package com.ralrilin.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norveto.education.TestSupport.app;
import static com.norveto.education.TestSupport.next;
import static com.norveto.education.TestSupport.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norveto.education.PContext;
import com.norveto.education.TestSupport;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.ui.feed.ActionType;
import com.ralrilin.community.ui.feed.CircleActivity;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.TopicActivity;
import com.ralrilin.community.ui.user.CollectOrPostFeedsActivity;
import com.ralrilin.community.ui.user.DefaultPersonalActivity;
import com.ralrilin.community.ui.user.HotUserActivity;
import com.ralrilin.community.ui.user.MsgListActivity;
import com.ralrilin.community.ui.user.MsgMoldActivity;
import com.ralrilin.community.ui.user.RelateListActivity;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.ui.user.UserSearchActivity;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.AtMeMsgModel;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.SystemMsgModel;
import com.ralrilin.core.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.wordpress.android.editor.ResFinder;

import java.util.Random;

/** The personal centre, posts and collection, profiles, follows and fans, hot users, user search
 * and messages; others' actions go to the server directly; posts to no topic (9). */
@RunWith(RobolectricTestRunner.class)
public class PersonalAndUsersTest {

    /**
     * A random base for the phone numbers, so repeated runs do not all start from the same number.
     */
    private static final int BASE = new Random().nextInt(10000);
    /**
     * Counts logins within the run. Each logIn raises it, so no two logins in one run use the same
     * phone.
     */
    private static int seq;

    /** Logs in with a phone of its own; the user's id. */
    private static int logIn() throws Exception {
        // Takes the last four digits, zero-padded. For example, BASE 9998 and seq 2 give 10000 %
        // 10000 = 0, so the phone is 13916160000.
        String digits = String.format("%04d", (BASE + ++seq) % 10000);
        TestSupport.logIn(app(), "1391616" + digits);
        // Waits until the stored nick is "学员" plus the same four digits. This makes sure the user
        // in the context is the new one and not a user left over from an earlier login.
        TestSupport.idleUntil(() -> ("学员" + digits).equals(MLContext.getInstance(app()).getUser().getNick()));
        return MLContext.getInstance(app()).getUserId();
    }

    /** Another user (third-party login). */
    private static int user(String nick) {
        // The tuid comes from System.nanoTime, so each call sends a different value. The call
        // returns the id from the "user" object in the reply.
        return call("/login/loginThird", "channel=other&tuid=" + System.nanoTime() + "&nick=" + nick).getJSONObject("user").getIntValue("id");
    }

    private static JSONObject as(int userId, String path, String form) {
        // The acting user goes in the query string as loginUserId, and the form goes in the body
        // unchanged.
        return call(path + "?loginUserId=" + userId, form);
    }

    private static JSONObject call(String path, String form) {
        try {
            // Any failure in the request or in JSON parsing is rethrown as AssertionError. Callers
            // then fail the test without having to declare checked exceptions.
            return JSON.parseObject(TestSupport.call(path, form));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject profile(int userId) {
        // Looks the user up by id through keyword and returns only the "user" object. Tests read
        // counters from it, such as fansCount, focusCount, isblock, comment, referMe and message.
        return call("/user/getUserCenterInfo?keyword=" + userId, null).getJSONObject("user");
    }

    /**
     * Starts the activity with a ready-made intent. Tests use this to replay an intent that an
     * earlier screen produced.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return TestSupport.start(type, intent);
    }

    private static <T extends Activity> T start(Class<T> type, Object... extras) {
        // The extras come in pairs: a name, then an Integer. For example, ("Type", 1, "UserId", 7)
        // puts two int extras. An odd count ends in an index error, and a value that is not an
        // Integer ends in a cast error.
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putInt((String) extras[i], (Integer) extras[i + 1]);
        }
        return start(type, new Intent(app(), type).putExtras(bundle));
    }

    private static int post(Activity from) {
        // Takes the FeedDetailActivity intent that from started, and returns the id of the
        // FeedInfo passed as "FeedItem".
        return ((FeedInfo) next(from, FeedDetailActivity.class).getSerializableExtra("FeedItem")).getId();
    }

    private static String text(Activity a, String id) {
        return TestSupport.text(a, id);
    }

    private static String text(View row, String id) {
        // Looks the view up by resource name through ResFinder. The id must name a TextView inside
        // the row.
        return ((TextView) row.findViewById(ResFinder.getId(id))).getText().toString();
    }

    private static ListView list(Activity a) {
        return view(a, "ml_comm_user_listview");
    }

    /** Waits until the screen's list holds n rows. */
    private static ListView rows(Activity a, int n) {
        ListView list = list(a);
        TestSupport.idleUntil(() -> list.getAdapter() != null && count(list) == n);
        return list;
    }

    private static int count(ListView list) {
        // Counts data rows only, leaving out the list's header and footer views. rows waits on
        // this count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Object item(ListView list, int position) {
        // Moves the data position past the headers, so position 0 is the first data row.
        return list.getAdapter().getItem(position + list.getHeaderViewsCount());
    }

    /** A row as the list shows it, scrolled into view. */
    private static View shown(ListView list, int position) {
        // The adapter position of the row, with headers counted.
        int p = position + list.getHeaderViewsCount();
        list.setSelection(p);
        // Running the main looper lets the list lay out after setSelection. Without it, getChildAt
        // would not yet return the selected row.
        shadowOf(Looper.getMainLooper()).idle();
        // Child views are indexed from the first visible position, not from the adapter's start.
        // That is why the offset is subtracted.
        View row = list.getChildAt(p - list.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    private static void tapRow(ListView list, int position) {
        int p = position + list.getHeaderViewsCount();
        // performItemClick needs the adapter position and id, both with headers counted. It passes
        // the row view shown on screen.
        list.performItemClick(shown(list, position), p, list.getAdapter().getItemId(p));
    }

    /** Scrolls to the end and pulls up, as a user asks for the next page. */
    private static void pullUp(Activity a) {
        // Brings the last data row into view first, so that the drag happens at the end of the
        // list.
        shown(list(a), count(list(a)) - 1);
        RefreshLayout layout = view(a, "ml_comm_user_swipe_layout");
        long t = SystemClock.uptimeMillis();
        // Sends a drag of 500 pixels upward, from y 600 to y 100, as three events 100 ms apart.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static void follows(TextView button, String state) {
        // The label changes only after the request finishes, so the helper waits for the expected
        // text instead of reading it at once.
        button.performClick();
        TestSupport.idleUntil(() -> state.equals(button.getText().toString()));
    }

    // personal centre

    @Test
    public void personalCentreShowsTheUserAndOpensEachPart() throws Exception {
        // Before the screen opens, one new user follows me and my signature is updated on the
        // server.
        int me = logIn();
        as(user("新粉丝"), "/user/addFriend", "keyword=" + me);
        as(me, "/user/updateUserSignature", "sigin=天天向上");
        CircleActivity circle = start(CircleActivity.class);
        // Waits until the refreshed user, with the new signature, is stored, before the personal
        // screen is opened from the circle screen.
        TestSupport.idleUntil(() -> "天天向上".equals(MLContext.getInstance(app()).getUser().getSignature()));
        view(circle, "layout_personal").performClick();
        DefaultPersonalActivity personal = start(DefaultPersonalActivity.class, next(circle, DefaultPersonalActivity.class));
        assertEquals(MLContext.getInstance(app()).getUser().getNick(), text(personal, "comm_msg_user_name"));
        assertEquals("天天向上", text(personal, "comm_msg_signature_tv"));
        assertEquals("关注 0", text(personal, "tv_person_follow"));
        assertEquals("粉丝 1", text(personal, "tv_person_fans"));
        assertEquals("1", text(personal, "message_msg_count")); // welcome notice

        view(personal, "layout_person_feed").performClick();
        // Type 0 on the posts-or-collection screen means my posts, and type 1 means my collection.
        assertEquals(0, next(personal, CollectOrPostFeedsActivity.class).getIntExtra("Type", -1));
        view(personal, "layout_person_collect").performClick();
        assertEquals(1, next(personal, CollectOrPostFeedsActivity.class).getIntExtra("Type", -1));
        view(personal, "layout_person_message").performClick();
        next(personal, MsgMoldActivity.class);
        view(personal, "tv_person_follow").performClick();
        Intent follows = next(personal, RelateListActivity.class);
        // On the relation list, Type 0 is the follow list and Type 1 is the fans list. UserId
        // carries the owner of the list.
        assertEquals(0, follows.getIntExtra("Type", -1));
        assertEquals(me, follows.getIntExtra("UserId", -1));
        view(personal, "tv_person_fans").performClick();
        assertEquals(1, next(personal, RelateListActivity.class).getIntExtra("Type", -1));
    }

    /** Opened logged out, it shows whoever logs in ("loginSuccess"). */
    @Test
    public void personalCentreReloadsOnLoginAndClosesOnLogout() throws Exception {
        // Clearing the stored login leaves the screen in its logged-out state.
        PContext.getInstance(app()).clear();
        DefaultPersonalActivity personal = start(DefaultPersonalActivity.class);
        assertEquals("未登录", text(personal, "comm_msg_user_name"));
        logIn();
        // The screen reloads only when this EventBus event is posted. Logging in by itself does
        // not refresh the name.
        EventBus.getDefault().post("loginSuccess");
        assertEquals(MLContext.getInstance(app()).getUser().getNick(), text(personal, "comm_msg_user_name"));
        EventBus.getDefault().post("logout");
        // The "logout" event finishes the personal screen.
        assertTrue(personal.isFinishing());

        logIn();
        // Checks the community's own logout separately from the event path above.
        MLContext.getInstance(app()).logout(); // the community's own log out
        TestSupport.settle();
        assertFalse(MLContext.getInstance(app()).isLogin());
    }

    /** Logged out, my posts open empty and the message screen lists every kind. */
    @Test
    public void loggedOutMyPostsAndMessageKindsStillOpen() throws Exception {
        // Opens my posts with no one logged in. The test expects the empty view, not a crash.
        PContext.getInstance(app()).clear();
        CollectOrPostFeedsActivity posts = start(CollectOrPostFeedsActivity.class, "Type", 0);
        TestSupport.idleUntil(() -> view(posts, "ml_comm_baseview").isShown());
        ListView kinds = view(start(MsgMoldActivity.class), "lv_msg_mold");
        // Four kinds of message are listed even when no one is logged in, and the first kind shows
        // no count.
        assertEquals(4, kinds.getAdapter().getCount());
        assertEquals(View.GONE, shown(kinds, 0).findViewById(ResFinder.getId("ml_msg_count")).getVisibility());
    }

    // posts and collection

    @Test
    public void myPostsArePagedAndARowOpensThePost() throws Exception {
        int me = logIn();
        // Twelve posts are sent, so the list fills one page of ten and a pull-up then loads the
        // last two.
        for (int i = 1; i <= 12; i++) {
            as(me, "/feed/send", "topicId=9&feedType=1&title=第" + i + "帖&content=正文" + i);
        }
        CollectOrPostFeedsActivity posts = start(CollectOrPostFeedsActivity.class, "Type", 0);
        assertEquals("我的帖子", text(posts, "tv_title"));
        ListView list = rows(posts, 10);
        pullUp(posts);
        rows(posts, 12);
        FeedInfo first = (FeedInfo) item(list, 0);
        tapRow(list, 0);
        // Tapping row 0 opens the post whose id matches the data item in that row.
        assertEquals(first.getId(), post(posts));
    }

    /**
     * A new user first sees the empty view. After collecting feed 3 through the server, a new
     * screen lists exactly that one feed.
     */
    @Test
    public void collectionHoldsOnlyWhatTheUserCollected() throws Exception {
        int me = logIn();
        CollectOrPostFeedsActivity empty = start(CollectOrPostFeedsActivity.class, "Type", 1);
        assertEquals("我的收藏", text(empty, "tv_title"));
        TestSupport.idleUntil(() -> view(empty, "ml_comm_baseview").isShown());

        as(me, "/feed/collect", "feedId=3");
        CollectOrPostFeedsActivity collection = start(CollectOrPostFeedsActivity.class, "Type", 1);
        assertEquals(3, ((FeedInfo) item(rows(collection, 1), 0)).getId());
    }

    // profile

    @Test
    public void profileShowsTheUserAndFollowChangesBothUsers() throws Exception {
        int me = logIn();
        int other = user("主页主人");
        // The other user has one post, so the profile's list waits for exactly one row.
        as(other, "/feed/send", "topicId=9&feedType=1&title=主页帖&content=主页正文");
        UserInfoActivity page = start(UserInfoActivity.class, "UserId", other);
        TestSupport.idleUntil(() -> "主页主人".equals(text(page, "comm_msg_user_name")));
        rows(page, 1);
        assertEquals("粉丝 0", text(page, "tv_person_fans"));
        TextView follow = view(page, "comm_user_follow");
        assertEquals("关注", follow.getText().toString());

        // Follows the other user from the button, then checks both sides on the server: the other
        // user's fans and my follows both go to 1.
        follows(follow, "已关注");
        assertEquals(1, profile(other).getIntValue("fansCount"));
        assertEquals(1, profile(me).getIntValue("focusCount"));
        // A second profile screen, loaded from the server, shows the new fan count and the
        // followed label.
        UserInfoActivity again = start(UserInfoActivity.class, "UserId", other);
        TestSupport.idleUntil(() -> "粉丝 1".equals(text(again, "tv_person_fans")));
        assertEquals("已关注", text(again, "comm_user_follow"));
        // Unfollows with the button on the first page, and both counts go back to 0.
        follows(follow, "关注");
        assertEquals(0, profile(other).getIntValue("fansCount"));
        assertEquals(0, profile(me).getIntValue("focusCount"));

        view(page, "tv_person_fans").performClick();
        Intent fans = next(page, RelateListActivity.class);
        assertEquals(1, fans.getIntExtra("Type", -1));
        assertEquals(other, fans.getIntExtra("UserId", -1));

        // A user who is not an admin sees only one action, report, in the more menu.
        assertEquals("举报|", menu(page));
        act(page, "举报");
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the list of actions from the dialog shown most recently, and asserts that the dialog
     * is open.
     */
    private static ListView actions() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(ResFinder.getId("action_lv"));
    }

    /** Opens the profile's more menu; the names of its actions. */
    private static String menu(UserInfoActivity page) {
        // Each call opens the menu again, because it clicks the more button.
        view(page, "imagebtn").performClick();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < actions().getAdapter().getCount(); i++) {
            // Each name is followed by '|', so one action "举报" gives "举报|".
            names.append(((ActionType) actions().getAdapter().getItem(i)).getName()).append('|');
        }
        return names.toString();
    }

    /** Picks an action, waits for its toast. */
    private static void act(UserInfoActivity page, String name) {
        int toasts = ShadowToast.shownToastCount();
        // Opens the menu, then finds where the name sits in it. split drops the empty part after
        // the last '|'. A name that is not in the menu gives -1, and the tap then fails.
        int at = java.util.Arrays.asList(menu(page).split("\\|")).indexOf(name);
        tapRow(actions(), at);
        // Waits for a toast newer than the ones counted before the tap, which shows that the
        // action's request has finished.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    /**
     * Logged in as an admin, the menu shows five actions. Labels that toggle change their text
     * after use: block becomes unblock, and device block becomes device unblock.
     */
    @Test
    public void adminMenuBlocksBlocksDeviceSetsHotAndClearsPosts() throws Exception {
        TestSupport.logInAdmin(app());
        int target = user("违规用户");
        as(target, "/feed/send", "topicId=9&feedType=1&title=违规帖&content=违规内容");
        UserInfoActivity page = start(UserInfoActivity.class, "UserId", target);
        TestSupport.idleUntil(() -> "违规用户".equals(text(page, "comm_msg_user_name")));

        assertEquals("禁言|禁设备|设为热门|清空该用户所有帖子(慎用)|举报|", menu(page));
        act(page, "禁言");
        assertEquals(1, profile(target).getIntValue("isblock"));
        // While blocked, the target's own post request comes back with status false.
        assertFalse(as(target, "/feed/send", "topicId=9&feedType=1&title=再发&content=再发").getBooleanValue("status"));
        assertTrue(menu(page).startsWith("解禁|禁设备|"));
        act(page, "解禁");
        assertEquals(0, profile(target).getIntValue("isblock"));
        act(page, "禁设备");
        assertEquals(1, profile(target).getIntValue("isblockdevice"));
        assertTrue(menu(page).startsWith("禁言|解禁设备|"));
        act(page, "设为热门");
        // After the user is set as hot, the hot list from the server contains the target's nick.
        assertTrue(call("/user/hotUserList?loveId=1", null).toJSONString().contains("违规用户"));
        act(page, "清空该用户所有帖子(慎用)");
        // After the posts are cleared, the user's post list on the server reports zero rows.
        assertEquals(0, call("/feed/user/" + target, null).getJSONObject("data").getIntValue("totalRow"));
        // Using "设为热门" a second time on a hot user ends in the "已取消" toast instead.
        act(page, "设为热门");
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
    }

    /**
     * On my own profile the follow button is hidden. For user 1, the test expects the description
     * "认证讲师", and the more button then opens topic 1001 instead of a menu.
     */
    @Test
    public void ownProfileHidesFollowAndAGodUsersButtonOpensTheirTopic() throws Exception {
        int me = logIn();
        UserInfoActivity mine = start(UserInfoActivity.class, "UserId", me);
        TestSupport.idleUntil(() -> text(mine, "comm_msg_user_name").equals(MLContext.getInstance(app()).getUser().getNick()));
        assertEquals(View.GONE, view(mine, "comm_user_follow").getVisibility());

        UserInfoActivity god = start(UserInfoActivity.class, "UserId", 1);
        TestSupport.idleUntil(() -> "认证讲师".equals(text(god, "comm_msg_des_tv")));
        view(god, "imagebtn").performClick();
        assertEquals(1001, ((TopicInfo) next(god, TopicActivity.class).getSerializableExtra("Topic")).getId());
    }

    /**
     * For an id the server does not know, the server's message is shown as a toast, and the more
     * button opens no dialog.
     */
    @Test
    public void anUnknownUserShowsTheServersMessageAndNoMenu() throws Exception {
        logIn();
        UserInfoActivity page = start(UserInfoActivity.class, "UserId", 999999);
        TestSupport.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        view(page, "imagebtn").performClick();
        // A null result here means that no dialog was shown at any point during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // follows and fans

    @Test
    public void fansArePagedFollowBackAndARowOpensTheProfile() throws Exception {
        int me = logIn();
        // Eleven new users follow me, so the fans list fills one page of ten and then one more row
        // after a pull-up.
        for (int i = 0; i < 11; i++) {
            as(user("粉丝" + i), "/user/addFriend", "keyword=" + me);
        }
        RelateListActivity fans = start(RelateListActivity.class, "Type", 1, "UserId", me);
        ListView list = rows(fans, 10);
        pullUp(fans);
        rows(fans, 11);

        UserInfo fan = (UserInfo) item(list, 0);
        follows(shown(list, 0).findViewById(ResFinder.getId("comm_user_follow")), "已关注");
        assertEquals(1, profile(me).getIntValue("focusCount"));
        // Scrolls to the last row and back, so row 0's view is bound again from the adapter. The
        // label that follows must come from the row's data, not from the old view.
        shown(list, 10); // away and back
        assertEquals("已关注", text(shown(list, 0), "comm_user_follow"));
        tapRow(list, 0);
        assertEquals(fan.getId(), next(fans, UserInfoActivity.class).getIntExtra("UserId", -1));
    }

    /** Buttons show the viewer's relation to each row. */
    @Test
    public void followListShowsTheViewersRelationToEachRow() throws Exception {
        int me = logIn();
        int someone = user("某人");
        int a = user("甲");
        int b = user("乙");
        as(someone, "/user/addFriend", "keyword=" + a);
        as(someone, "/user/addFriend", "keyword=" + b);
        as(me, "/user/addFriend", "keyword=" + b);
        RelateListActivity follows = start(RelateListActivity.class, "Type", 0, "UserId", someone);
        assertEquals("关注", text(follows, "tv_title"));
        ListView list = rows(follows, 2);
        for (int i = 0; i < 2; i++) {
            // On someone's follow list, each button reflects my relation to that row. Only 乙 shows
            // the followed label, even though someone follows both users.
            assertEquals(((UserInfo) item(list, i)).getId() == b ? "已关注" : "关注", text(shown(list, i), "comm_user_follow"));
        }
    }

    /**
     * The two users follow each other, so both lists hold one row, the other user. The test checks
     * that the list keeps the same user after the activity is recreated.
     */
    @Test
    public void followsAndFansKeepTheirUserWhenTheScreenIsRecreated() throws Exception {
        logIn();
        int someone = user("重建");
        int other = user("重建友");
        as(someone, "/user/addFriend", "keyword=" + other);
        as(other, "/user/addFriend", "keyword=" + someone);
        // type 0 is the follow list and type 1 is the fans list.
        for (int type = 0; type < 2; type++) {
            ActivityController<RelateListActivity> controller = Robolectric.buildActivity(RelateListActivity.class,
                    new Intent(app(), RelateListActivity.class).putExtra("Type", type).putExtra("UserId", someone)).setup();
            rows(controller.get(), 1);
            controller.recreate();
            assertEquals(other, ((UserInfo) item(rows(controller.get(), 1), 0)).getId());
        }
    }

    // hot users, thanks list

    @Test
    public void hotUsersRankWithFollowButtonsAndTheThanksListShowsAmounts() throws Exception {
        logIn();
        HotUserActivity hot = start(HotUserActivity.class);
        assertEquals("人气榜", text(hot, "tv_title"));
        ListView list = list(hot);
        // Waits for more than one row instead of a fixed count, because the ranking depends on
        // whatever users the server already has.
        TestSupport.idleUntil(() -> count(list) > 1);
        UserInfo top = (UserInfo) item(list, 0);
        // In ranking mode the reward amount view is hidden.
        assertEquals(View.GONE, shown(list, 0).findViewById(ResFinder.getId("tv_reward_amount")).getVisibility());
        TextView follow = shown(list, 0).findViewById(ResFinder.getId("comm_user_follow"));
        follows(follow, "已关注");
        follows(follow, "关注");
        tapRow(list, 0);
        assertEquals(top.getId(), next(hot, UserInfoActivity.class).getIntExtra("UserId", -1));

        // The extras here are named "type" and "feedId", in lower case, and select the thanks list
        // for feed 2. The test expects two givers with amounts in the order shown.
        HotUserActivity thanks = start(HotUserActivity.class, "type", 1, "feedId", 2);
        assertEquals("感谢列表", text(thanks, "tv_title"));
        ListView givers = rows(thanks, 2);
        assertEquals("¥ 5.00|¥ 12.00", text(shown(givers, 0), "tv_reward_amount") + "|" + text(shown(givers, 1), "tv_reward_amount"));
    }

    // user search

    @Test
    public void searchFindsUsersByKeywordAndARowOpensTheProfile() throws Exception {
        logIn();
        int found = user("搜索目标");
        UserSearchActivity search = start(UserSearchActivity.class);
        ((TextView) view(search, "search_edit_text")).setText("目标");
        view(search, "btn_search").performClick();
        ListView list = rows(search, 1);
        assertEquals("搜索目标", text(shown(list, 0), "tv_user_name"));
        tapRow(list, 0);
        assertEquals(found, next(search, UserInfoActivity.class).getIntExtra("UserId", -1));
    }

    /**
     * The search button follows the input: disabled when empty and enabled once there is text.
     */
    @Test
    public void anEmptyKeywordSearchesNothing() throws Exception {
        logIn();
        UserSearchActivity search = start(UserSearchActivity.class);
        View button = view(search, "btn_search");
        TextView input = view(search, "search_edit_text");
        assertFalse(button.isEnabled());
        input.setText("x");
        assertTrue(button.isEnabled());
        input.setText("");
        assertFalse(button.isEnabled());
        // Sends the keyboard's search action on an empty field. The empty view and the "没有搜到数据"
        // toast appear instead of a results list.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        TestSupport.idleUntil(() -> view(search, "ml_comm_baseview").isShown());
        assertEquals("没有搜到数据", ShadowToast.getTextOfLatestToast());
    }

    private static boolean loading(Activity a) throws Exception {
        // Reads the private mLoading flag of RefreshLayout by reflection. true means a load is
        // still pending.
        java.lang.reflect.Field loading = RefreshLayout.class.getDeclaredField("mLoading");
        loading.setAccessible(true);
        return loading.getBoolean(view(a, "ml_comm_user_swipe_layout"));
    }

    /** Past the last page a pull up asks for nothing, so no load stays pending. */
    @Test
    public void pullingUpPastTheLastPageLeavesNoLoadPending() throws Exception {
        int me = logIn();
        // The search finds this one user, and each of the three message lists gets one message, so
        // each screen shows a single, final page.
        messagesFor(me, user("末页用户"));
        UserSearchActivity search = start(UserSearchActivity.class);
        ((TextView) view(search, "search_edit_text")).setText("末页用户");
        view(search, "btn_search").performClick();
        rows(search, 1);
        pullUp(search);
        assertFalse(loading(search));
        // Types 0, 1 and 2 are the mention, reply and system lists, and each is pulled up past its
        // only page.
        for (int type = 0; type < 3; type++) {
            MsgListActivity list = start(MsgListActivity.class, "Type", type);
            rows(list, 1);
            pullUp(list);
            assertFalse(loading(list));
        }
    }

    // messages

    /** My post, a reply to it and a post mentioning me; my post's id. */
    private static int messagesFor(int me, int other) {
        // The id comes from the "feed" object in the server's reply.
        int post = as(me, "/feed/send", "topicId=9&feedType=1&title=我的帖&content=我的正文").getJSONObject("feed").getIntValue("id");
        as(other, "/comment/send", "feedId=" + post + "&content=写得好");
        // replyUserIds names me, so this post counts as a mention of me.
        as(other, "/feed/send", "topicId=9&feedType=1&title=提到你&content=提到你&replyUserIds=" + me);
        // Keeps the stored user object so that the wait below can tell when the context stores a
        // new one.
        UserInfo before = MLContext.getInstance(app()).getUser();
        start(CircleActivity.class); // the community home refetches the user
        // Compares object identity, not values. The wait ends as soon as a different UserInfo is
        // stored, even if its counts are the same.
        TestSupport.idleUntil(() -> MLContext.getInstance(app()).getUser() != before);
        return post;
    }

    @Test
    public void messageKindsShowUnreadCountsAndOpeningRepliesClearsThem() throws Exception {
        int me = logIn();
        int post = messagesFor(me, user("回复者"));
        // Built through a controller so the same message-kind screen can be paused while the
        // replies list runs, then resumed to check its counts.
        ActivityController<MsgMoldActivity> controller =
                Robolectric.buildActivity(MsgMoldActivity.class, new Intent(app(), MsgMoldActivity.class).putExtras(new Bundle())).setup();
        ListView kinds = view(controller.get(), "lv_msg_mold");
        assertEquals(4, kinds.getAdapter().getCount());
        assertEquals("喜欢我的", text(shown(kinds, 3), "tv_msg_text"));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Each of the first three kinds shows its label followed by its unread count, and each
            // count is 1.
            shown.append(text(shown(kinds, i), "tv_msg_text")).append(text(shown(kinds, i), "ml_msg_count")).append('|');
        }
        assertEquals("@我的1|回复我的1|系统通知1|", shown.toString());

        tapRow(kinds, 1);
        Intent open = next(controller.get(), MsgListActivity.class);
        assertEquals(1, open.getIntExtra("Type", -1));
        controller.pause();
        // Replays the intent taken from the kinds screen, so the replies list opens with Type 1.
        MsgListActivity replies = start(MsgListActivity.class, open);
        assertEquals("回复我的", text(replies, "tv_title"));
        ListView list = rows(replies, 1);
        // A reply row reads the replier's nick, a colon, then the comment text.
        assertEquals("回复者:写得好", text(shown(list, 0), "tv_msg_content"));
        // Opening the replies list brings the stored comment count to 0. On the server, the
        // comment count is 0 while referMe stays 1, so only replies are cleared.
        TestSupport.idleUntil(() -> MLContext.getInstance(app()).getUser().getComment() == 0);
        assertEquals("0,1", profile(me).getIntValue("comment") + "," + profile(me).getIntValue("referMe"));
        tapRow(list, 0);
        TestSupport.idleUntil(() -> shadowOf(replies).peekNextStartedActivity() != null);
        assertEquals(post, post(replies));

        // When it resumes, the kinds screen hides the replies count but still shows the mention
        // count.
        controller.resume();
        assertEquals(View.GONE, shown(kinds, 1).findViewById(ResFinder.getId("ml_msg_count")).getVisibility());
        assertEquals(View.VISIBLE, shown(kinds, 0).findViewById(ResFinder.getId("ml_msg_count")).getVisibility());
    }

    @Test
    public void atMeAndSystemListsShowTheirMessagesAndClearTheirCounts() throws Exception {
        int me = logIn();
        messagesFor(me, user("提到者"));
        MsgListActivity at = start(MsgListActivity.class, "Type", 0);
        assertEquals("@我的", text(at, "tv_title"));
        ListView mentions = rows(at, 1);
        // Mention rows hold the mentioning feed inside each list entry. Tapping a row opens that
        // feed.
        FeedInfo mention = ((AtMeMsgModel.DataBean.ListBean) item(mentions, 0)).getFeed();
        assertEquals("提到你", mention.getTitle());
        // Opening the mention list clears referMe, both in the stored user and on the server.
        TestSupport.idleUntil(() -> MLContext.getInstance(app()).getUser().getReferMe() == 0);
        assertEquals(0, profile(me).getIntValue("referMe"));
        tapRow(mentions, 0);
        assertEquals(mention.getId(), post(at));

        MsgListActivity system = start(MsgListActivity.class, "Type", 2);
        assertEquals("系统通知", text(system, "tv_title"));
        ListView notices = rows(system, 1);
        // The system list's single notice is the welcome message.
        assertEquals("欢迎加入社区，先去看看大家在聊什么吧。", ((SystemMsgModel.DataBean.ListBean) item(notices, 0)).getContent());
        // Viewing the system list clears the server's message count. The reply count stays at 1,
        // because the replies list was never opened.
        TestSupport.idleUntil(() -> profile(me).getIntValue("message") == 0);
        assertEquals(1, profile(me).getIntValue("comment"));
    }
}
