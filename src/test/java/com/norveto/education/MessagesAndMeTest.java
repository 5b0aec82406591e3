/*
 * Tests the Messages and Me tabs, the premium-course screens and the order forms under Robolectric
 * with native graphics, so the avatar bitmap holds real pixel colours. The @Before method logs in
 * a new random mobile number for each test, so that user's replies, notifications and plan start
 * empty on the server. Content is created on the server through TestSupport.call and
 * TestSupport.edu. The screen is then built with start(), idleUntil waits for its adapters, and
 * rows are read or clicked.
 */
package com.norveto.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norveto.education.model.SystemMsgInfo;
import com.norveto.education.ui.AndroidtoJs;
import com.norveto.education.ui.HtmlActivity;
import com.norveto.education.ui.jinpin.JinPinActivity;
import com.norveto.education.ui.jinpin.JinPinCourseDetailActivity;
import com.norveto.education.ui.jinpin.JinPinCourseListFragment;
import com.norveto.education.ui.me.SetActivity;
import com.norveto.education.ui.message.MessageListActivity;
import com.norveto.education.ui.message.SystemMsgActivity;
import com.norveto.education.ui.pay.OrderDetailActivity;
import com.norveto.education.ui.pay.SubmitOrderActivity;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.user.AtMeMsgFragment;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.wc310.gl.base.Session;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The Messages and Me tabs, the premium courses and the order forms. Native graphics,
 * so that the avatar's pixels can be read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesAndMeTest {

    private Application app;
    /**
     * The user logged in for the current test. Tests read its name, token and mobile.
     */
    private User user;

    /** A fresh user each time; the previous test's user is logged out first, as SetActivity does. */
    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PContext.getInstance(app).clear();
        // The clear comes before the login, so no earlier user's session is mixed in.
        user = TestSupport.logIn(app, newMobile());
    }

    private static String newMobile() {
        // "13912" plus six random digits, zero-padded: 42 gives 13912000042, an eleven-digit
        // number.
        return "13912" + String.format("%06d", (int) (Math.random() * 1000000));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the lifecycle through resume, so views and the first requests exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and returns the Intent of the Activity it started. */
    private static Intent click(Activity from, View view) {
        // performClick returns true only if a click listener ran. The Intent is null when the
        // click started nothing.
        assertTrue(view.performClick());
        // A condition that is already true still lets pending main-thread work run before the
        // started Activity is read.
        TestSupport.idleUntil(() -> true);
        return shadowOf(from).getNextStartedActivity();
    }

    private static Fragment shown(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Only added and not hidden counts, so a tab that was added and later hidden gives null.
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    /** Lays the list out tall enough to show every row, as a scroll to its end does. */
    private static void showAll(View list) {
        // Exact 1000×20000 specs make the list create a child for each item, so getChildAt reaches
        // them all, and the list reaches its end, which starts paging.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    private static View withText(View v, String text) {
        // A depth-first search for the first TextView whose whole text equals text. It returns
        // null when none matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The colour of the picture's background, just inside the top of the round crop. */
    private static int colour(ImageView view) {
        // Returns 0 until the picture has loaded as a BitmapDrawable, so callers can poll it.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the horizontal centre at a twelfth of the height, e.g. (50, 8) in a 100×100
        // bitmap.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 12);
    }

    /** Posts as the community user and returns the new post's id. */
    private static String postFeed(int userId) throws Exception {
        // The id is returned as a string because the tests compare it with String.valueOf of a
        // FeedInfo id.
        return JSON.parseObject(TestSupport.call("/feed/send", "loginUserId=" + userId + "&topicId=0&content=hello"))
                .getJSONObject("feed").getString("id");
    }

    private static void comment(int userId, String feed, String text) throws Exception {
        TestSupport.call("/comment/send", "loginUserId=" + userId + "&feedId=" + feed + "&content=" + text);
    }

    // ---------------------------------------------------------------- the screens

    @Test
    public void messagesTabListsRepliesAndNotifications() throws Exception {
        // User 2 comments on the logged-in user's own post, giving exactly one reply for the
        // Messages tab.
        comment(2, postFeed(MLContext.getInstance(app).getUserId()), "nice");
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        main.findViewById(R.id.llBottomTabTab2).performClick();
        TestSupport.idleUntil(() -> shown(main, "tab2") != null);
        View tab = shown(main, "tab2").getView();

        MessageListActivity replies = start(MessageListActivity.class, click(main, tab.findViewById(R.id.layout_comment)));
        ListView rows = replies.findViewById(com.ralrilin.community.R.id.ml_comm_user_listview);
        TestSupport.idleUntil(() -> rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        // Rows are bound through getView directly, so no layout is needed. The row shows the
        // commenter's nick and the text joined by a colon.
        assertEquals("小雨:nice", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(com.ralrilin.community.R.id.tv_msg_content)).getText().toString());

        SystemMsgActivity system = start(SystemMsgActivity.class, click(main, tab.findViewById(R.id.layout_notify)));
        RecyclerView notes = system.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> !((BaseQuickAdapter<?, ?>) notes.getAdapter()).getData().isEmpty());
        showAll(notes);
        // A new user's only notification is the welcome text.
        assertEquals("欢迎加入！选一个专业，把课程加入学习计划吧。",
                ((TextView) notes.getChildAt(0).findViewById(R.id.ml_tv_notify_content)).getText().toString());

        MessageListActivity likes = start(MessageListActivity.class, click(main, tab.findViewById(R.id.layout_like)));
        // The likes row opens the same MessageListActivity, whose fragment tagged messageFragment1
        // must be an AtMeMsgFragment.
        assertTrue(likes.getSupportFragmentManager().findFragmentByTag("messageFragment1") instanceof AtMeMsgFragment);
    }

    @Test
    public void meTabShowsTheUserOpensItsPagesAndLogsOut() throws Exception {
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        main.findViewById(R.id.llBottomTabTab3).performClick();
        TestSupport.idleUntil(() -> shown(main, "tab3") != null);
        View tab = shown(main, "tab3").getView();
        TextView name = tab.findViewById(R.id.tv_name);
        ImageView avatar = tab.findViewById(R.id.iv_avatar);
        assertEquals(user.getUsername(), name.getText().toString());
        // The avatar loads later, so the test waits until the sampled pixel has the default
        // picture's background colour.
        TestSupport.idleUntil(() -> colour(avatar) == Color.parseColor("#9aa5b1"));

        // The page's JS calls the bridge on its own thread.
        Thread js = new Thread(() -> {
            // Both calls run off the main thread, and the test then expects the name and avatar to
            // change after idling the main looper.
            new AndroidtoJs(main).updateUserNick("新名字");
            new AndroidtoJs(main).updateUserAvatar(Hosts.use() + "/files/avatar-2.png");
        });
        js.start();
        js.join();
        TestSupport.idleUntil(() -> name.getText().toString().equals("新名字") && colour(avatar) == Color.parseColor("#d86b8e"));

        int[] rows = {R.id.layout_user_info, R.id.tv_teach, R.id.tv_address, R.id.tv_coin, R.id.tv_order, R.id.tv_feedback};
        // The profile row's route carries the community user id. The other rows use fixed routes
        // under the same H5 base.
        String[] pages = {"userRecord?tuid=" + MLContext.getInstance(app).getUserId(), "headmaster", "address", "invite", "orderList", "feedback"};
        for (int i = 0; i < rows.length; i++) {
            Intent page = click(main, tab.findViewById(rows[i]));
            assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://www.app.example/h5/#/" + pages[i], page.getStringExtra("url"));
        }
        HtmlActivity html = start(HtmlActivity.class, click(main, tab.findViewById(R.id.tv_order)));
        // The WebView loads the url with the user's token and userId appended as query parameters.
        assertEquals("http://www.app.example/h5/#/orderList?token=" + user.getToken() + "&userId=" + user.getUserId(),
                shadowOf((WebView) html.findViewById(R.id.webview)).getLastLoadedUrl());

        SetActivity set = start(SetActivity.class, click(main, tab.findViewById(R.id.tv_set)));
        assertEquals("http://www.app.example/about", click(set, set.findViewById(R.id.tv_about)).getStringExtra("url"));
        // Logout must clear PContext, the community context and Session, and bring MainTabActivity
        // back to tab0 with tab3 hidden.
        set.findViewById(R.id.tv_logout).performClick();
        TestSupport.idleUntil(set::isFinishing);
        assertFalse(PContext.getInstance(app).isLogin());
        assertFalse(MLContext.getInstance(app).isLogin());
        assertNull(Session.get());
        assertNotNull(shown(main, "tab0"));
        assertNull(shown(main, "tab3"));
    }

    @Test
    public void premiumCoursesShowTabsListsAndTheCourseListPopup() throws Exception {
        // Course 103 is put in the plan first. Its course-list popup below lists 4 items.
        assertTrue(TestSupport.edu("addplan", Ok.create("courseId", "103")).isOk());
        JinPinActivity jinPin = start(JinPinActivity.class, new Intent());
        View tabs = jinPin.findViewById(R.id.magic_indicator);
        ViewPager pager = jinPin.findViewById(R.id.viewPager);
        assertEquals(8, pager.getAdapter().getCount());
        withText(tabs, "学历提升").performClick();
        // Tapping the tab's text moves the pager to page 4. The view of the fragment returned by
        // getItem(4) is then read.
        TestSupport.idleUntil(() -> pager.getCurrentItem() == 4);
        JinPinCourseListFragment page = (JinPinCourseListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(4);
        RecyclerView rows = page.getView().findViewById(R.id.recyclerView);
        // The empty view counts as a row until the list has come.
        TestSupport.idleUntil(() -> !((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        showAll(rows);
        Intent detail = click(jinPin, rows.getChildAt(0));
        // The first row opens the detail screen with the Course as the "Course" extra.
        assertEquals("数据结构", ((Course) detail.getSerializableExtra("Course")).getTitle());

        JinPinCourseDetailActivity course = start(JinPinCourseDetailActivity.class, detail);
        String tag = "JinPinCourseListFragment";
        // Opening and closing twice checks that the popup shows again after close, with 4 items
        // each time.
        for (int i = 0; i < 2; i++) {
            course.findViewById(R.id.courseList).performClick();
            TestSupport.idleUntil(() -> shown(course, tag) != null);
            View popup = shown(course, tag).getView();
            assertEquals(4, ((RecyclerView) popup.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            popup.findViewById(R.id.close).performClick();
            TestSupport.idleUntil(() -> shown(course, tag) == null);
        }
    }

    @Test
    public void orderFormsOpen() {
        // Opened with no extras, the order detail shows the pay button and hides afterSale.
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class));
        assertEquals("订单详情", ((TextView) detail.findViewById(zuo.biao.library.R.id.tvBaseTitle)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.afterSale).getVisibility());

        Course course = JSON.parseObject("{courseId:'103',title:'数据结构'}", Course.class);
        JinPinCourseDetailActivity from = start(JinPinCourseDetailActivity.class, new Intent().putExtra("Course", course));
        // open() starts SubmitOrderActivity from the course detail screen. The agree control only
        // shows a toast.
        SubmitOrderActivity.open(from, course);
        SubmitOrderActivity submit = start(SubmitOrderActivity.class, shadowOf(from).getNextStartedActivity());
        assertEquals("确认订单", ((TextView) submit.findViewById(zuo.biao.library.R.id.tvBaseTitle)).getText().toString());
        submit.findViewById(R.id.agree).performClick();
        assertEquals("显示协议", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- the rules they rest on

    @Test
    public void repliesAreOthersOnlyPageOnPullUpAndOpenTheirPost() throws Exception {
        int me = MLContext.getInstance(app).getUserId();
        String feed = postFeed(me);
        // The user's own comment is not a reply. User 2's 12 comments are, and the first page
        // holds 10 of them.
        comment(me, feed, "mine");
        for (int i = 0; i < 12; i++) {
            comment(2, feed, "r" + i);
        }
        MessageListActivity replies = start(MessageListActivity.class, new Intent().putExtra("type", 0));
        ListView rows = replies.findViewById(com.ralrilin.community.R.id.ml_comm_user_listview);
        TestSupport.idleUntil(() -> rows.getAdapter().getCount() > 0);
        assertEquals(10, rows.getAdapter().getCount());
        // Opening the list resets the server's comment counter for this user to 0.
        assertEquals(0, JSON.parseObject(TestSupport.call("/user/getUserInfo", "loginUserId=" + me))
                .getJSONObject("user").getIntValue("comment"));

        View swipe = replies.findViewById(com.ralrilin.community.R.id.ml_comm_user_swipe_layout);
        showAll(swipe);
        // A DOWN at y=900 and an UP at y=300, 50 ms apart, is a quick upward swipe that loads the
        // next page.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500, 300, 0));
        TestSupport.idleUntil(() -> rows.getAdapter().getCount() > 10);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            texts.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(com.ralrilin.community.R.id.tv_msg_content)).getText().toString());
        }
        // Newest first: r11 at the top, r0 last. Twelve distinct texts in twelve rows means page 2
        // added only the remaining two and repeated none.
        assertEquals("小雨:r11", texts.get(0));
        assertEquals("小雨:r0", texts.get(11));
        assertEquals(12, new LinkedHashSet<>(texts).size());
        assertEquals(12, texts.size());

        showAll(swipe);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // peek waits for the start without consuming it, so getNextStartedActivity can still read
        // it.
        TestSupport.idleUntil(() -> shadowOf(replies).peekNextStartedActivity() != null);
        Intent post = shadowOf(replies).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(feed, String.valueOf(((FeedInfo) post.getSerializableExtra("FeedItem")).getId()));
    }

    @Test
    public void notificationsAreTheUsersOwnNewestFirstPagedWithoutRepeatsAndALostLoginIsTold() throws Exception {
        String mobile = user.getMobile();
        PContext.getInstance(app).clear();
        TestSupport.logIn(app, newMobile());
        // An order by another user (class 1201) must not appear in this user's notifications.
        assertTrue(TestSupport.edu("createorder", Ok.create("classId", 1201L)).isOk());
        PContext.getInstance(app).clear();
        TestSupport.logIn(app, mobile);
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Each id is inserted at index 0, so orders ends newest first, matching the list.
            orders.add(0, TestSupport.edu("createorder", Ok.create("classId", 1101L)).stringInData("orderId"));
        }
        SystemMsgActivity system = start(SystemMsgActivity.class, new Intent());
        RecyclerView list = system.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TestSupport.idleUntil(() -> adapter.getData().size() > 0);
        assertEquals(10, adapter.getData().size());
        // Reaching the end of the list loads the second page.
        showAll(list);
        TestSupport.idleUntil(() -> adapter.getData().size() > 10);
        // A second layout and a 300 ms wait give a duplicate load the chance to append, which the
        // count of 12 would catch.
        showAll(list);
        Thread.sleep(300);
        TestSupport.idleUntil(() -> true);
        List<String> texts = new ArrayList<>();
        for (Object info : adapter.getData()) {
            texts.add(((SystemMsgInfo) info).getText());
        }
        assertEquals(12, texts.size());
        for (int i = 0; i < 11; i++) {
            assertTrue(texts.get(i), texts.get(i).startsWith("订单 " + orders.get(i) + "（"));
        }
        // Eleven order notices newest first, then the welcome note last.
        assertTrue(texts.get(11).startsWith("欢迎加入"));

        // A login on another phone renews the token: the screen tells the server's answer.
        TestSupport.call("/login", "mobile=" + mobile + "&captcha=" + TestSupport.smsCode(mobile));
        start(SystemMsgActivity.class, new Intent());
        // The old token is now refused, and the screen shows the server's message as a toast.
        TestSupport.idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
