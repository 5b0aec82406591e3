/*
 * Drives the Home and Learn screens under Robolectric against the local HTTP server that Hosts
 * starts, and compares what the views show with what the same server returns when TestSupport.call
 * queries it directly. Each test starts logged out because the @Before method clears PContext, and
 * tests that need a user log in through TestSupport first. The helpers flatten visible text
 * (text), force a tall layout so that list children exist (rows), and pop the next started Intent
 * from the shadow Application (next, startNext). Most tests therefore build an Activity, wait with
 * idleUntil for data, lay the view out, tap it, then check the Intent that was started.
 */
package com.norveto.education;

import static com.norveto.education.TestSupport.call;
import static com.norveto.education.TestSupport.edu;
import static com.norveto.education.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brarivel.net.ApiRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norveto.education.ui.HtmlActivity;
import com.norveto.education.ui.MainActivity;
import com.norveto.education.ui.learn.AppCourseItemListActivity;
import com.norveto.education.ui.learn.PublicCourseActivity;
import com.norveto.education.ui.learn.SubjectListActivity;
import com.norveto.education.ui.login.LoginActivity;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.post.PostRichFeedActivity;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.wc310.gl.base.activity.UpFetchActivity;
import com.wc310.gl.base.http.RequestWork;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.base.tools.ACache;
import com.wc310.gl.edu.learn.CourseItemListActivity;
import com.wc310.gl.edu.learn.CourseListActivity;
import com.wc310.gl.edu.learn.HomeCourseListActivity;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.Degree;
import com.wc310.gl.edu_bean.Subject;
import com.wc310.gl.edu_bean.User;
import com.zentarex.common.widget.XButton;
import com.zentarex.common.widget.XTextView;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The Home tab (feed and header) and the learning plan: Learn tab, public courses, lessons, course
 * lists and MainActivity, run against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndLearnTest {

    /**
     * Each test resets this to the Robolectric application. shadowOf(app) records Activity starts,
     * which next() pops one at a time in order.
     */
    private Application app;

    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        // Clearing PContext keeps a login from carrying over from an earlier test, so tests that
        // expect the login screen see a logged-out app.
        PContext.getInstance(app).clear();
    }

    // ------------------------------------------------------------------ helpers

    /** The texts of the visible TextViews under view, joined by "|". */
    private static String text(View view) {
        StringBuilder b = new StringBuilder();
        // A view that is not VISIBLE returns "" without visiting its children, so text inside a
        // hidden or gone container never appears, whatever the children's own visibility.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each visible TextView adds its text and then '|'. A row with title A and teacher B
        // therefore gives "A|B|", which is why the expected strings end with '|'.
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        // Children are visited depth first in child order, so the joined text follows the layout
        // order of the views.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Lays the list out tall enough to hold every row and returns its rows. */
    private static List<View> rows(ViewGroup list) {
        // Exact 720×20000 specs make the adapter-backed list bind enough children for every item,
        // since only rows that fit the height are created.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<View> rows = new ArrayList<>();
        // Children come back in layout order, so with the list at its top child i is adapter
        // position i.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The next Activity started, which must be of the given class. */
    private Intent next(Class<?> type) {
        // getNextStartedActivity consumes the oldest unread start. Mapping a null Intent to a null
        // class name turns a missing start into an equality failure that names the expected class,
        // rather than a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T startNext(Class<T> type) {
        // Building from the Intent the app actually sent passes the caller's extras to onCreate.
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    private static Fragment tab(MainTabActivity a, int position) {
        // Tab fragments are found by the tag "tab" plus their position. The result is null until
        // that tab has been added.
        return a.getSupportFragmentManager().findFragmentByTag("tab" + position);
    }

    /** The server's Home feed page, as HomeFragment asks for it. */
    private static JSONArray feed(int feedType, int page) {
        try {
            // Asks for the same URL and page size (10) that the Home list uses. The tests below
            // match the first list to feedType 1 and the list after tv_new to feedType 0.
            return JSON.parseObject(call("/feed/list?orderType=2&topicId=1&feedType=" + feedType + "&userId=&pageIndex=" + page + "&pageCount=10", null))
                    .getJSONObject("data").getJSONArray("list");
        } catch (Exception e) {
            // Wrapping every failure as an AssertionError lets callers, including the idleUntil
            // conditions, skip handling checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static void drag(View view, float fromY, float toY) {
        // Makes a vertical swipe at x=100: one DOWN, ten MOVEs 10 ms apart that each cover a tenth
        // of the distance, then an UP at 120 ms. For (1500, 500) the moves reach 1400, 1300 … 500,
        // so the layout sees a gradual 1000-pixel pull upward rather than a jump.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Ends the pull-to-refresh spinner's animation, as the next frames would on a screen (nothing
     * draws frames here); the layout then tells its listener when the pull asked for a refresh.
     */
    private static void spinnerSettles(ViewGroup layout) throws Exception {
        // onAnimationEnd is protected on View, so reflection opens it and the method calls it
        // directly.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only children that still hold an Animation are ended. Children without one are
            // skipped.
            if (layout.getChildAt(i).getAnimation() != null) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    // ------------------------------------------------------------------ Home feed

    @Test
    public void homeFeedShowsTheServerPostsAndATapOpensThePost() throws Exception {
        // The test runs logged out, so the Home feed loads without a user.
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = a.findViewById(R.id.ml_comm_user_listview);
        JSONArray hot = feed(1, 1);
        // The adapter holds one extra row before the posts and one after them. With 10 posts the
        // count reaches 12, which is why post i is checked at row i + 1.
        idleUntil(() -> list.getAdapter().getCount() == hot.size() + 2);
        List<View> rows = rows(list);
        for (int i = 0; i < hot.size(); i++) {
            assertTrue(text(rows.get(i + 1)).contains(hot.getJSONObject(i).getJSONObject("fromUser").getString("nick")));
        }
        // Row 2 is the second post (index 1 in hot). The click must start FeedDetailActivity with
        // that post as the serializable "FeedItem" extra.
        list.performItemClick(rows.get(2), 2, 2);
        FeedInfo post = (FeedInfo) next(FeedDetailActivity.class).getSerializableExtra("FeedItem");
        assertEquals(hot.getJSONObject(1).getIntValue("id"), post.getId());
    }

    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        // Skips the first and last adapter positions, which are not posts, and reads each FeedInfo
        // id in display order.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            ids.add(((FeedInfo) list.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    private static List<Integer> ids(JSONArray... pages) {
        List<Integer> ids = new ArrayList<>();
        // The pages are joined in argument order, so ids(page1, page2) is the expected content
        // after one load-more.
        for (JSONArray page : pages) {
            for (int i = 0; i < page.size(); i++) {
                ids.add(page.getJSONObject(i).getIntValue("id"));
            }
        }
        return ids;
    }

    @Test
    public void hotAndNewSortTheFeedPullDownRefreshesAndPullUpLoadsPagesUntilTheLast() throws Exception {
        // Ids of the posts this test sends, deleted in the finally block so that later tests see
        // the server's original feed.
        List<Integer> added = new ArrayList<>();
        try {
            // Tops the new-sort feed up to at least 12 posts, so page 1 is full and page 2 exists.
            // With 7 posts the loop sends 5 (i = 7..11). Only two pages are counted, so the start
            // value is at most 20 and then nothing is sent.
            for (int i = ids(feed(0, 1), feed(0, 2)).size(); i < 12; i++) {
                added.add(JSON.parseObject(call("/feed/send", "loginUserId=4&topicId=1&title=t" + i + "&content=c" + i))
                        .getJSONObject("feed").getIntValue("id"));
            }
            MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            ListView list = a.findViewById(R.id.ml_comm_user_listview);
            RefreshLvLayout refresh = a.findViewById(R.id.ml_comm_user_swipe_layout);
            // The list first shows the hot sort.
            idleUntil(() -> ids(list).equals(ids(feed(1, 1))));

            // tv_new reloads page 1 of the new sort. Exactly 10 rows confirms a full first page.
            a.findViewById(R.id.tv_new).performClick();
            idleUntil(() -> ids(list).equals(ids(feed(0, 1))));
            assertEquals(10, ids(list).size());

            // Selecting the last row and laying out puts the list at its bottom, which the pull-up
            // needs before it counts as a load-more.
            list.setSelection(list.getAdapter().getCount() - 1);
            rows(list);
            drag(refresh, 1500, 500);
            // The footer text is checked straight after the drag, with no idling, so it must
            // appear before any response arrives.
            assertTrue(text(list).contains("正在加载..."));
            // After the response, page 2 is appended behind page 1 and the footer text goes away.
            idleUntil(() -> ids(list).equals(ids(feed(0, 1), feed(0, 2))));
            assertFalse(text(list).contains("正在加载..."));
            // The server marks page 2 as the last page, so the pull-up that follows must not start
            // another load.
            assertTrue(JSON.parseObject(call("/feed/list?topicId=1&pageIndex=2", null)).getJSONObject("data").getBooleanValue("lastPage"));

            drag(refresh, 1500, 500);
            assertFalse(text(list).contains("正在加载..."));

            // Back at the top, a downward pull from 100 to 1500 has to start the refresh spinner.
            list.setSelection(0);
            rows(list);
            drag(refresh, 100, 1500);
            assertTrue(refresh.isRefreshing());
            // Without frames the spinner's animation never ends, and the layout tells its listener
            // to refresh only once it has ended.
            spinnerSettles(refresh);
            // A refresh replaces the list with page 1 rather than adding to it.
            idleUntil(() -> !refresh.isRefreshing() && ids(list).equals(ids(feed(0, 1))));
        } finally {
            // Runs even when an assertion fails, and deletes with the same loginUserId that sent
            // the posts.
            for (int id : added) {
                call("/feed/delete", "loginUserId=4&feedId=" + id);
            }
        }
    }

    // ------------------------------------------------------------------ Home header

    @Test
    public void headerBannerMenuAndPostButtonLeadOn() throws Exception {
        // The user is logged in so that the menu and the post button lead on instead of to
        // LoginActivity.
        TestSupport.logIn(app, "13710100001");
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        JSONArray banners = JSON.parseObject(call("/getbanner", "")).getJSONArray("data");
        JSONArray degrees = JSON.parseObject(call("/getdegree", "")).getJSONArray("data");
        GridView menu = a.findViewById(R.id.gv_menu);
        // The grid shows one cell per degree the server returns, and each cell's only visible text
        // is the degree name.
        idleUntil(() -> menu.getAdapter().getCount() == degrees.size());
        List<View> cells = rows(menu);
        for (int i = 0; i < degrees.size(); i++) {
            assertEquals(degrees.getJSONObject(i).getString("name") + "|", text(cells.get(i)));
        }
        menu.performItemClick(cells.get(1), 1, 1);
        // Cell 1 opens SubjectListActivity with "current" 1 and the full degree list, whose second
        // entry has id "2".
        Intent subjects = next(SubjectListActivity.class);
        assertEquals(1, subjects.getIntExtra("current", -1));
        assertEquals("2", ((List<Degree>) subjects.getSerializableExtra("degrees")).get(1).getDegreeId());

        // The banner's ViewPager is the first child of banner_view. Its adapter fills only after
        // the banner request returns.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner_view)).getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == banners.size());
        tapBanner(a, 1);
        Intent page = next(HtmlActivity.class);
        // Banner page 1 opens HtmlActivity with that banner's banner_link as url and its
        // banner_name as title.
        assertEquals(banners.getJSONObject(1).getString("banner_link"), page.getStringExtra("url"));
        assertEquals(banners.getJSONObject(1).getString("banner_name"), page.getStringExtra("title"));

        a.findViewById(R.id.tv_post).performClick();
        // The post button opens the rich-post screen with topicType 1.
        assertEquals(1, next(PostRichFeedActivity.class).getIntExtra("topicType", 0));
    }

    /** Taps the banner's page at position. */
    private static void tapBanner(MainTabActivity a, int position) {
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner_view)).getChildAt(0);
        // A jump with no smooth scroll, followed by a layout, places page p at left = p × width.
        // With the 720-pixel width that rows() gives, page 1 is the child whose left is 720, and
        // only that child is clicked.
        pager.setCurrentItem(position, false);
        rows(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void headerKeepsTheCachedBannerAndMenuWhenTheServerRefuses() throws Exception {
        // This token is not accepted, so the banner and menu requests fail and the header has to
        // use ACache.
        PContext.getInstance(app).setUser(JSON.parseObject("{userId:1,token:'expired'}", User.class));
        // Two cached banners, the second with an empty link, and one cached menu entry, stored
        // under the keys the header reads.
        ACache.get(app).put("banner", "[{banner_name:'a',banner_url:'x',banner_link:'http://cached.example/'},{banner_name:'b',banner_url:'y',banner_link:''}]");
        ACache.get(app).put("menus", "[{degreeId:'9',name:'缓存学历'}]");
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = a.findViewById(R.id.ml_comm_user_listview);
        // The feed loads without a valid login, so its arrival shows that the screen's requests
        // have run.
        idleUntil(() -> list.getAdapter().getCount() > 2);
        // Ten 50 ms sleeps, with a main-looper idle after each, give the failed header responses
        // time to arrive and be handled, since no view change signals them.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        GridView menu = a.findViewById(R.id.gv_menu);
        assertEquals("缓存学历|", text(menu));
        // The cached banner with an empty link starts no Activity. The first banner opens its
        // cached link.
        tapBanner(a, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        tapBanner(a, 0);
        assertEquals("http://cached.example/", next(HtmlActivity.class).getStringExtra("url"));
    }

    @Test
    public void postButtonAndMenuAskForTheLoginFirst() throws Exception {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        GridView menu = a.findViewById(R.id.gv_menu);
        // Even logged out, the menu loads all five degrees.
        idleUntil(() -> menu.getAdapter().getCount() == 5);
        a.findViewById(R.id.tv_post).performClick();
        next(LoginActivity.class);
        // A menu tap while logged out also opens the login screen. After an SMS-code login it
        // finishes and continues to SubjectListActivity at the tapped cell, 3.
        menu.performItemClick(rows(menu).get(3), 3, 3);
        LoginActivity login = startNext(LoginActivity.class);
        String mobile = "13710100006";
        login.etPhone.setText(mobile);
        login.verCode.getEtCode().setText(TestSupport.smsCode(mobile));
        login.btnLogin.performClick();
        idleUntil(login::isFinishing);
        assertEquals(3, next(SubjectListActivity.class).getIntExtra("current", -1));
        // The community context's login state is waited for, because the post button checks it and
        // opens the post screen only after the login.
        idleUntil(() -> MLContext.getInstance(app).isLogin());
        a.findViewById(R.id.tv_post).performClick();
        next(PostRichFeedActivity.class);
    }

    // ------------------------------------------------------------------ Learn tab, public courses

    @Test
    public void learnTabListsThePlanAndStartOpensTheCoursePage() throws Exception {
        TestSupport.logIn(app, "13710100002");
        // Puts course 102 in this user's plan before the screen loads. The returned Course
        // supplies the expected title and url.
        Course added = edu("addplan", Ok.create("courseId", "102")).obj(Course.class);
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        a.findViewById(R.id.llBottomTabTab1).performClick();
        // Idling the main looper lets the fragment transaction that the tab tap queued run before
        // the fragment's view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = tab(a, 1).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> text(list).contains(added.getTitle()));
        View row = rows(list).get(0);
        // The server's data for course 102 fixes the whole row: lesson count, progress,
        // first-lesson time, teacher and the start button.
        assertEquals(added.getTitle() + "|共3课时 - 已学习3/3课时|首次课程：2024-03-04 19:00|陈立新|开始学习|", text(row));
        row.findViewById(R.id.startLearn).performClick();
        Intent page = next(HtmlActivity.class);
        assertEquals(added.getUrl(), page.getStringExtra("url"));
        assertEquals(added.getTitle(), page.getStringExtra("title"));
    }

    @Test
    public void anEmptyPlanOffersPublicCoursesWhoseAddPutsACourseInThePlan() throws Exception {
        // A new user has an empty plan, for which the Learn tab offers the addNewLearn button.
        TestSupport.logIn(app, "13710100003");
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        a.findViewById(R.id.llBottomTabTab1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View learn = tab(a, 1).getView();
        idleUntil(() -> learn.findViewById(R.id.addNewLearn) != null);
        learn.findViewById(R.id.addNewLearn).performClick();

        PublicCourseActivity courses = startNext(PublicCourseActivity.class);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        // The rows are bound once the text built from each course's persons count appears.
        idleUntil(() -> text(list).contains("已有"));
        List<View> rows = rows(list);
        JSONArray hot = JSON.parseObject(call("/gethotcourse", "")).getJSONArray("data");
        assertEquals(hot.size(), rows.size());
        JSONObject first = hot.getJSONObject(0);
        // Each row begins with the title, the teacher's name and a text built around the persons
        // count.
        assertTrue(text(rows.get(0)).startsWith(first.getString("title") + "|" + first.getString("teacherName") + "|已有" + first.getIntValue("persons") + "人学习|"));
        rows.get(0).performClick();

        Intent detail = next(CourseItemListActivity.class);
        // Opened from the public list, the lesson screen shows its add button.
        assertTrue(detail.getBooleanExtra("showAddButton", false));
        CourseItemListActivity<?> lessons = Robolectric.buildActivity(CourseItemListActivity.class, detail).setup().get();
        // Adding finishes the lesson screen and shows a toast.
        lessons.findViewById(R.id.addCourse).performClick();
        idleUntil(lessons::isFinishing);
        assertEquals("已加入学习计划", ShadowToast.getTextOfLatestToast());
        // Delivering the result makes PublicCourseActivity finish as well, even with
        // RESULT_CANCELED.
        shadowOf(courses).receiveResult(detail, Activity.RESULT_CANCELED, null);
        assertTrue(courses.isFinishing());

        // The Learn tab's list, still alive, shows the added course, and the server's plan holds
        // it first.
        RecyclerView plan = learn.findViewById(R.id.recyclerView);
        idleUntil(() -> text(plan).contains(first.getString("title")));
        assertEquals(first.getString("courseId"), edu("getplan", Ok.create()).list(Course.class).get(0).getCourseId().toString());

        // A second add of the same course is refused and the Learn tab still lists it once.
        CourseItemListActivity<?> twice = Robolectric.buildActivity(CourseItemListActivity.class, detail).setup().get();
        twice.findViewById(R.id.addCourse).performClick();
        idleUntil(() -> "已在学习计划中".equals(ShadowToast.getTextOfLatestToast()));
        // The refused add keeps the screen open, and the plan list still has a single row.
        assertFalse(twice.isFinishing());
        assertEquals(1, rows(plan).size());

        PublicCourseActivity again = Robolectric.buildActivity(PublicCourseActivity.class).setup().get();
        // The findAll button opens SubjectListActivity at degree 0 with all five degrees.
        again.findViewById(R.id.findAll).performClick();
        Intent subjects = next(SubjectListActivity.class);
        assertEquals(0, subjects.getIntExtra("current", -1));
        assertEquals(5, ((List<?>) subjects.getSerializableExtra("degrees")).size());
    }

    // ------------------------------------------------------------------ lessons, MainActivity

    @Test
    public void mainActivityShowsThePlanWhoseLessonsLockOrStart() throws Exception {
        TestSupport.logIn(app, "13710100004");
        // Course 101 is put in the plan, and its four lessons are checked below.
        Course course = edu("addplan", Ok.create("courseId", "101")).obj(Course.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView plan = main.findViewById(R.id.recyclerView);
        idleUntil(() -> text(plan).contains(course.getTitle()));
        rows(plan).get(0).findViewById(R.id.startLearn).performClick();

        Intent intent = next(CourseItemListActivity.class);
        // Opened from the plan, the lesson screen gets showAddButton false and hides addCourse.
        assertFalse(intent.getBooleanExtra("showAddButton", true));
        CourseItemListActivity<?> lessons = Robolectric.buildActivity(CourseItemListActivity.class, intent).setup().get();
        assertEquals(View.GONE, lessons.findViewById(R.id.addCourse).getVisibility());
        RecyclerView list = lessons.findViewById(R.id.recyclerView);
        idleUntil(() -> text(list).contains("第四讲"));
        List<View> rows = rows(list);
        // Course 101 has four lessons. The first row starts with its name and time.
        assertEquals(4, rows.size());
        assertTrue(text(rows.get(0)), text(rows.get(0)).startsWith("第一讲 管理与管理者|2024-03-02 19:00|"));

        // The third lesson's type control shows a dialog and starts nothing. The dialog's close
        // button dismisses it.
        rows.get(2).findViewById(R.id.type).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        lock.findViewById(R.id.close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(lock.isShowing());

        // The first lesson only shows a toast. No Activity is started.
        rows.get(0).findViewById(R.id.type).performClick();
        assertEquals("开始学习..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // open() is called on the lesson screen and starts AppCourseItemListActivity for the same
        // course.
        AppCourseItemListActivity.open(lessons, course);
        AppCourseItemListActivity appLessons = startNext(AppCourseItemListActivity.class);
        RecyclerView appList = appLessons.findViewById(R.id.recyclerView);
        idleUntil(() -> text(appList).contains("第四讲"));
        List<View> appRows = rows(appList);
        appRows.get(3).findViewById(R.id.type).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fourth lesson there shows a new dialog, distinct from the one already dismissed.
        assertTrue(ShadowDialog.getLatestDialog() != lock && ShadowDialog.getLatestDialog().isShowing());
        appRows.get(1).findViewById(R.id.type).performClick();
        // The second lesson opens HtmlActivity with this fixed title.
        assertEquals("课程学习", next(HtmlActivity.class).getStringExtra("title"));
    }

    // ------------------------------------------------------------------ course lists

    @Test
    public void courseListShowsTheSubjectsCoursesAndHomeCourseListTheLessons() throws Exception {
        TestSupport.logIn(app, "13710100005");
        Subject subject = JSON.parseObject("{subjectId:'11',name:'工商管理'}", Subject.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // open() takes the caller and the Subject. The course list starts with pull-to-refresh
        // disabled.
        CourseListActivity.open(main, subject);
        CourseListActivity courses = startNext(CourseListActivity.class);
        assertFalse(courses.findViewById(R.id.swipeLayout).isEnabled());
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        idleUntil(() -> text(list).contains("中国近代史纲要"));
        List<View> rows = rows(list);
        // Subject 11 has two courses, and the first row begins with its title and teacher.
        assertEquals(2, rows.size());
        assertTrue(text(rows.get(0)).startsWith("管理学原理|李明远|"));

        Course course = JSON.parseObject("{courseId:'103',title:'数据结构'}", Course.class);
        // HomeCourseListActivity.open takes a Fragment, here the one tagged "LearnFragment" in
        // MainActivity.
        HomeCourseListActivity.open(main.getSupportFragmentManager().findFragmentByTag("LearnFragment"), course);
        HomeCourseListActivity lessons = startNext(HomeCourseListActivity.class);
        RecyclerView items = lessons.findViewById(R.id.recyclerView);
        idleUntil(() -> text(items).contains("第三讲 树"));
        List<View> lessonRows = rows(items);
        // Course 103 has three lessons. Only the first row is checked for the start label, and the
        // second carries a different label.
        assertEquals(3, lessonRows.size());
        assertTrue(text(lessonRows.get(0)).contains("第一讲 线性表|") && text(lessonRows.get(0)).contains("开始学习"));
        assertTrue(text(lessonRows.get(1)).contains("未解锁"));
    }

    /** Older courses fetched upwards, the way an UpFetchActivity pages them. */
    public static class OlderCourses extends UpFetchActivity<Course> {
        @Override
        public int getLayoutId() {
            return R.layout.activity_course_list;
        }

        /**
         * Left empty so that no request is made and the test drives afterRequest itself.
         */
        @Override
        public void requestData() {
        }

        @Override
        protected BaseQuickAdapter<Course, BaseViewHolder> createAdapter() {
            // Rows are never bound, since the only result the test feeds is empty.
            return new BaseQuickAdapter<Course, BaseViewHolder>(R.layout.item_add_hot_course) {
                @Override
                protected void convert(BaseViewHolder helper, Course item) {
                }
            };
        }
    }

    @Test
    public void baseListWidgetAndRequestRules() throws Exception {
        // afterRequest with a bare Ok, which holds no records, must complete without throwing.
        Robolectric.buildActivity(OlderCourses.class).setup().get().afterRequest(Ok.ok()); // no older records

        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        XTextView label = new XTextView(app);
        // Three zero colours and 4-pixel radii build each background. Laying out and drawing onto
        // a 40×40 bitmap must not throw.
        label.makeBackgroundDrawable(new int[3], new float[]{4, 4, 4, 4}, 0, 0, 0, 0);
        XButton button = new XButton(app);
        button.makeBackgroundDrawable(new int[3], new float[]{4, 4, 4, 4}, 0, 0, 0);
        for (View v : new View[]{label, button}) {
            v.layout(0, 0, 40, 40);
            v.draw(canvas);
        }

        // The value is percent-encoded as UTF-8 with a space as %20, and & and = are escaped, so
        // the whole string stays one parameter.
        assertEquals("http://h/p?q=a%20b%26c%3D%E4%B8%AD", ApiRequest.urlWithParams("http://h/p", Collections.singletonMap("q", "a b&c=中")));

        // Uploads a 20,000-character file as a multipart form, with the token from
        // /feed/uploadToken and the key big.txt, so it can then be fetched under /files/.
        String token = JSON.parseObject(call("/feed/uploadToken", null)).getString("msg");
        char[] big = new char[20000];
        Arrays.fill(big, 'a');
        new OkHttpClient().newCall(new Request.Builder().url(Hosts.use() + "/").post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token).addFormDataPart("key", "big.txt")
                .addFormDataPart("file", "big.txt", RequestBody.create(null, new String(big))).build()).build()).execute().close();
        // The worker is built by hand with a fresh id and the input from inputData, and doWork
        // runs on the test thread.
        RequestWork work = new RequestWork(app, new WorkerParameters(UUID.randomUUID(), RequestWork.inputData(Hosts.use() + "/files/big.txt", null),
                Collections.emptyList(), null, 0, null, null, null, null, null));
        Data out = work.doWork().getOutputData();
        // result() reads the body back out of a WorkInfo that carries the worker's output, and it
        // must return all 20,000 characters.
        assertEquals(new String(big), RequestWork.result(new WorkInfo(work.getId(), WorkInfo.State.SUCCEEDED, out, Collections.emptyList(), Data.EMPTY, 0)));
    }
}
