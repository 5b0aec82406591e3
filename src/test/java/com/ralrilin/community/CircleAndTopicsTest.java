/*
 * Robolectric tests that drive the community screens against the server that TestSupport reaches
 * over HTTP. Each test first sets who is logged in through logIn or logOut, which reset both
 * MLContext and PContext. It then starts a screen from the SDK or from a plain host Activity
 * through started(), checks the captured Intent, and opens the screen from it with open(). Tests
 * wait with TestSupport.idleUntil until rows arrive, then reduce both the screen's list (shown)
 * and the server's own reply (server) to ordered post ids and compare them. Some tests first seed
 * data straight on the server with post(), follow() or a direct comment call.
 */
package com.ralrilin.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norveto.education.TestSupport.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.network.UIDataListener;
import com.norveto.education.PContext;
import com.norveto.education.TestSupport;
import com.norveto.education.ui.login.LoginActivity;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.ui.feed.CircleActivity;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.FeedListActivity;
import com.ralrilin.community.ui.feed.FeedListPresenter;
import com.ralrilin.community.ui.feed.TopicActivity;
import com.ralrilin.community.ui.main.BrowserActivity;
import com.ralrilin.community.ui.post.PostRichFeedActivity;
import com.ralrilin.community.ui.user.DefaultPersonalActivity;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.ui.user.UserSearchActivity;
import com.ralrilin.community.util.StringUtil;
import com.ralrilin.community.view.layout.TopicsHeaderLayout;
import com.ralrilin.community.view.widget.CheckedTextView;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedHeadModel;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FriendModel;
import com.ralrilin.core.bean.MessageEvent;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.impl.CommunityFactory;
import com.ralrilin.core.utils.ACache;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * Community home (CircleActivity), topic feed (FeedListActivity + FeedListFragment) and topic
 * page (TopicActivity + TopicFragment), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleAndTopicsTest {

    /**
     * Clears both the community-side and the app-side login holders, so the next screen or login
     * starts with no user in either.
     */
    private static void logOut() {
        MLContext.getInstance(app()).clear();
        PContext.getInstance(app()).clear();
    }

    /** A fresh community user (recharge 1) for the phone; returns its community id. */
    private static int logIn(String mobile) throws Exception {
        // TestSupport.logIn clears only PContext but waits on MLContext.isLogin(), so a community
        // login left over from an earlier test would end that wait before the new user is in;
        // logging out first prevents this.
        logOut();
        TestSupport.logIn(app(), mobile);
        // Read after the login chain has filled MLContext, so this is the new phone's community
        // id, not the previous user's.
        return MLContext.getInstance(app()).getUserId();
    }

    private static void follow(int userId) {
        // A one-element array, because the anonymous listener can only change state it reaches
        // through a final reference; the wait below ends when the success callback sets it.
        final boolean[] done = {false};
        // The SDK takes the user id as a String, hence the concatenation with an empty string.
        CommunityFactory.getCommSDK().addFriend(app(), userId + "", new UIDataListener<FriendModel>() {
            @Override
            public void onDataChanged(FriendModel data) {
                done[0] = true;
            }

            @Override
            public void onErrorHappened(int code, String msg) {
                // An error reply fails the test instead of leaving idleUntil to run into its
                // timeout.
                throw new AssertionError(msg);
            }
        });
        TestSupport.idleUntil(() -> done[0]);
    }

    /** Writes a post in the topic as the user, straight to the server; returns its id. */
    private static int post(int userId, int topicId) throws Exception {
        // Title and content are fixed; the server's reply holds the new post under "feed", whose
        // id is returned for later comparisons.
        return JSON.parseObject(TestSupport.call("/feed/send", "userId=" + userId + "&topicId=" + topicId + "&title=t&content=c"))
                .getJSONObject("feed").getIntValue("id");
    }

    /** The ids of the posts the server lists for the query, in its order. */
    private static List<Integer> server(String pathAndQuery) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Expects the reply shape data.list, an array of post objects, and keeps the server's
        // order so it can be compared with shown() as a list.
        for (Object f : JSON.parseObject(TestSupport.call(pathAndQuery, null)).getJSONObject("data").getJSONArray("list")) {
            ids.add(((JSONObject) f).getInteger("id"));
        }
        return ids;
    }

    /** The ids of the posts the list shows, header and footer rows left out. */
    private static List<Integer> shown(ListView list) {
        List<Integer> ids = new ArrayList<>();
        Adapter rows = list.getAdapter();
        // The ListView adapter counts header and footer rows too, so only the middle range is
        // read; for example, 1 header, 12 rows in total and 1 footer give positions 1 to 10, which
        // is 10 posts.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((FeedInfo) rows.getItem(i)).getId());
        }
        return ids;
    }

    /** The Activity the action starts, or null. */
    private static Intent started(Runnable action) {
        ShadowApplication apps = shadowOf(app());
        // The empty loop drains every Intent already recorded, so the one read after the action is
        // the one the action started.
        while (apps.getNextStartedActivity() != null) {
        }
        action.run();
        // Runs whatever the action posted to the main looper, since some taps start their screen
        // from a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the action started nothing, which the recharge test relies on.
        return apps.getNextStartedActivity();
    }

    /** The Intent a caller builds, given a plain Activity to start it from. */
    private static Intent started(Consumer<Activity> caller) {
        // Factory methods such as newInstance need an Activity to start from; a bare, set-up
        // Activity serves as that host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return started(() -> caller.accept(host));
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The main looper is not idled here; callers wait for their data with idleUntil.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.ml_comm_user_listview);
    }

    private static void tap(AdapterView<?> view, int position) {
        // performItemClick needs a row view, so one is built from the adapter with no view to
        // recycle, together with the adapter's id for that position.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getItemIdAtPosition(position));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a row of the filter pop-up the click on the anchor opened. */
    private static void pick(View anchor, int row) {
        anchor.performClick();
        // The popup read is the one the anchor click just showed; its lv_filter list holds the
        // filter choices.
        ListView rows = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_filter);
        tap(rows, row);
    }

    // ------------------------------------------------------------------ community home

    @Test
    public void communityOpensTheCircleWithFollowedPostsTopicsAndUnreadCount() throws Exception {
        int me = logIn("13900130001");
        // Following user 1 makes the followed-posts feed non-empty, so the circle shows posts
        // instead of hot users.
        follow(1);
        Intent intent = started(() -> CommunityFactory.getCommSDK().openCommunity(app()));
        assertStarts(CircleActivity.class, intent);
        CircleActivity circle = open(CircleActivity.class, intent);

        ListView feed = list(circle);
        TestSupport.idleUntil(() -> !shown(feed).isEmpty());
        // The circle's feed must match the server's myFocus list for this user, in the same order.
        assertEquals(server("/feed/myFocus?userId=" + me), shown(feed));
        // With followed posts present, the follow prompt stays hidden; the next test checks the
        // opposite case.
        assertEquals(View.GONE, circle.findViewById(R.id.focus_layout).getVisibility());
        assertEquals("1", text(circle, R.id.msg_num));

        AdapterView<?> topics = circle.findViewById(R.id.gv_topic);
        TestSupport.idleUntil(() -> topics.getAdapter() != null);
        assertEquals("学习交流", ((TopicInfo) topics.getAdapter().getItem(0)).getName());
        // Every ordinary topic opens its feed; the notice (id 5) is tapped below.
        for (int i = 0; i < topics.getCount(); i++) {
            TopicInfo info = (TopicInfo) topics.getAdapter().getItem(i);
            if (info != null && info.getId() != 5) {
                // Copied to a final local because the lambda cannot capture the changing loop
                // variable.
                int at = i;
                Intent topic = started(() -> tap(topics, at));
                assertStarts(FeedListActivity.class, topic);
                // The topic id travels to FeedListActivity in the "topicType" extra.
                assertEquals(info.getId(), topic.getIntExtra("topicType", 0));
            }
        }
    }

    @Test
    public void circleShowsHotUsersWhenNothingFollowedAndGatesThePersonalCentre() throws Exception {
        logOut();
        // Logged out, the circle hides the personal-centre entry.
        CircleActivity circle = open(CircleActivity.class, new Intent());
        assertEquals(View.GONE, circle.findViewById(R.id.layout_personal).getVisibility());
        AdapterView<?> hot = circle.findViewById(R.id.gv_hot);
        TestSupport.idleUntil(() -> hot.getCount() > 0);
        // Advances the main looper's clock by 1.6 s so anything the screen posted with a delay has
        // run before focus_layout is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.focus_layout).getVisibility());
        assertTrue(shown(list(circle)).isEmpty());

        // The notice topic opens its web page instead of a feed.
        AdapterView<?> topics = circle.findViewById(R.id.gv_topic);
        TestSupport.idleUntil(() -> topics.getAdapter() != null);
        int notice = 0;
        // Linear search for the topic with id 5; reading past the adapter's end fails the test if
        // there is none.
        while (((TopicInfo) topics.getAdapter().getItem(notice)).getId() != 5) {
            notice++;
        }
        int at = notice;
        Intent page = started(() -> tap(topics, at));
        assertStarts(BrowserActivity.class, page);
        assertEquals("社区公告", page.getStringExtra("title"));

        // A second, logged-in user opens a new circle, which must now show the personal centre and
        // let it and search start their screens.
        logIn("13900130002");
        circle = open(CircleActivity.class, new Intent());
        View personal = circle.findViewById(R.id.layout_personal);
        assertEquals(View.VISIBLE, personal.getVisibility());
        assertStarts(DefaultPersonalActivity.class, started(personal::performClick));
        View search = circle.findViewById(R.id.iv_search);
        assertStarts(UserSearchActivity.class, started(search::performClick));
    }

    // ------------------------------------------------------------------ topic feed

    @Test
    public void topicFeedListsPostsUnderItsHeaderAndOpensOneOrThePostEditor() throws Exception {
        logIn("13900130003");
        FeedListActivity feeds = open(FeedListActivity.class, started(host -> FeedListActivity.newInstance(host, 1)));
        ListView list = list(feeds);
        TestSupport.idleUntil(() -> !shown(list).isEmpty());
        assertEquals("最新回复", text(feeds, R.id.tv_title));
        // The feed's default is orderType 1 and feedType 0, so that server query gives the
        // expected order.
        assertEquals(server("/feed/list?topicId=1&orderType=1&feedType=0"), shown(list));

        // The header data comes from the server's feedHeaderModel: its topFeeds count must equal
        // the pinned-post rows, and its first hot user must be the first avatar.
        JSONObject header = JSON.parseObject(TestSupport.call("/feed/list?topicId=1", null)).getJSONObject("feedHeaderModel");
        assertEquals(header.getJSONArray("topFeeds").size(), ((ListView) feeds.findViewById(R.id.lv_top_feed)).getCount());
        assertEquals(header.getJSONArray("hotUsers").getJSONObject(0).getIntValue("id"),
                ((UserInfo) ((AdapterView<?>) feeds.findViewById(R.id.gv_avatar)).getItemAtPosition(0)).getId());
        AdapterView<?> tools = feeds.findViewById(R.id.gv_tools);
        // The tools grid fills asynchronously; the check is that it settles on two entries.
        TestSupport.idleUntil(() -> tools.getCount() == 2);

        // Tapping at the header count taps the first post row, whose FeedInfo goes to
        // FeedDetailActivity as the "FeedItem" extra.
        Intent detail = started(() -> tap(list, list.getHeaderViewsCount()));
        assertStarts(FeedDetailActivity.class, detail);
        assertEquals(shown(list).get(0).intValue(), ((FeedInfo) detail.getSerializableExtra("FeedItem")).getId());

        Intent editor = started(() -> feeds.findViewById(R.id.iv_post).performClick());
        assertStarts(PostRichFeedActivity.class, editor);
        // The post editor is opened for the same topic, passed again as "topicType".
        assertEquals(1, editor.getIntExtra("topicType", 0));
    }

    @Test
    public void sortFilterOrdersByLatestReplyFirstThenByWhatIsPicked() throws Exception {
        int me = logIn("13900130004");
        int older = post(me, 1301);
        // The sleeps put more than a second between the two posts and the comment, so their times
        // differ on the server.
        Thread.sleep(1100);
        int newer = post(me, 1301);
        Thread.sleep(1100);
        // Commenting on the older post gives it the latest reply, so the default latest-reply
        // order puts it first: [older, newer].
        TestSupport.call("/comment/send", "userId=" + me + "&feedId=" + older + "&content=up");

        FeedListActivity feeds = open(FeedListActivity.class, started(host -> FeedListActivity.newInstance(host, 1301)));
        ListView list = list(feeds);
        TestSupport.idleUntil(() -> shown(list).size() == 2);
        assertEquals(List.of(older, newer), shown(list));

        // Row 1 of the title filter switches the order so that the newer post comes first, and the
        // title text changes with it.
        pick(feeds.findViewById(R.id.layout_title), 1);
        TestSupport.idleUntil(() -> shown(list).get(0) == newer);
        assertEquals("最新发布", text(feeds, R.id.tv_title));
        assertEquals(List.of(newer, older), shown(list));
    }

    @Test
    public void followedAndRecommendedListsOpenTheTappedPostAndCannotPost() throws Exception {
        int me = logIn("13900130005");
        follow(1);
        // With -2 the screen lists the followed posts (checked against myFocus), has no header and
        // hides the post button.
        FeedListActivity focus = open(FeedListActivity.class, started(host -> FeedListActivity.newInstance(host, -2)));
        ListView list = list(focus);
        TestSupport.idleUntil(() -> !shown(list).isEmpty());
        assertEquals(server("/feed/myFocus?userId=" + me), shown(list));
        assertEquals(0, list.getHeaderViewsCount());
        Intent detail = started(() -> tap(list, 0));
        assertStarts(FeedDetailActivity.class, detail);
        assertEquals(shown(list).get(0).intValue(), ((FeedInfo) detail.getSerializableExtra("FeedItem")).getId());
        assertEquals(View.GONE, focus.findViewById(R.id.iv_post).getVisibility());

        FeedListActivity recommend = open(FeedListActivity.class, started(host -> FeedListActivity.newInstance(host, -1)));
        ListView all = list(recommend);
        TestSupport.idleUntil(() -> !shown(all).isEmpty());
        assertEquals(server("/feed/recommend?userId=" + me), shown(all));
        // With -1 the recommended list starts with a TopicsHeaderLayout header row, so position 0
        // holds no FeedInfo.
        assertTrue(all.getItemAtPosition(0) == null && all.getChildAt(0) instanceof TopicsHeaderLayout);
        assertEquals(View.GONE, recommend.findViewById(R.id.iv_post).getVisibility());
    }

    @Test
    public void postButtonAsksForLoginThenForRecharge() throws Exception {
        logOut();
        FeedListActivity feeds = open(FeedListActivity.class, started(host -> FeedListActivity.newInstance(host, 1)));
        // Logged out, the post button leads to LoginActivity instead of the editor.
        assertStarts(LoginActivity.class, started(() -> feeds.findViewById(R.id.iv_post).performClick()));

        logIn("13900130006");
        // Once logged in with recharge set to 0, the button starts nothing and only shows a toast.
        MLContext.getInstance(app()).setRecharge(0);
        assertNull(started(() -> feeds.findViewById(R.id.iv_post).performClick()));
        assertEquals("您还没有发言权限，请先充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        int me = logIn("13900130007");
        // Twelve posts: the first page shows 10, and the other 2 must come from loading the next
        // page.
        for (int i = 0; i < 12; i++) {
            post(me, 1302);
        }
        FeedListActivity feeds = open(FeedListActivity.class, started(host -> FeedListActivity.newInstance(host, 1302)));
        ListView list = list(feeds);
        TestSupport.idleUntil(() -> shown(list).size() == 10);
        // Scrolls until the list cannot move further down, so the pull below happens at the list's
        // end.
        while (list.canScrollList(1)) {
            list.scrollListBy(list.getHeight());
        }
        View refresh = feeds.findViewById(R.id.ml_comm_user_swipe_layout);
        long t = SystemClock.uptimeMillis();
        // An upward drag from y 400 through 250 to 100 on the swipe layout, with times 50 ms
        // apart, is the pull-up that asks for the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        TestSupport.idleUntil(() -> shown(list).size() == 12);
        // pageCount=20 makes the server return all 12 posts in one reply, to compare with both
        // pages as shown.
        assertEquals(server("/feed/list?topicId=1302&orderType=1&pageCount=20"), shown(list));
    }

    @Test
    public void listHeaderRules() throws Exception {
        int me = logIn("13900130010");
        // Topic 4, like 2, gets no banner header.
        FeedListActivity four = open(FeedListActivity.class, started(host -> FeedListActivity.newInstance(host, 4)));
        // Topic 4 gets no header rows at all.
        assertEquals(0, list(four).getHeaderViewsCount());

        // Pinning a fourth post sends the oldest pinned one from the header back to the list, for
        // good: unpinning another leaves two in the header.
        for (int i = 0; i < 4; i++) {
            post(me, 1303);
        }
        FeedListActivity feeds = open(FeedListActivity.class, started(host -> FeedListActivity.newInstance(host, 1303)));
        ListView list = list(feeds);
        TestSupport.idleUntil(() -> shown(list).size() == 4);
        List<FeedInfo> posts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Collected in list order, skipping header rows, before the pinning events move them.
            posts.add((FeedInfo) list.getItemAtPosition(list.getHeaderViewsCount() + i));
        }
        for (FeedInfo feed : posts) {
            feed.setIsTop(1);
            // Event type 3 with isTop set to 1 pins each post in turn; the header keeps at most 3,
            // so the first-pinned post drops back into the list and is its only row.
            EventBus.getDefault().post(new MessageEvent<FeedInfo>(3, feed));
        }
        Adapter top = ((ListView) feeds.findViewById(R.id.lv_top_feed)).getAdapter();
        assertEquals(3, top.getCount());
        assertEquals(List.of(posts.get(0).getId()), shown(list));
        posts.get(1).setIsTop(0);
        // Unpinning the second post shrinks the header to 2; the post dropped earlier does not
        // return to it.
        EventBus.getDefault().post(new MessageEvent<FeedInfo>(3, posts.get(1)));
        assertEquals(2, top.getCount());

        // Offline with no topics cached, the topic header and a hot-user request without listener
        // fail quietly.
        ACache.get(app()).remove("topics");
        // Removing the cached topics and the active network leaves the header layout empty;
        // getHotUsers with a null listener must return without throwing.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(new TopicsHeaderLayout(app()).isEmpty());
        FeedListPresenter presenter = new FeedListPresenter();
        presenter.setContext(app());
        presenter.getHotUsers(null);
    }

    /** The list header's model with its live part can be serialized; a config map keeps values of any kind. */
    @Test
    public void headerModelSerializesAndConfigMapsKeepEveryValue() throws Exception {
        FeedHeadModel head = new FeedHeadModel();
        head.setLiveModel(new FeedHeadModel.LiveModelBean());
        // writeObject throws if any part of the model, including the live-model part, cannot be
        // serialized; reaching the next line is the check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(head);
        HashMap<String, String> config = StringUtil.toHashMap("{\"n\":1,\"b\":true,\"s\":\"x\"}");
        // The number and boolean come back as their text, "1" and "true", alongside the string
        // "x".
        assertEquals("1|true|x", config.get("n") + "|" + config.get("b") + "|" + config.get("s"));
    }

    // ------------------------------------------------------------------ topic page

    @Test
    public void topicPageShowsItsHeaderAndThePostsOfEachTabAndTimeFilter() throws Exception {
        logIn("13900130008");
        // The first topic in the server's /feed/topics data array is passed to the page, whose
        // header shows its description and counts.
        TopicInfo topic = JSON.parseObject(TestSupport.call("/feed/topics", null)).getJSONArray("data").getObject(0, TopicInfo.class);
        TopicActivity page = open(TopicActivity.class, started(host -> TopicActivity.newInstance(host, topic)));
        assertEquals("学习交流", text(page, R.id.tv_title));
        assertEquals(topic.getDesc(), text(page, R.id.tv_topic_desc));
        assertEquals("帖子：" + topic.getFeedCount(), text(page, R.id.tv_topic_feed));
        assertEquals("成员：" + topic.getMemberCount(), text(page, R.id.tv_topic_people));

        ListView list = list(page);
        String query = "/feed/list?topicId=1&feedType=";
        TestSupport.idleUntil(() -> !shown(list).isEmpty());
        // The topic page starts on feedType 0 with orderType 1, matching this server query.
        assertEquals(server(query + "0&orderType=1"), shown(list));
        JSONObject header = JSON.parseObject(TestSupport.call(query + "0", null)).getJSONObject("feedHeaderModel");
        assertEquals(header.getJSONArray("topFeeds").size(), ((ListView) page.findViewById(R.id.lv_top_feed)).getCount());

        // Row 2 of the filter popup selects orderType 3 while keeping feedType 0.
        switches(list, () -> pick(page.findViewById(R.id.layout_filter), 2), server(query + "0&orderType=3"));
        assertEquals("最多喜欢", text(page, R.id.tv_filter));

        // The tabs change feedType (tv_top 2, tv_hot 1) while the chosen orderType 3 stays, and
        // only the last tab tapped stays checked.
        switches(list, page.findViewById(R.id.tv_top)::performClick, server(query + "2&orderType=3"));
        switches(list, page.findViewById(R.id.tv_hot)::performClick, server(query + "1&orderType=3"));
        assertTrue(((CheckedTextView) page.findViewById(R.id.tv_hot)).isChecked());
        assertFalse(((CheckedTextView) page.findViewById(R.id.tv_top)).isChecked());
    }

    /** After the click the list comes to show the posts given, which differ from those before. */
    private static void switches(ListView list, Runnable click, List<Integer> posts) {
        // The list must differ before the click, so the wait below cannot pass without the click
        // having changed it.
        assertNotEquals(posts, shown(list));
        click.run();
        TestSupport.idleUntil(() -> shown(list).equals(posts));
    }

    @Test
    public void godUsersPageHidesTheTopicHeaderAndListsHisPosts() throws Exception {
        int me = logIn("13900130009");
        UserInfoActivity profile = open(UserInfoActivity.class, started(host -> UserInfoActivity.newInstance(host, 1)));
        View god = profile.findViewById(R.id.imagebtn);
        // The button appears only after the profile's data has loaded, so the test waits for it
        // before tapping.
        TestSupport.idleUntil(() -> god.getVisibility() == View.VISIBLE);
        Intent intent = started(god::performClick);
        assertStarts(TopicActivity.class, intent);
        TopicActivity page = open(TopicActivity.class, intent);
        assertEquals("大神", text(page, R.id.tv_title));
        // This page hides the banner that topic pages otherwise show.
        assertEquals(View.GONE, page.findViewById(R.id.banner_view).getVisibility());
        ListView list = list(page);
        TestSupport.idleUntil(() -> !shown(list).isEmpty());
        // Its posts are compared with the server's list for topicId 1001 with the logged-in user's
        // id as userId.
        assertEquals(server("/feed/list?topicId=1001&orderType=1&feedType=0&userId=" + me), shown(list));
    }
}
