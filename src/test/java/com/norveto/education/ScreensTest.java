/*
 * Smoke-tests the app under Robolectric in two passes. One test builds each Activity from a table
 * of class, Intent and optional check, runs it through setup, the check and teardown, and then
 * requires the listed classes to match the manifest exactly. The other builds adapter rows, custom
 * views, dialogs and popups inside one host Activity. Both record each failure under a name
 * instead of stopping, and hand the whole map to assertOnly at the end. Between steps, idle
 * advances the main looper so that posted work and late replies run before the next check.
 */
package com.norveto.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norveto.education.model.SystemMsgInfo;
import com.norveto.education.ui.CallPhoneActivity;
import com.norveto.education.ui.GuideActivity;
import com.norveto.education.ui.HtmlActivity;
import com.norveto.education.ui.MainActivity;
import com.norveto.education.ui.SplashActivity;
import com.norveto.education.ui.jinpin.JinPinActivity;
import com.norveto.education.ui.jinpin.JinPinCourseDetailActivity;
import com.norveto.education.ui.learn.AgreementActivity;
import com.norveto.education.ui.learn.AppCourseItemListActivity;
import com.norveto.education.ui.learn.ClassAdapter;
import com.norveto.education.ui.learn.ClassDetailActivity;
import com.norveto.education.ui.learn.CourseListAdapter;
import com.norveto.education.ui.learn.OrderActivity;
import com.norveto.education.ui.learn.PayListAdapter;
import com.norveto.education.ui.learn.PublicCourseActivity;
import com.norveto.education.ui.learn.SchoolListAdapter;
import com.norveto.education.ui.learn.SubjectDetailActivity;
import com.norveto.education.ui.learn.SubjectListActivity;
import com.norveto.education.ui.learn.SubjectListAdapter;
import com.norveto.education.ui.learn.TagListAdapter;
import com.norveto.education.ui.login.LoginActivity;
import com.norveto.education.ui.login.UpdatePwdActivity;
import com.norveto.education.ui.me.SetActivity;
import com.norveto.education.ui.message.MessageListActivity;
import com.norveto.education.ui.message.SystemMsgActivity;
import com.norveto.education.ui.pay.OrderDetailActivity;
import com.norveto.education.ui.pay.SubmitOrderActivity;
import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.model.ToolsInfo;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.ui.feed.ActionType;
import com.ralrilin.community.ui.feed.CircleActivity;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.FeedListActivity;
import com.ralrilin.community.ui.feed.FriendListActivity;
import com.ralrilin.community.ui.feed.TopicActivity;
import com.ralrilin.community.ui.feed.adpater.ActionListAdapter;
import com.ralrilin.community.ui.feed.adpater.AvatarListAdapter;
import com.ralrilin.community.ui.feed.adpater.CommentListExpAdapter;
import com.ralrilin.community.ui.feed.adpater.FeedImageAdapter;
import com.ralrilin.community.ui.feed.adpater.FeedListAdapter;
import com.ralrilin.community.ui.feed.adpater.FilterListAdapter;
import com.ralrilin.community.ui.feed.adpater.FriendListAdapter;
import com.ralrilin.community.ui.feed.adpater.FunctionGvAdapter;
import com.ralrilin.community.ui.feed.adpater.GalleryAdapter;
import com.ralrilin.community.ui.feed.adpater.GalleryCompanyAdapter;
import com.ralrilin.community.ui.feed.adpater.TopFeedAdapter;
import com.ralrilin.community.ui.main.BrowserActivity;
import com.ralrilin.community.ui.post.ImageListAdapter;
import com.ralrilin.community.ui.post.PostCommFeedActivity;
import com.ralrilin.community.ui.post.PostRichFeedActivity;
import com.ralrilin.community.ui.user.CollectOrPostFeedsActivity;
import com.ralrilin.community.ui.user.DefaultPersonalActivity;
import com.ralrilin.community.ui.user.HotUserActivity;
import com.ralrilin.community.ui.user.MsgListActivity;
import com.ralrilin.community.ui.user.MsgMoldActivity;
import com.ralrilin.community.ui.user.RelateListActivity;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.ui.user.UserSearchActivity;
import com.ralrilin.community.ui.user.adapter.AtMeMsgListAdapter;
import com.ralrilin.community.ui.user.adapter.GodUserListAdapter;
import com.ralrilin.community.ui.user.adapter.HotUserListAdapter;
import com.ralrilin.community.ui.user.adapter.LikeListAdapter;
import com.ralrilin.community.ui.user.adapter.MsgMoldListAdapter;
import com.ralrilin.community.ui.user.adapter.ReplyListAdapter;
import com.ralrilin.community.ui.user.adapter.SystemMsgListAdapter;
import com.ralrilin.community.view.layout.AppScore;
import com.ralrilin.community.view.layout.MoreTextView;
import com.ralrilin.community.view.layout.ToolsAdapter;
import com.ralrilin.community.view.layout.TopicIconAdapter;
import com.ralrilin.community.view.layout.TopicsAdapter;
import com.ralrilin.community.view.widget.photo.PhotoSelectorActivity;
import com.ralrilin.community.view.window.CoinDialog;
import com.ralrilin.community.view.window.FeedFilterPop;
import com.ralrilin.community.view.window.FormatBarPop;
import com.ralrilin.community.view.window.HomeFilterPop;
import com.ralrilin.community.view.window.LoadingDialog;
import com.ralrilin.community.view.window.MoreActionDialog;
import com.ralrilin.community.view.window.SweetAlertDialog;
import com.ralrilin.community.view.window.UpdateProgressDialog;
import com.ralrilin.community.view.window.browser.ImageBrowser;
import com.ralrilin.core.bean.AtMeMsgModel;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FunctionBean;
import com.ralrilin.core.bean.ImageItem;
import com.ralrilin.core.bean.MsgTypeBean;
import com.ralrilin.core.bean.ReplyMeMsgModel;
import com.ralrilin.core.bean.SystemMsgModel;
import com.ralrilin.core.bean.UserInfo;
import com.wc310.gl.base.activity.MActivity;
import com.wc310.gl.base.quick.MenuItem;
import com.wc310.gl.base.quick.MySimpleListMenuRecyclerViewAdapter;
import com.wc310.gl.edu.learn.CourseItemListActivity;
import com.wc310.gl.edu.learn.CourseListActivity;
import com.wc310.gl.edu.learn.HomeAddCourseActivity;
import com.wc310.gl.edu.learn.HomeCourseListActivity;
import com.wc310.gl.edu.learn.adapter.HotAddCourseAdapter;
import com.wc310.gl.edu.learn.adapter.TimeTableAdapter;
import com.wc310.gl.edu_bean.ClassType;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.CourseItem;
import com.wc310.gl.edu_bean.Degree;
import com.wc310.gl.edu_bean.OrderInfo;
import com.wc310.gl.edu_bean.Subject;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Starts every Activity of the manifest with the extras its callers give, and inflates every
 * adapter row and dialog, as a logged-in user, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Parses lenient JSON with fastjson (unquoted keys, single-quoted strings) straight into a
     * bean, so the fixtures below stay one-liners.
     */
    private static <T> T bean(Class<T> type, String json) {
        return JSON.parseObject(json, type);
    }

    /**
     * Shared user fixture, pasted verbatim into FEED and into the comment and at-me fixtures, so
     * every embedded user has the same id, nick, avatar and gender.
     */
    private static final String USER = "{id:2,nick:'n',avatar:'a',gender:1}";
    /**
     * Built by concatenation: fromUser and the single replyUsers entry are both USER, and the feed
     * has exactly one image. The second FeedDetailActivity row depends on this text starting with
     * "{id:1," so that replace can insert feedType:2 right after the id.
     */
    private static final String FEED = "{id:1,text:'f',title:'t',userId:2,createTime:'2020-01-02 03:04:05',fromUser:" + USER
            + ",replyUsers:[" + USER + "],imageUrls:[{thumbnail:'a',originImageUrl:'a'}]}";
    /**
     * Parsed once when the class loads, and shared by many screens and adapters; count 2 and the
     * two prices give list rows non-empty numbers to show.
     */
    private static final Course COURSE = bean(Course.class, "{courseId:1,title:'c',count:2,price:1,originalPrice:2}");
    /**
     * A course item with type 0 and lock set, bound into item lists so that their locked-row
     * layout is the one that gets inflated.
     */
    private static final CourseItem LOCKED = bean(CourseItem.class, "{title:'i',type:0,lock:true}");
    /**
     * Carries at least one entry in every list field (tag, exam times, schools, preview courses,
     * class types), so the subject detail and course screens have something to render in each
     * section.
     */
    private static final Subject SUBJECT = bean(Subject.class, "{subjectId:1,name:'s',tag:['t'],whyStudy:'w',examTimes:['4','10'],"
            + "examSchool:['a','b'],courseCount:5,previewCourseList:[{title:'c',count:2}],classType:[{name:'k',price:1,desc:'d'}]}");
    private static final OrderInfo ORDER = bean(OrderInfo.class, "{orderId:'1',name:'o',price:'1'}");

    /**
     * Runs before each of the two tests, so every Activity and adapter is created with a user
     * already logged in through TestSupport.
     */
    @Before
    public void logIn() throws Exception {
        TestSupport.logIn(RuntimeEnvironment.getApplication(), "13800000000");
    }

    /**
     * Extras must come as alternating key and value; an odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException. With no arguments the result is an Intent with an empty
     * bundle.
     */
    private static Intent with(Object... extras) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            // Only Integer values go in as int extras, so a screen that reads with getIntExtra
            // gets its number; with("Type", 1) stores an int 1, while a String, a bean or an
            // ArrayList is stored as Serializable.
            if (extras[i + 1] instanceof Integer) {
                bundle.putInt((String) extras[i], (Integer) extras[i + 1]);
            } else {
                bundle.putSerializable((String) extras[i], (Serializable) extras[i + 1]);
            }
        }
        // The Intent has no component; Robolectric.buildActivity fills in the target class from
        // its own argument.
        return new Intent().putExtras(bundle);
    }

    /** Runs what the main thread has due, including the replies of failed requests. */
    private static void idle() {
        // Three rounds of 100 ms of looper time each, plus real sleeps in between, give other
        // threads time to post their results to the main looper before the next round runs them.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The sleep passes real time, which idleFor alone does not; a reply from a worker
                // thread only reaches the looper once that thread has had time to post it.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as an AssertionError, so it fails the current screen or
                // view like any other check.
                throw new AssertionError(e);
            }
        }
    }

    /** The code run by open shows a new dialog. */
    private static void opensDialog(Runnable open) {
        // The dialog that was latest before the action is kept, so a dialog left over from an
        // earlier step does not count as new.
        Dialog before = ShadowDialog.getLatestDialog();
        open.run();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When no dialog was ever shown, both values are null and the comparison is false, so the
        // assertion fails before isShowing is called.
        assertTrue(dialog != before && dialog.isShowing());
    }

    /** Binds item into a fresh row of the adapter, as the RecyclerView would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView.Adapter adapter, Object item, ViewGroup parent) {
        // Only BaseQuickAdapter rows get their data replaced, with a one-item list; any other
        // adapter must already have at least one item, since position 0 is bound. The ArrayList
        // copy is growable, unlike the fixed-size list from Arrays.asList.
        if (adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).setNewData(new ArrayList<>(Arrays.asList(item)));
        }
        // Asking for the view type at position 0 lets adapters with several layouts inflate the
        // one that matches the item.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        // bindViewHolder, not onBindViewHolder, so the adapter's own bookkeeping for the holder's
        // position runs too, as it would inside the RecyclerView.
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * The ListView counterpart: only BaseListAdapter subclasses get the one-item list, and a null
     * item becomes a list holding one null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(BaseAdapter adapter, Object item, ViewGroup parent) {
        if (adapter instanceof BaseListAdapter) {
            ((BaseListAdapter) adapter).setList(new ArrayList<>(Arrays.asList(item)));
        }
        // A null convertView forces the adapter to inflate a fresh row instead of reusing one.
        return adapter.getView(0, null, parent);
    }

    /** Feeds item to the RecyclerViews of the screen, each through its own adapter. */
    private static Consumer<Activity> rows(Object item) {
        // Binding replaces the data of every BaseQuickAdapter it finds, so the screen's own list
        // contents are gone once this check has run.
        return activity -> {
            int bound = 0;
            // Walks the whole view tree from the decor view, so lists nested inside fragments or
            // included layouts are reached too.
            for (View view : allViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
                // A RecyclerView with no adapter yet is skipped, and is not counted.
                if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                    assertNotNull(row(((RecyclerView) view).getAdapter(), item, (ViewGroup) view));
                    bound++;
                }
            }
            // A check built by rows fails on a screen with no RecyclerView that has an adapter, so
            // it cannot pass by finding nothing.
            assertTrue("no list on " + activity, bound > 0);
        };
    }

    /**
     * Collects views depth-first in pre-order: each parent comes before its children, and the root
     * is first.
     */
    private static List<View> allViews(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                allViews(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Any throwable from one screen is caught and recorded, so a single crash does not hide the
     * results for the screens after it.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityStarts() throws Exception {
        // Screens that load a page are given the root path of the host returned by Hosts.use().
        String page = Hosts.use() + "/";
        // Each row holds the Activity class, the Intent it starts with, and, for some rows, a
        // Consumer run on the resumed Activity. A class may appear more than once with different
        // extras, such as MessageListActivity with type 0 and 1.
        Object[][] screens = {
                {SplashActivity.class, with()},
                {GuideActivity.class, with()},
                {MainTabActivity.class, with(), (Consumer<Activity>) a -> {
                    // Selects tabs 1, 2 and 3 in turn, so the fragment behind each of them is
                    // created and shown at least once.
                    for (int tab = 1; tab < 4; tab++) {
                        ((MainTabActivity) a).selectFragment(tab);
                    }
                }},
                {CallPhoneActivity.class, with(), (Consumer<Activity>) a -> opensDialog(() -> a.onRequestPermissionsResult(20,
                        new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED}))},
                {HtmlActivity.class, with("url", page, "title", "t")},
                {BrowserActivity.class, with("url", page, "title", "t")},
                {PhotoSelectorActivity.class, with()},
                {PictureSelectActivity.class, with()},
                {MainActivity.class, with(), rows(COURSE)},
                {JinPinActivity.class, with(), rows(COURSE)},
                {JinPinCourseDetailActivity.class, with("Course", COURSE),
                        (Consumer<Activity>) a -> a.findViewById(R.id.courseList).performClick()},
                {AgreementActivity.class, with()},
                {AppCourseItemListActivity.class, with("Course", COURSE), rows(LOCKED)},
                {ClassDetailActivity.class, with("classType", bean(ClassType.class, "{name:'k',price:1,desc:'d'}"))},
                {OrderActivity.class, with("order", ORDER)},
                {com.norveto.education.ui.learn.PayActivity.class, with("order", ORDER)},
                {PublicCourseActivity.class, with(), rows(COURSE)},
                {SubjectDetailActivity.class, with("subject", SUBJECT)},
                {SubjectListActivity.class, with("degrees", new ArrayList<>(Arrays.asList(bean(Degree.class, "{name:'d'}"))), "current", 0)},
                {LoginActivity.class, with()},
                {UpdatePwdActivity.class, with()},
                {SetActivity.class, with()},
                {MessageListActivity.class, with("type", 0)},
                {MessageListActivity.class, with("type", 1)},
                {SystemMsgActivity.class, with(), rows(bean(SystemMsgInfo.class, "{text:'m',create_time:'2020-01-02'}"))},
                {OrderDetailActivity.class, with()},
                {com.norveto.education.ui.pay.PayActivity.class, with("url", page, "title", "t")},
                {SubmitOrderActivity.class, with("Course", COURSE)},
                {CircleActivity.class, with()},
                {FeedDetailActivity.class, with("FeedItem", bean(FeedInfo.class, FEED))},
                {FeedDetailActivity.class, with("FeedItem", bean(FeedInfo.class, FEED.replace("{id:1,", "{id:1,feedType:2,")))},
                {FeedListActivity.class, with("topicType", 1)},
                {FriendListActivity.class, with()},
                {TopicActivity.class, with("Topic", bean(TopicInfo.class, "{id:1,name:'t'}"))},
                {PostCommFeedActivity.class, with("topicType", 1)},
                {PostRichFeedActivity.class, with("topicType", 1)},
                {CollectOrPostFeedsActivity.class, with("Type", 0)},
                {CollectOrPostFeedsActivity.class, with("Type", 1)},
                {DefaultPersonalActivity.class, with()},
                {HotUserActivity.class, with("type", 0)},
                {HotUserActivity.class, with("type", 1, "feedId", 1)},
                {MsgListActivity.class, with("Type", 0)},
                {MsgListActivity.class, with("Type", 1)},
                {MsgListActivity.class, with("Type", 2)},
                {MsgMoldActivity.class, with()},
                {RelateListActivity.class, with("Type", 0, "UserId", 1)},
                {RelateListActivity.class, with("Type", 1, "UserId", 1)},
                {UserInfoActivity.class, with("UserId", 2)},
                {UserSearchActivity.class, with()},
                {MActivity.class, with()},
                {CourseItemListActivity.class, with("Course", COURSE), rows(LOCKED).andThen(a ->
                        opensDialog(() -> ((CourseItemListActivity<?>) a).onItemChildClick(null, null, 0)))},
                {CourseListActivity.class, with("Subject", SUBJECT), rows(COURSE)},
                {HomeAddCourseActivity.class, with(), rows(COURSE)},
                {HomeCourseListActivity.class, with("Course", COURSE), rows(LOCKED)},
        };
        // Reads the activities declared for the app's package through Robolectric's
        // PackageManager, using their fully qualified names.
        TreeSet<String> manifest = new TreeSet<>();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.norveto.education", PackageManager.GET_ACTIVITIES).activities) {
            manifest.add(info.name);
        }
        // Sets, so that a class started several times counts once, and so that ordering does not
        // matter when comparing with the manifest.
        TreeSet<String> listed = new TreeSet<>();
        // Keyed by simple name, so two rows of the same class share one entry and the later
        // failure replaces the earlier one; the two PayActivity classes also share the key
        // PayActivity.
        Map<String, Throwable> failures = new LinkedHashMap<>();
        for (Object[] screen : screens) {
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            listed.add(type.getName());
            try {
                // setup runs create, start, postCreate, resume and visible in order, so the
                // Activity is fully on screen before its check runs.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, (Intent) screen[1]).setup();
                idle();
                // Only rows with a third element have a check; rows with two elements just start
                // and stop.
                if (screen.length > 2) {
                    ((Consumer<Activity>) screen[2]).accept(controller.get());
                    idle();
                }
                assertNotNull(controller.get().getWindow().getDecorView());
                // Tearing down in lifecycle order makes each screen's onPause, onStop and
                // onDestroy run, and idle after it lets anything those methods post run before the
                // next screen starts.
                controller.pause().stop().destroy();
                idle();
            } catch (Throwable e) {
                failures.put(type.getSimpleName(), e);
            }
        }
        // Fails when an Activity in the manifest has no row here, or when a row names a class that
        // the manifest does not declare.
        assertEquals(manifest, listed);
        // Called with no known names, so the test passes only if every screen started and stopped
        // without a throwable.
        assertOnly(failures);
    }

    @Test
    public void everyRowAndDialogInflates() throws Exception {
        // A fully set-up GuideActivity is the Context and window for every adapter, custom view,
        // dialog and popup below.
        final Activity host = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Parent for BaseAdapter rows; it is never attached or laid out.
        final ListView list = new ListView(host);
        // Parent for RecyclerView adapter rows; the layout manager is set so that holders created
        // against it get layout params.
        final RecyclerView recycler = new RecyclerView(host);
        recycler.setLayoutManager(new LinearLayoutManager(host));
        final FeedInfo feed = bean(FeedInfo.class, FEED);
        final UserInfo user = bean(UserInfo.class, USER);
        final Degree degree = bean(Degree.class, "{name:'d'}");
        final TopicInfo topic = bean(TopicInfo.class, "{id:1,name:'t',desc:'d',logo:'l'}");
        final ImageItem image = bean(ImageItem.class, "{thumbnail:'a',originImageUrl:'a'}");
        // Insertion order is kept, so the views are built, and any failures are listed, in the
        // order they are added here.
        Map<String, Callable<Object>> views = new LinkedHashMap<>();
        views.put("home menu", () -> row(new com.norveto.education.ui.home.MenuListAdapter(host), degree, list));
        views.put("learn menu", () -> row(new com.norveto.education.ui.learn.MenuListAdapter(host), degree, list));
        views.put("class", () -> row(new ClassAdapter(host), bean(ClassType.class, "{name:'k',price:1,desc:'d'}"), list));
        views.put("course", () -> row(new CourseListAdapter(host), COURSE, list));
        views.put("pay", () -> row(new PayListAdapter(host), "p", list));
        views.put("school", () -> row(new SchoolListAdapter(host), "s", list));
        views.put("subject", () -> row(new SubjectListAdapter(host), SUBJECT, list));
        // This adapter has no list of its own; it is driven directly through createView and
        // onBindView for position 0.
        views.put("tag", () -> {
            TagListAdapter tags = new TagListAdapter();
            View tag = tags.createView(host, 0);
            tags.onBindView(tag, 0);
            return tag;
        });
        views.put("action", () -> row(new ActionListAdapter(host), ActionType.DELETE, list));
        views.put("avatar", () -> row(new AvatarListAdapter(host, 5), user, list));
        // The comment fixture holds one reply whose from and to users are both USER, so the one
        // child view exists alongside the group view; both must be non-null.
        views.put("comment", () -> {
            CommentInfo comment = bean(CommentInfo.class, "{id:1,feedId:1,content:'c',createTime:'2020-01-02 03:04:05',fromUser:"
                    + USER + ",comments:[{id:2,content:'r',fromUser:" + USER + ",toUser:" + USER + "}]}");
            CommentListExpAdapter comments = new CommentListExpAdapter(host, null);
            comments.add(Arrays.asList(comment));
            assertNotNull(comments.getChildView(0, 0, true, null, list));
            return comments.getGroupView(0, true, null, list);
        });
        views.put("feed image", () -> row(new FeedImageAdapter(host), image, list));
        views.put("feed", () -> row(new FeedListAdapter(host), feed, list));
        views.put("filter", () -> row(new FilterListAdapter(host, 1), "f", list));
        views.put("friend", () -> row(new FriendListAdapter(host), user, list));
        views.put("function", () -> row(new FunctionGvAdapter(host), bean(FunctionBean.class, "{name:'f'}"), list));
        views.put("gallery", () -> row(new GalleryAdapter(host, Arrays.asList(image)), image, recycler));
        views.put("gallery company", () -> row(new GalleryCompanyAdapter(host, Arrays.asList(image)), image, recycler));
        views.put("top feed", () -> row(new TopFeedAdapter(host), feed, list));
        views.put("image", () -> {
            // Binds a file path as the image item, then clicking the row's delete control must
            // open a new dialog.
            View tile = row(new ImageListAdapter(host), "/tmp/a.png", list);
            opensDialog(() -> tile.findViewById(R.id.ml_comm_image_delete).performClick());
            return tile;
        });
        views.put("at me", () -> row(new AtMeMsgListAdapter(host), bean(AtMeMsgModel.DataBean.ListBean.class, "{feed:" + FEED + "}"), list));
        views.put("god user", () -> row(new GodUserListAdapter(host), user, list));
        views.put("hot user", () -> row(new HotUserListAdapter(host, 0), user, list));
        // Binds a null item, which row(BaseAdapter, ...) turns into a one-element list holding
        // null.
        views.put("like", () -> row(new LikeListAdapter(host), null, list));
        // Built with its constructor rather than from JSON, and points to a real drawable from R.
        views.put("msg mold", () -> row(new MsgMoldListAdapter(host), new MsgTypeBean(0, "m", R.drawable.ml_personal_me, 1), list));
        views.put("reply", () -> row(new ReplyListAdapter(host), bean(ReplyMeMsgModel.DataBean.ListBean.class,
                "{feedId:1,nick:'n',content:'c',createAt:'2020-01-02 03:04:05'}"), list));
        views.put("system msg", () -> row(new SystemMsgListAdapter(host), bean(SystemMsgModel.DataBean.ListBean.class,
                "{sender:'s',content:'c',createAt:'2020-01-02 03:04:05'}"), list));
        views.put("tools", () -> row(new ToolsAdapter(host), bean(ToolsInfo.class, "{title:'t',bgImgUrl:'b'}"), list));
        views.put("topic icon", () -> row(new TopicIconAdapter(host), topic, list));
        views.put("topics", () -> row(new TopicsAdapter(host, 0), topic, list));
        // The adapter gets its single menu item from the constructor, so the null item passed to
        // row is never set as data.
        views.put("menu", () -> row(new MySimpleListMenuRecyclerViewAdapter(Arrays.asList(new MenuItem("m", null)), null), null, recycler));
        views.put("hot course", () -> row(new HotAddCourseAdapter(), COURSE, recycler));
        views.put("time table", () -> row(new TimeTableAdapter(), LOCKED, recycler));
        views.put("app score", () -> new AppScore(host));
        views.put("more text", () -> new MoreTextView(host));
        // Each dialog is shown through show(Dialog), which also checks that it is showing.
        views.put("coin dialog", () -> show(new CoinDialog(host, 10)));
        views.put("loading dialog", () -> show(new LoadingDialog(host)));
        views.put("progress dialog", () -> show(new UpdateProgressDialog(host)));
        views.put("sweet alert", () -> show(new SweetAlertDialog(host).setTitleText("t").setContentText("c", 0).setConfirmText("ok")));
        views.put("sweet edit", () -> show(new SweetAlertDialog(host, 1).setTitleText("t").setConfirmText("ok").setCancelText("no")));
        views.put("more action", () -> {
            // The dialog needs its target item and its actions set before it is shown; it receives
            // every ActionType value, so a row is built for each of them.
            MoreActionDialog<FeedInfo> more = new MoreActionDialog<>(host, null);
            more.setT(feed);
            more.setData(Arrays.asList(ActionType.values()));
            return show(more);
        });
        views.put("image browser", () -> {
            ImageBrowser browser = new ImageBrowser(host);
            // Starts the browser on index 0 of a one-image list.
            browser.setImageList(Arrays.asList(image), 0);
            return show(browser);
        });
        // Taken outside the lambdas so they capture one final anchor; each popup drops down from
        // the host's decor view.
        View anchor = host.getWindow().getDecorView();
        views.put("home filter", () -> show(new HomeFilterPop(host), anchor));
        views.put("feed filter", () -> show(new FeedFilterPop(host), anchor));
        // The two FormatBarPop entries differ only in the int given to the constructor, 2 and 3,
        // so each of the two variants is inflated.
        views.put("format bar 2", () -> show(new FormatBarPop(host, 2), anchor));
        views.put("format bar 3", () -> show(new FormatBarPop(host, 3), anchor));

        Map<String, Throwable> failures = new LinkedHashMap<>();
        for (Map.Entry<String, Callable<Object>> view : views.entrySet()) {
            try {
                // A view that builds but returns null also counts as a failure, because
                // assertNotNull throws inside the try.
                assertNotNull(view.getValue().call());
                idle();
            } catch (Throwable e) {
                failures.put(view.getKey(), e);
            }
        }
        // No names are passed as known, so every entry must build without a throwable.
        assertOnly(failures);
    }

    /** Fails on any failure but the known ones, each named with the reason above its call; a known one that passes fails too. */
    private static void assertOnly(Map<String, Throwable> failures, String... known) {
        // Stack traces are printed first, because the assertion message below holds only each
        // throwable's toString.
        for (Throwable e : failures.values()) {
            e.printStackTrace();
        }
        // Compares the expected names with the failed names as sets: a failure that is not listed
        // fails the test, and so does a listed name that did not fail. The map's text becomes the
        // message.
        assertEquals(failures.toString(), new TreeSet<>(Arrays.asList(known)), new TreeSet<>(failures.keySet()));
    }

    /**
     * Shows the dialog and asserts that it is now showing, then returns it so it can be the
     * non-null result of its map entry.
     */
    private static Dialog show(Dialog dialog) {
        dialog.show();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static PopupWindow show(PopupWindow pop, View anchor) {
        // Measuring with 0, 0 means UNSPECIFIED in both directions, so the content takes the size
        // it asks for before the popup is placed.
        pop.getContentView().measure(0, 0);
        // Drops the popup below the anchor; isShowing then confirms that it was attached.
        pop.showAsDropDown(anchor);
        assertTrue(pop.isShowing());
        return pop;
    }
}
