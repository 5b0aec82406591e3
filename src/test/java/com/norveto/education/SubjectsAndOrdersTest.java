/*
 * Robolectric tests walk the subject list, subject page, class page, order, agreement, payment and
 * web-bridge screens, checking them against data fetched from the server through TestSupport. A
 * bare Activity, `home`, is the starting point of each flow. Every Activity built through next or
 * tab is recorded in `started` and destroyed after the test. Each helper takes the Intent the
 * previous screen recorded, asserts its target class, and builds it, so whole flows are chained
 * one screen at a time. Bridge calls go through page, which invokes AndroidtoJs methods on a
 * separate thread and then lets the main looper run.
 */
package com.norveto.education;

import static com.norveto.education.TestSupport.call;
import static com.norveto.education.TestSupport.edu;
import static com.norveto.education.TestSupport.idleUntil;
import static com.norveto.education.TestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norveto.education.ui.AndroidtoJs;
import com.norveto.education.ui.HtmlActivity;
import com.norveto.education.ui.learn.AgreementActivity;
import com.norveto.education.ui.learn.ClassDetailActivity;
import com.norveto.education.ui.learn.OrderActivity;
import com.norveto.education.ui.learn.PayActivity;
import com.norveto.education.ui.learn.SubjectDetailActivity;
import com.norveto.education.ui.learn.SubjectListActivity;
import com.norveto.education.ui.login.LoginActivity;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.core.bean.FeedInfo;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu.learn.CourseItemListActivity;
import com.wc310.gl.edu_bean.ClassType;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.Degree;
import com.wc310.gl.edu_bean.OrderInfo;
import com.wc310.gl.edu_bean.Subject;
import com.wildma.pictureselector.PictureSelector;
import com.wc310.gl.edu_bean.User;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** Subjects, class sign-up, order, payment, web pages and their bridge. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsAndOrdersTest {

    /**
     * Two PayActivity classes exist. This constant names the ui.pay one that hosts the web payment
     * page; the imported PayActivity is the learn one, which shows the countdown.
     */
    private static final Class<com.norveto.education.ui.pay.PayActivity> PAY_PAGE = com.norveto.education.ui.pay.PayActivity.class;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Activity home;

    @Before
    public void start() {
        PContext.getInstance(RuntimeEnvironment.getApplication()).clear();
        // A plain Activity serves as the Context that start helpers launch from and as the holder
        // of the Intents they record.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** So that no screen of this test hears the next test's events. */
    @After
    public void stop() {
        started.forEach(ActivityController::destroy);
    }

    private static List<Degree> degrees() throws Exception {
        // Posts an empty body to /getdegree and maps the "data" array to Degree objects.
        return JSON.parseObject(call("/getdegree", "")).getJSONArray("data").toJavaList(Degree.class);
    }

    private static List<String> subjectNames(String degreeId) throws Exception {
        // Returns the names in the order the server lists them, which is the order rows() must
        // show.
        return JSON.parseObject(call("/getsubject", "subjectId=" + degreeId)).getJSONArray("data")
                .stream().map(o -> ((JSONObject) o).getString("name")).collect(Collectors.toList());
    }

    private static Intent nextIntent(Activity from, Class<?> type) {
        // Consumes the recorded Intent. When nothing was started, getComponent fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the Activity that from asked for last, with the Intent it built. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // setup() takes the Activity through create, start and resume before it is handed back.
        ActivityController<T> c = Robolectric.buildActivity(type, nextIntent(from, type)).setup();
        started.add(c);
        return c.get();
    }

    private static void waitStart(Activity a) {
        // Uses peek so the Intent is still there for next() or nextIntent() to consume.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts under v, each followed by "|". */
    private static String texts(View v) {
        // A TextView, including a Button or EditText, returns its own text and is not descended
        // into.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof test in the loop condition makes a view that is neither text nor group
        // yield "". For example, a row holding TextViews "A" and "B" yields "A|B|".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** The first text of each row. */
    private static List<String> rows(ListView lv) {
        List<String> firsts = new ArrayList<>();
        // Starts after the header views but counts up to the adapter's total. Each row is built
        // fresh with no convertView. A row whose first text is empty gives "".
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            firsts.add(texts(lv.getAdapter().getView(i, null, lv)).split("\\|")[0]);
        }
        return firsts;
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    private static String loaded(Activity a) {
        // The URL most recently passed to the WebView's load calls, as the shadow records it.
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static String withToken(String url, User user) {
        return url + (url.contains("?") ? "&" : "?") + "token=" + user.getToken() + "&userId=" + user.getUserId();
    }

    /** Calls the bridge as the page does, on a thread of its own; then lets the UI run. */
    private static void page(Activity a, Consumer<AndroidtoJs> call) throws Exception {
        // The page's bridge object, registered under the name "jsInterface".
        AndroidtoJs js = (AndroidtoJs) shadowOf(web(a)).getJavascriptInterface("jsInterface");
        Thread t = new Thread(() -> call.accept(js), "JavaBridge");
        t.start();
        // join makes sure the bridge method has returned before the main looper runs whatever it
        // posted.
        t.join();
        idleUntil(() -> true);
    }

    private SubjectDetailActivity subject(int degree, int row) throws Exception {
        // Opens the list for the given degree index. Row 0 is the degree header, so row 1 is the
        // first subject.
        SubjectListActivity.start(home, degrees(), degree);
        SubjectListActivity list = next(home, SubjectListActivity.class);
        ListView lv = list.findViewById(R.id.listview);
        // Waits for the server's subjects to fill the list past the requested row.
        idleUntil(() -> lv.getAdapter().getCount() > row);
        lv.performItemClick(null, row, row);
        return next(list, SubjectDetailActivity.class);
    }

    /** The first subject's first class, opened from the subject page. */
    private ClassDetailActivity classPage() throws Exception {
        SubjectDetailActivity detail = subject(0, 1);
        // Shows the class list, whose first row is then clicked.
        detail.findViewById(R.id.tv_look).performClick();
        ((ListView) detail.findViewById(R.id.lv_class)).performItemClick(null, 0, 0);
        return next(detail, ClassDetailActivity.class);
    }

    private OrderActivity signUp(ClassDetailActivity cls) {
        // Sign-up asks the server first, so the order screen is started only after its reply has
        // arrived.
        cls.findViewById(R.id.tv_sign_up).performClick();
        waitStart(cls);
        return next(cls, OrderActivity.class);
    }

    /** MainTabActivity on a tab; the tab's view. */
    private View tab(int index, int clickId) {
        // A new main screen each call. Clicking the tab and then waiting for its fragment tag
        // makes sure the view returned exists.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        started.add(c);
        c.get().findViewById(clickId).performClick();
        idleUntil(() -> c.get().getSupportFragmentManager().findFragmentByTag("tab" + index) != null);
        return c.get().getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    @Test
    public void subjectsOfADegreeSwitchedByGridAndTabs() throws Exception {
        SubjectListActivity.start(home, degrees(), 0);
        SubjectListActivity list = next(home, SubjectListActivity.class);
        ListView lv = list.findViewById(R.id.listview);
        // The degree at index 0 lists the subjects of id "1" and index 1 those of id "2", as the
        // checks below expect.
        List<String> first = subjectNames("1"), second = subjectNames("2");
        idleUntil(() -> rows(lv).equals(first));
        assertEquals("专升本", text(list, R.id.lesson_tv));

        ((android.widget.AdapterView<?>) list.findViewById(R.id.gv_degree)).performItemClick(null, 1, 1);
        // Picking the second degree in the grid reloads the list and the header text.
        idleUntil(() -> rows(lv).equals(second));
        assertEquals("高起专", text(list, R.id.lesson_tv));

        // The tab strip's first child holds the tab views, so child 0 is the first degree's tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.xTablayout)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        idleUntil(() -> rows(lv).equals(first));
        assertEquals("专升本", text(list, R.id.lesson_tv));

        // Row 2 is the second subject because row 0 is the header, hence first.get(1).
        lv.performItemClick(null, 2, 2);
        assertEquals(first.get(1), ((Subject) nextIntent(list, SubjectDetailActivity.class)
                .getSerializableExtra("subject")).getName());
    }

    @Test
    public void subjectFactsSchoolsCoursesClassesConsultAndJoin() throws Exception {
        logIn(home, "13811000002");
        SubjectDetailActivity detail = subject(0, 1);
        assertEquals("工商管理", text(detail, R.id.tv_name));
        assertEquals("专业代码    B020202", text(detail, R.id.tv_code));
        assertEquals("4月 10月", text(detail, R.id.tv_time1) + " " + text(detail, R.id.tv_time2));
        ListView schools = detail.findViewById(R.id.lv_school);
        assertEquals(1, schools.getAdapter().getCount());
        // The school list shows one school until the toggle expands it to two.
        detail.findViewById(R.id.tv_disply).performClick();
        assertEquals("[华东理工大学, 南京大学]", rows(schools).toString());
        assertEquals("收起", text(detail, R.id.tv_disply));
        assertEquals("本专业共2门课程", text(detail, R.id.tv_explain));

        ListView courses = detail.findViewById(R.id.lv_course);
        courses.performItemClick(null, 1, 1);
        String title = ((Course) nextIntent(detail, CourseItemListActivity.class).getSerializableExtra("Course")).getTitle();
        // The clicked row's texts, joined by "|", must contain the title handed to the course page
        // as a whole field.
        assertTrue(texts(courses.getAdapter().getView(1, null, courses)).contains("|" + title + "|"));

        detail.findViewById(R.id.tv_look).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_class).getVisibility());
        ((ListView) detail.findViewById(R.id.lv_class)).performItemClick(null, 1, 1);
        // Class row 1 is the second class, whose id is 1102.
        assertEquals(1102, ((ClassType) nextIntent(detail, ClassDetailActivity.class).getSerializableExtra("classType")).getId());

        detail.findViewById(R.id.tv_seek).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());

        detail.findViewById(R.id.tv_join).performClick();
        // Once logged in, join does not sign up; it points the user to the class list with a
        // toast.
        assertEquals("请在班型中选择班级报名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subjectPageRules() throws Exception {
        // The degree header is no list row, and no degrees leave the list empty.
        SubjectListActivity.start(home, new ArrayList<>(), 0);
        // With no degrees, the adapter holds only the header, which cannot be clicked.
        ListView none = next(home, SubjectListActivity.class).findViewById(R.id.listview);
        assertFalse(none.getAdapter().isEnabled(0));
        assertEquals(1, none.getAdapter().getCount());

        // Join asks for the login first.
        SubjectDetailActivity detail = subject(0, 2);
        // Logged out, join opens the login screen and shows no toast.
        detail.findViewById(R.id.tv_join).performClick();
        nextIntent(detail, LoginActivity.class);
        assertNull(ShadowToast.getLatestToast());

        // Over three courses: three until expanded. No schools or classes: no toggles.
        Subject big = JSON.parseObject("{name:'s',whyStudy:'w',courseCount:5,previewCourseList:[{title:'a'},{title:'b'},"
                + "{title:'c'},{title:'d'},{title:'e'}]}", Subject.class);
        // A subject built from JSON with five preview courses and no schools or classes.
        SubjectDetailActivity.start(home, big);
        SubjectDetailActivity page = next(home, SubjectDetailActivity.class);
        ListView courses = page.findViewById(R.id.lv_course);
        assertEquals("本专业共5门课程,展开◢", text(page, R.id.tv_explain));
        // Three courses show until the explain text is tapped; after that all five show.
        assertEquals(3, courses.getAdapter().getCount());
        page.findViewById(R.id.tv_explain).performClick();
        assertEquals(5, courses.getAdapter().getCount());
        assertEquals("本专业共5门课程,收起◥", text(page, R.id.tv_explain));
        // With no schools the toggle is hidden, and with no classes the look button is disabled.
        assertFalse(page.findViewById(R.id.tv_disply).isShown() || page.findViewById(R.id.tv_look).isEnabled());
    }

    @Test
    public void signUpByButtonOrByThePageOpensTheOrder() throws Exception {
        logIn(home, "13811000003");
        ClassDetailActivity cls = classPage();
        // The class page loads the first class's own URL.
        assertEquals("http://www.edu-site.example/class/1101", loaded(cls));
        OrderInfo order = (OrderInfo) signUp(cls).getIntent().getSerializableExtra("order");
        assertEquals("工商管理 全程班 3980", order.getName() + " " + order.getPrice());

        // A sign-up made through the page's bridge opens a second order with a new id.
        page(cls, AndroidtoJs::signUp);
        waitStart(cls);
        OrderInfo second = (OrderInfo) nextIntent(cls, OrderActivity.class).getSerializableExtra("order");
        assertFalse(second.getOrderId().equals(order.getOrderId()));
    }

    @Test
    public void signUpRules() throws Exception {
        // Refused: the server's message is shown and no order opens.
        ClassType gone = JSON.parseObject("{id:9999,name:'x',url:'http://www.edu-site.example/class/9999'}", ClassType.class);
        // A class id the server does not know.
        ClassDetailActivity.newInstance(home, gone);
        ClassDetailActivity cls = next(home, ClassDetailActivity.class);
        cls.findViewById(R.id.tv_sign_up).performClick();
        // Logged out, the server's refusal text is shown as a toast.
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        logIn(home, "13811000005");
        cls.findViewById(R.id.tv_sign_up).performClick();
        // Logged in, the server refuses an unknown class and no order screen is started.
        idleUntil(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cls).getNextStartedActivity());

        // The bridge is there only on the class's own site; its login page is never loaded.
        WebView web = web(cls);
        // A link to another host is handled by the page itself: it is loaded without the bridge,
        // so the bridge is absent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/x"));
        assertNull(shadowOf(web).getJavascriptInterface("jsInterface"));
        assertEquals("http://other.example/x", loaded(cls));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.edu-site.example/class/1");
        // Loading the class's own site adds the bridge back.
        assertNotNull(shadowOf(web).getJavascriptInterface("jsInterface"));
        // The login page is swallowed, so the last loaded URL stays the class page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://mobile.edu-site.example/user/login.do");
        assertEquals("http://www.edu-site.example/class/1", loaded(cls));
    }

    @Test
    public void orderPaysOnlyAfterTheAgreement() throws Exception {
        User user = logIn(home, "13811000006");
        OrderActivity order = signUp(classPage());
        OrderInfo info = (OrderInfo) order.getIntent().getSerializableExtra("order");
        assertEquals("工商管理 全程班 ¥3980 ¥4980 ¥3980", text(order, R.id.tv_title) + " " + text(order, R.id.tv_money) + " "
                + text(order, R.id.tv_class_money) + " " + text(order, R.id.tv_pay_money));
        // Pay is disabled until the agreement is accepted.
        assertFalse(order.findViewById(R.id.tv_pay).isEnabled());

        order.findViewById(R.id.tv_agreement).performClick();
        AgreementActivity agreement = next(order, AgreementActivity.class);
        WebView agreed = agreement.findViewById(R.id.wv_agree);
        // The agreement page is loaded with the user's token and id appended.
        assertEquals(withToken("https://www.agreement.example/h5/#/serviceProtocol", user), shadowOf(agreed).getLastLoadedUrl());
        agreement.findViewById(R.id.tv_agree).performClick();
        assertTrue(agreement.isFinishing());
        // Agreeing finishes that page and ticks the order's checkbox, which enables pay.
        assertTrue(((Checkable) order.findViewById(R.id.iv_agreement)).isChecked());
        assertTrue(order.findViewById(R.id.tv_pay).isEnabled());

        order.findViewById(R.id.address_layout).performClick();
        Intent address = nextIntent(order, HtmlActivity.class);
        // The address row opens the address page in HtmlActivity with its title.
        assertEquals("http://www.edu-site.example/h5/#/address", address.getStringExtra("url"));
        assertEquals("地址管理", address.getStringExtra("title"));

        order.findViewById(R.id.tv_pay).performClick();
        // The learn PayActivity receives the same order.
        assertEquals(info.getOrderId(), ((OrderInfo) nextIntent(order, PayActivity.class).getSerializableExtra("order")).getOrderId());
    }

    private static String clock(Activity pay) {
        // Builds "hh:mm:ss" from the six single-digit views of the pay page.
        return text(pay, R.id.tv_hour_1) + text(pay, R.id.tv_hour_2) + ":" + text(pay, R.id.tv_min_1) + text(pay, R.id.tv_min_2)
                + ":" + text(pay, R.id.tv_sen_1) + text(pay, R.id.tv_sen_2);
    }

    private static String clock(long s) {
        // Formats seconds in the same way: 3725 becomes "01:02:05".
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    @Test
    public void payCountsDownBuysAndPayFinishClosesTheOrderAndReloadsThePlan() throws Exception {
        User user = logIn(home, "13811000007");
        // The Learn tab is opened first so that it is alive to reload its plan after payment.
        View learn = tab(1, R.id.llBottomTabTab1);
        idleUntil(() -> learn.findViewById(R.id.addNewLearn) != null);

        ClassDetailActivity cls = classPage();
        OrderActivity order = signUp(cls);
        order.findViewById(R.id.tv_agreement).performClick();
        next(order, AgreementActivity.class).findViewById(R.id.tv_agree).performClick();
        order.findViewById(R.id.tv_pay).performClick();
        PayActivity pay = next(order, PayActivity.class);
        OrderInfo info = (OrderInfo) pay.getIntent().getSerializableExtra("order");
        assertEquals("¥3980", text(pay, R.id.tv_price));
        assertEquals(info.getOrderId(), text(pay, R.id.tv_order_number));
        // The first tick has already run during setup, so the clock shows one second less than
        // remainTime.
        assertEquals(clock(info.getRemainTime() - 1), clock(pay));
        // 10.5 seconds more on the main-looper clock gives ten further ticks, eleven in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals(clock(info.getRemainTime() - 11), clock(pay));

        pay.findViewById(R.id.tv_pay).performClick();
        waitStart(pay);
        Activity payPage = next(pay, PAY_PAGE);
        // The web payment page loads /pay for the order, with the token appended.
        assertEquals(withToken(Hosts.use() + "/pay?orderId=" + info.getOrderId(), user), loaded(payPage));

        // Asks the server, through TestSupport.edu, for the Course that addplan returns for course
        // 101; its title must appear on the Learn tab after payment.
        Course course = edu("addplan", Ok.create("courseId", "101")).obj(Course.class);
        // payFinish(1) closes the web page, the countdown, the order and the class page.
        page(payPage, js -> js.payFinish(1));
        assertTrue(payPage.isFinishing() && pay.isFinishing() && order.isFinishing() && cls.isFinishing());
        // After payment the order's detail page is started from the countdown screen.
        Intent detail = nextIntent(pay, HtmlActivity.class);
        assertEquals("http://www.edu-site.example/h5/#/orderDetail?id=" + info.getOrderId(), detail.getStringExtra("url"));
        idleUntil(() -> texts(learn.findViewById(R.id.recyclerView)).contains(course.getTitle()));
    }

    @Test
    public void payRules() throws Exception {
        logIn(home, "13811000008");
        OrderActivity order = signUp(classPage());
        OrderInfo info = (OrderInfo) order.getIntent().getSerializableExtra("order");
        // Pay is open while the order's time runs and closes at zero.
        info.setRemainTime(2);
        PayActivity.newInstance(order, info);
        PayActivity pay = next(order, PayActivity.class);
        assertTrue(pay.findViewById(R.id.tv_pay).isEnabled());
        // Three seconds takes the countdown past zero; the clock stops at zero and pay is
        // disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:00", clock(pay));
        assertFalse(pay.findViewById(R.id.tv_pay).isEnabled());

        // A page that ends unpaid closes itself only.
        com.norveto.education.ui.pay.PayActivity.newInstance(pay, Hosts.use() + "/pay?orderId=" + info.getOrderId(), "支付");
        Activity payPage = next(pay, PAY_PAGE);
        // payFinish(0) closes only the web page, and no order detail is opened.
        page(payPage, js -> js.payFinish(0));
        assertTrue(payPage.isFinishing());
        assertFalse(order.isFinishing() || pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Leaving the page stops its clock.
        info.setRemainTime(60);
        PayActivity.newInstance(order, info);
        PayActivity left = next(order, PayActivity.class);
        // Destroys the newest screen, `left`, and removes it from `started` so @After does not
        // destroy it a second time.
        started.remove(started.size() - 1).destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No ticks run after destroy, so the clock stays at the value from setup, 59.
        assertEquals(clock(59), clock(left));
    }

    /** callAlbum: the picker opens and hands a picture back. */
    private static void pick(Activity a) throws Exception {
        page(a, AndroidtoJs::callAlbum);
        // The album call starts the picture picker for a result.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectActivity.class.getName(), picker.getComponent().getClassName());
        File picture = new File(a.getCacheDir(), "picked.jpg");
        // Writes a 40×30 JPEG to the cache so the picker result points at a real file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, picture.getPath()));
    }

    /** The picked picture is uploaded and handed to the page. */
    private static String album(Activity a) throws Exception {
        pick(a);
        // The upload ends with the page receiving javascript:albumCallback('url').
        idleUntil(() -> loaded(a).startsWith("javascript:albumCallback('"));
        // Takes out the URL inside the quotes.
        String url = loaded(a).replaceAll("^javascript:albumCallback\\('(.*)'\\)$", "$1");
        // Fetches the uploaded file by its path after Hosts.use(); a non-empty reply shows that
        // the upload landed.
        assertTrue(call(url.substring(Hosts.use().length()), null).length() > 0);
        return url;
    }

    /** A link to the page's own host loads once in it; tel: and other hosts go out; nothing cached. */
    private static void links(Activity a, String own) {
        WebView web = web(a);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to the page's own host is handled by loading it in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, own));
        assertEquals(own, loaded(a));
        // tel: links and other hosts are each started as an outside Intent, and the page stays
        // where it was.
        for (String link : new String[]{"tel:10086", "http://elsewhere.example/x"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            assertEquals(link, shadowOf(a).getNextStartedActivity().getDataString());
            assertEquals(own, loaded(a));
        }
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
    }

    @Test
    public void payPageOpensPayAppsAndTheDialer() throws Exception {
        User user = logIn(home, "13811000009");
        com.norveto.education.ui.pay.PayActivity.newInstance(home, Hosts.use() + "/pay?orderId=E1", "支付");
        Activity payPage = next(home, PAY_PAGE);
        assertEquals(withToken(Hosts.use() + "/pay?orderId=E1", user), loaded(payPage));
        WebView web = web(payPage);
        // Alipay, WeChat and tel: links each go out as ACTION_VIEW with the link as data.
        for (String link : new String[]{"alipays://platformapi/startApp?appId=20000067", "weixin://wap/pay?prepayid=wx1", "tel:10086"}) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent out = shadowOf(payPage).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
        links(payPage, Hosts.use() + "/files/x");
        // Pictures picked on the pay page are uploaded to the image.app.host property's host.
        assertTrue(album(payPage).startsWith(System.getProperty("image.app.host")));
    }

    @Test
    public void webPageBridge() throws Exception {
        User user = logIn(home, "13811000010");
        View me = tab(3, R.id.llBottomTabTab3);
        me.findViewById(R.id.tv_address).performClick();
        // started.get(0) is the main screen that tab() built, from which the Me tab opened the
        // address page.
        HtmlActivity html = next(started.get(0).get(), HtmlActivity.class);
        assertEquals(withToken("http://www.app.example/h5/#/address", user), loaded(html));

        // The Me tab changes on the UI thread only, as a phone allows.
        TextView name = me.findViewById(R.id.tv_name);
        // Records the thread of every text change on the Me tab's name.
        List<Thread> writers = new ArrayList<>();
        name.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { writers.add(Thread.currentThread()); }
            public void afterTextChanged(android.text.Editable s) { }
        });
        page(html, js -> js.updateAddress("浙江", "杭州市西湖区1号"));
        String avatar = Hosts.use() + "/files/avatar-1.png";
        page(html, js -> js.updateUserAvatar(avatar));
        page(html, js -> js.updateUserNick("新名字"));
        // The bridge updates address, avatar and nickname on the kept user.
        User kept = PContext.getInstance(home).getUser();
        assertEquals("浙江|杭州市西湖区1号|" + avatar + "|新名字",
                kept.getProvince() + "|" + kept.getAddred() + "|" + kept.getAvatar() + "|" + kept.getUsername());
        assertEquals("新名字", name.getText().toString());
        // Together with the check above, which proves at least one write happened, every write
        // came from the main looper's thread.
        assertEquals(java.util.Collections.nCopies(writers.size(), Looper.getMainLooper().getThread()), writers);

        // clickFeed opens the feed detail for the feed id in the JSON.
        page(html, js -> js.clickFeed("{id:2,userId:2,text:'t',title:''}"));
        assertEquals(2, ((FeedInfo) nextIntent(html, FeedDetailActivity.class).getSerializableExtra("FeedItem")).getId());
        // onPay parses the JSON into an order and opens the countdown screen with it.
        page(html, js -> js.onPay("{name:'n',orderId:'E5',price:'9',remainTime:60}"));
        OrderInfo toPay = (OrderInfo) nextIntent(html, PayActivity.class).getSerializableExtra("order");
        assertEquals("n|E5|9|60", toPay.getName() + "|" + toPay.getOrderId() + "|" + toPay.getPrice() + "|" + toPay.getRemainTime());

        ClassDetailActivity cls = classPage();
        // A sign-up made on the web page's bridge leads the latest class page to start the order.
        page(html, AndroidtoJs::signUp);
        waitStart(cls);
        assertEquals("工商管理 全程班", ((OrderInfo) nextIntent(cls, OrderActivity.class).getSerializableExtra("order")).getName());

        // Pictures picked on ordinary web pages are uploaded to the image.host property's host.
        assertTrue(album(html).startsWith(System.getProperty("image.host")));
    }

    @Test
    public void webPageRules() throws Exception {
        // Logged out: no token, no user kept; an order without id opens nothing.
        HtmlActivity.newInstance(home, "http://www.app.example/h5/#/x?a=1", "t");
        // Logged out, the URL loads unchanged, with no token.
        HtmlActivity html = next(home, HtmlActivity.class);
        assertEquals("http://www.app.example/h5/#/x?a=1", loaded(html));
        page(html, js -> js.updateUserNick("n"));
        // A bridge update with no user logged in creates no kept user.
        assertNull(PContext.getInstance(home).getUser());
        page(html, js -> js.onPay("{name:'n',price:'9',remainTime:60}"));
        // An order without an orderId opens nothing.
        assertNull(shadowOf(html).getNextStartedActivity());

        User user = logIn(home, "13811000011");
        HtmlActivity.newInstance(home, "http://www.app.example/h5/#/x?a=1", "t");
        html = next(home, HtmlActivity.class);
        assertEquals(withToken("http://www.app.example/h5/#/x?a=1", user), loaded(html));
        // Logged in, the same page checks the link rules with its own host.
        links(html, "http://www.app.example/h5/#/y");

        // Leaving the page while its picture uploads.
        pick(html);
        // Destroys the page while its picture is still uploading.
        started.remove(started.size() - 1).destroy();
        // Settles four times so the upload can finish after the page is gone; the test passes if
        // none of these rounds throws.
        for (int i = 0; i < 4; i++) {
            TestSupport.settle();
        }
    }
}
