/*
 * Robolectric tests that drive the community screens against the server that TestSupport.call
 * reaches: most tests log in a fresh user, open a topic's list, work a screen through view ids
 * from ResFinder, and then check both the UI and what the server lists. After each click or tap
 * the helpers idle the main looper, so posted work runs before the next assertion. The rich
 * editor's web page is played by calling its JavaScript interface with callbacks and reading the
 * last script evaluated on its WebView. Picked photos are real JPEG temp files, and a small
 * ContentProvider supplies the gallery's rows.
 */
package com.ralrilin.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norveto.education.TestSupport.app;
import static com.norveto.education.TestSupport.next;
import static com.norveto.education.TestSupport.start;
import static com.norveto.education.TestSupport.text;
import static com.norveto.education.TestSupport.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.network.UIDataListener;
import com.norveto.education.Hosts;
import com.norveto.education.TestSupport;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.ui.feed.*;
import com.ralrilin.community.ui.main.BrowserActivity;
import com.ralrilin.community.ui.post.*;
import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.widget.photo.*;
import com.ralrilin.community.view.widget.photo.model.PhotoModel;
import com.ralrilin.community.view.window.*;
import com.ralrilin.community.view.window.browser.ImageBrowser;
import com.ralrilin.core.*;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedRequestBean;
import com.ralrilin.core.bean.ImageItem;
import com.ralrilin.core.impl.CommunityFactory;
import com.ralrilin.core.sdkmanager.CoinDialogSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.wordpress.android.editor.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Posts, web page, image viewer, photo picker, dialogs and pop-ups. The
 * editor page's script does not run here: its callbacks are driven through JsCallbackReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    /**
     * Counts logins in this JVM; logIn adds it to a time-derived part, so each login gets a
     * different phone number.
     */
    private static int seq;

    private static int logIn() throws Exception {
        // The four digits are ++seq plus ten times nanoTime modulo 500. For example, seq 1 and
        // remainder 123 give 1 + 1230 = 1231, so the number is 13715151231. The last digit follows
        // seq, and the time part makes a rerun against the same server unlikely to reuse a number.
        TestSupport.logIn(app(), String.format("1371515%04d", ++seq + (int) (System.nanoTime() % 500) * 10));
        // Granted on the shadow application, so checks for external-storage writes pass for the
        // rest of the test.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The id this login stored; tests use it to build loginUserId queries to the server.
        return MLContext.getInstance(app()).getUserId();
    }

    /**
     * Runs the tasks on the main looper that are due at the current fake time; delayed tasks stay
     * queued until idleFor moves the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper's fake clock forward and runs delayed tasks that fall due, which the emoji
     * panel and the coin dialog checks need.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds type with the intent that next finds for it from `from`, so the new screen gets
     * exactly the extras the app put on it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return start(type, next(from, type));
    }

    /**
     * The root view of the layout the activity set. The selector tests reach its views by child
     * position.
     */
    private static ViewGroup root(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Idles after the click, so anything the click posted has run before the caller asserts.
     */
    private static void click(Activity a, String id) {
        view(a, id).performClick();
        idle();
    }

    private static void tap(AdapterView<?> list, int position) {
        // The row view is built from the adapter and passed with position as both position and id.
        // This works on a list that was never laid out, so the listener gets a fresh row rather
        // than an attached one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void tapPopup(String id) {
        // No idle follows, so a caller that needs the tap's posted work must idle itself.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(ResFinder.getId(id)).performClick();
    }

    private static String toast() {
        // Idles first, because a toast shown from posted work appears only after the looper runs.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Real JPEG files, as picked photos are. */
    private static String[] photos(int count) throws Exception {
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo", ".jpg");
            // Writes a black 40x30 image, so the file is a JPEG that can be decoded, not an empty
            // file.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            paths[i] = file.getPath();
        }
        return paths;
    }

    private static Intent picked(String... paths) {
        // Each path is wrapped in a PhotoModel inside an ArrayList extra under FEED_IMAGES. This
        // is the result shape the posting screens read back from PhotoSelectorActivity.
        ArrayList<PhotoModel> list = Arrays.stream(paths).map(PhotoModel::new).collect(Collectors.toCollection(ArrayList::new));
        return new Intent().putExtra(PhotoConstants.FEED_IMAGES, list);
    }

    /** A topic's list screen, as FeedListActivity.newInstance starts it, once its posts have come. */
    private static FeedListActivity topic(int topicId) {
        // topicType carries the topic id. The wait ends when the adapter count exceeds the header
        // rows plus one, so with one header it must reach 3, which means at least two posts.
        FeedListActivity topic = start(FeedListActivity.class, new Intent(app(), FeedListActivity.class).putExtra("topicType", topicId));
        ListView feeds = feeds(topic);
        TestSupport.idleUntil(() -> feeds.getAdapter() != null && feeds.getAdapter().getCount() > feeds.getHeaderViewsCount() + 1);
        return topic;
    }

    private static ListView feeds(Activity a) {
        return view(a, "ml_comm_user_listview");
    }

    private static int row(ListView feeds, int feedId) {
        // Starts at the first row after the headers and scans until a FeedInfo has the id. The
        // loop has no end check, so the id must be in the list.
        int row = feeds.getHeaderViewsCount();
        while (((FeedInfo) feeds.getAdapter().getItem(row)).id != feedId) {
            row++;
        }
        return row;
    }

    /** Picks the first followed user in FriendListActivity. */
    private static void pickFriend(Activity from) {
        FriendListActivity friends = open(from, FriendListActivity.class);
        ListView list = feeds(friends);
        // Waits for the friend rows; the followed user must exist before the test adds it as a
        // friend.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        tap(list, 0);
        // The pick returns to `from` by finishing the friend list, so a tap that did not finish it
        // fails here.
        assertTrue(friends.isFinishing());
    }

    /** The post the server lists in the topic under the title. */
    private static JSONObject sent(int topicId, String title) throws Exception {
        // Reads the first 50 posts of the topic with order type 2 and returns the first whose
        // title matches, or null. A post beyond those 50 is not found.
        return JSON.parseObject(TestSupport.call("/feed/list?orderType=2&feedType=0&pageIndex=1&pageCount=50&topicId=" + topicId, null))
                .getJSONObject("data").getJSONArray("list").stream().map(o -> (JSONObject) o)
                .filter(f -> title.equals(f.getString("title"))).findFirst().orElse(null);
    }

    /** The post heads the list; the server has it, of the type, mentioning user 1. */
    private static JSONObject listed(FeedListActivity topic, String title, int feedType) throws Exception {
        // The first row after the headers must carry the title, so the new post tops the list.
        assertEquals(title, ((FeedInfo) feeds(topic).getAdapter().getItem(feeds(topic).getHeaderViewsCount())).title);
        // The topic id comes from the extra the screen was started with, or 0 if it is absent.
        JSONObject sent = sent(topic.getIntent().getIntExtra("topicType", 0), title);
        assertEquals(feedType, sent.getIntValue("feedType"));
        // User 1 is the friend added by keyword=1 and picked through pickFriend, so the mention
        // must name that id.
        assertEquals(1, sent.getJSONArray("replyUsers").getJSONObject(0).getIntValue("id"));
        return sent;
    }

    private static boolean served(String url) throws Exception {
        // True only for a URL under CommConfig.QINIU for which the server returns a non-empty
        // body. The first Hosts.use().length() characters are cut off to form the path for
        // TestSupport.call, so QINIU must begin with that host.
        return url.startsWith(CommConfig.QINIU) && TestSupport.call(url.substring(Hosts.use().length()), null).length() > 0;
    }

    // the rich editor's page

    private static JsCallbackReceiver page(Activity a) {
        // The object the activity registered on the WebView as nativeCallbackHandler. Calling it
        // is how these tests act as the editor page.
        return (JsCallbackReceiver) shadowOf((WebView) view(a, "ml_word_webview")).getJavascriptInterface("nativeCallbackHandler");
    }

    private static String lastScript(Activity a) {
        // Only the latest evaluated script is kept, so an assertion must follow right after the
        // action that sends it.
        return shadowOf((WebView) view(a, "ml_word_webview")).getLastEvaluatedJavascript();
    }

    private static void report(Activity a, String callback, Object... keyValues) throws Exception {
        // The true flag keeps insertion order, so the arguments reach the callback in the order
        // given. keyValues alternates key and value, and an odd count fails at the last key.
        JSONObject args = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        page(a).executeCallback(callback, args.toJSONString());
        idle();
    }

    /** Title and body as the page reports typing: texts, then how far the body reaches. */
    private static void type(Activity post, String title, String body) throws Exception {
        report(post, "callback-response-string", "id", "zss_field_title", "contents", title);
        report(post, "callback-response-string", "id", "zss_field_content", "contents", body);
        report(post, "callback-input", "id", "zss_field_content", "yOffset", body.isEmpty() ? 0 : 24, "height", 200);
    }

    /** The rich editor the topic's post button opens, its page loaded. */
    private static PostRichFeedActivity richEditor(FeedListActivity topic) throws Exception {
        click(topic, "iv_post");
        PostRichFeedActivity post = open(topic, PostRichFeedActivity.class);
        // Reports that the page has loaded, as the page would. The first test expects the
        // placeholder script to be the last one sent after this.
        report(post, "callback-dom-loaded");
        return post;
    }

    // rich post

    @Test
    public void richPostWithFormattingFriendAndImageLandsInTheTopicList() throws Exception {
        // Makes user 1 (keyword=1) a friend of the new user, so FriendListActivity has a row to
        // pick.
        TestSupport.call("/user/addFriend?loginUserId=" + logIn(), "keyword=1");
        FeedListActivity topic = topic(3);
        PostRichFeedActivity post = richEditor(topic);
        assertEquals("ZSSEditor.setPlaceholder('zss_field_content', \"内容\");", lastScript(post));
        // A selection in the content field makes the format bar visible.
        report(post, "callback-selection-changed", "id", "zss_field_content");
        assertEquals(View.VISIBLE, view(post, "format_bar").getVisibility());
        click(post, "format_bar_button_bold");
        assertEquals("ZSSEditor.format(\"bold\");", lastScript(post));
        // The click alone only sends the bold script; the button is checked once the page reports
        // the bold style back.
        report(post, "callback-selection-style", "bold", true, "italic", false);
        assertTrue(((CheckedImageView) view(post, "format_bar_button_bold")).isChecked());
        click(post, "format_bar_button_align");
        // civ_two in the align popup is the one that sends justifyCenter.
        tapPopup("civ_two");
        assertEquals("ZSSEditor.format(\"justifyCenter\");", lastScript(post));
        click(post, "format_bar_button_list");
        // civ_thr is tapped twice; the script left after the second tap is unorderedList.
        tapPopup("civ_thr");
        tapPopup("civ_thr");
        assertEquals("ZSSEditor.format(\"unorderedList\");", lastScript(post));

        click(post, "format_bar_button_at");
        pickFriend(post);
        assertEquals("ZSSEditor.insertText(\"@教务老师 ,\");", lastScript(post));

        click(post, "format_bar_button_media");
        String file = photos(1)[0];
        // Hands the editor the selector's result for one picked photo.
        shadowOf(post).receiveResult(next(post, PhotoSelectorActivity.class), Activity.RESULT_OK, picked(file));
        idle();
        // quote gives the JSON-escaped path, which the editor passes as the first argument.
        assertTrue(lastScript(post).startsWith("ZSSEditor.insertImage(" + org.json.JSONObject.quote(file) + ", "));
        // Split on quotes, index 3 is the second quoted argument. For
        // ZSSEditor.insertImage("/tmp/p.jpg", "17") the parts are ZSSEditor.insertImage(,
        // /tmp/p.jpg, the comma, 17 and ); so the media id is 17. The typed body then carries it
        // on the img tag.
        String mediaId = lastScript(post).split("\"")[3];

        type(post, "复习计划", "<b>每天两章</b> @教务老师 ,<img src=\"" + file + "\" id=\"" + mediaId + "\">");
        // No idle after the click, so the loading dialog can be checked while sending is still
        // under way.
        view(post, "imagebtn").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        TestSupport.idleUntil(post::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        JSONObject sent = listed(topic, "复习计划", 2);
        // The first src in the stored HTML must be an uploaded URL that the server serves, not the
        // local path.
        assertTrue(served(sent.getString("text").split("src=\"")[1].split("\"")[0]));
        // Its row reads plain text; its detail page gets the HTML.
        ListView feeds = feeds(topic);
        View row = feeds.getAdapter().getView(feeds.getHeaderViewsCount(), null, feeds);
        // The list row shows the body with its tags removed.
        assertEquals("每天两章 @教务老师 ,", ((TextView) row.findViewById(ResFinder.getId("ml_comm_msg_text"))).getText().toString());
        tap(feeds, feeds.getHeaderViewsCount());
        WebView page = view(open(topic, FeedDetailActivity.class), "webview");
        // The detail page loads the stored HTML with the bold tag intact.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<b>每天两章</b>"));
    }

    @Test
    public void richPostRefusesShortTitleAndEmptyBody() throws Exception {
        logIn();
        PostRichFeedActivity post = richEditor(topic(3));
        View send = view(post, "imagebtn");
        type(post, "复习总结", "");
        // With an empty body the button is disabled, yet a click still runs the checks and shows
        // 请输入内容.
        assertFalse(send.isEnabled());
        send.performClick();
        assertEquals("请输入内容", toast());
        // A one-character title enables the button but fails the two-character minimum.
        type(post, "春", "每天两章");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("最少2个汉字", toast());
        type(post, "", "每天两章");
        send.performClick();
        assertEquals("请输入标题", toast());
        type(post, "春天", "每天两章");
        send.performClick();
        TestSupport.idleUntil(post::isFinishing);
        // Two characters pass. The stored feedType 2 marks a rich post, as the first test also
        // expects.
        assertEquals(2, sent(3, "春天").getIntValue("feedType"));
    }

    @Test
    public void tappedLinkOpensOnlyTheProfileItNames() throws Exception {
        logIn();
        PostRichFeedActivity post = richEditor(topic(3));
        report(post, "callback-link-tap", "url", "http://community.example/user/", "title", "");
        report(post, "callback-link-tap", "url", "http://community.example/user/99999999999", "title", "");
        // The first two links carry no id and an id beyond the int range. The test expects the
        // profile that is started to be the one for 42.
        report(post, "callback-link-tap", "url", "http://community.example/user/42", "title", "");
        assertEquals(42, next(post, UserInfoActivity.class).getIntExtra("UserId", 0));
    }

    /** An image whose upload runs or failed holds the post back until a retry has uploaded it. */
    @Test
    public void richPostWaitsForUploadsAndRetriesAFailedOne() throws Exception {
        logIn();
        PostRichFeedActivity post = richEditor(topic(1));
        // The gif path names no file yet, so its first upload fails. The file is written only
        // before the retry.
        File gif = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + ".gif");
        type(post, "动图分享", "看图");
        // Calls onActivityResult directly, with the path as the data URI of a media pick.
        post.onActivityResult(PostRichFeedActivity.ADD_MEDIA_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(gif.getPath())));
        String mediaId = lastScript(post).split("\"")[3];
        view(post, "imagebtn").performClick();
        // Sending while the upload is still running gives a waiting alert instead of sending.
        SweetAlertDialog wait = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("上传中...", ((TextView) wait.findViewById(ResFinder.getId("title_text"))).getText().toString());
        // Confirming only closes the alert; the post stays open.
        wait.findViewById(ResFinder.getId("confirm_button")).performClick();
        assertFalse(wait.isShowing());

        TestSupport.idleUntil(() -> lastScript(post).startsWith("ZSSEditor.markImageFailed"));
        type(post, "动图分享", "看图<img src=\"" + gif.getPath() + "\" id=\"" + mediaId + "\">");
        view(post, "imagebtn").performClick();
        // A failed image still blocks sending, so a new alert appears.
        assertTrue(ShadowDialog.getLatestDialog() != wait && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "gif", gif);
        // Now that the file exists, tapping the image with uiState failed retries the upload,
        // which ends in markImageUploaded.
        report(post, "callback-image-tap", "id", mediaId, "type", "image", "meta", new JSONObject(), "uiState", "failed");
        TestSupport.idleUntil(() -> lastScript(post).startsWith("ZSSEditor.markImageUploaded"));
        // Index 3 is again the second quoted argument, here the uploaded URL. The script escapes
        // slashes as \/, which is undone here.
        String url = lastScript(post).split("\"")[3].replace("\\/", "/");
        type(post, "动图分享", "看图<img src=\"" + url + "\" id=\"" + mediaId + "\">");
        view(post, "imagebtn").performClick();
        TestSupport.idleUntil(post::isFinishing);
        assertTrue(served(url) && sent(1, "动图分享").getString("text").contains(url));
    }

    // plain post

    /** The plain editor as its newInstance starts it from a topic's list. */
    private static PostCommFeedActivity plainEditor(FeedListActivity topic) {
        // newInstance starts the editor from the topic with its id (1 if the extra is absent);
        // open then builds the started screen.
        PostCommFeedActivity.newInstance(topic, true, topic.getIntent().getIntExtra("topicType", 1));
        return open(topic, PostCommFeedActivity.class);
    }

    private static void tapEmoji(PostCommFeedActivity post) {
        click(post, "format_bar_button_emoji");
        // The panel appears only after a delay, so 150 ms of looper time passes before the check.
        idleFor(150);
        assertEquals(View.VISIBLE, view(post, "ml_comm_emojiview").getVisibility());
        tap(view(post, "ml_comm_emojiview"), 1);
    }

    @Test
    public void plainPostWithEmojiFriendAndImagesIsSentAndCloses() throws Exception {
        TestSupport.call("/user/addFriend?loginUserId=" + logIn(), "keyword=1");
        FeedListActivity topic = topic(3);
        PostCommFeedActivity post = plainEditor(topic);
        // With no title, body or image, the send button starts disabled.
        assertFalse(view(post, "imagebtn").isEnabled());
        ((EditText) view(post, "et_title")).setText("笔记分享");
        EditText body = view(post, "comm_post_msg_edittext");
        body.append("第二讲笔记");
        // The counter shows body characters against mFeedLen; 第二讲笔记 is 5 characters.
        assertEquals("5/" + CommConfig.getConfig().mFeedLen, text(post, "tv_comm_char"));
        assertTrue(view(post, "imagebtn").isEnabled());
        tapEmoji(post);
        assertEquals("第二讲笔记\uD83D\uDE00", body.getText().toString());

        click(post, "format_bar_button_a");
        pickFriend(post);
        // The body text is passed as the message, so a failure shows what was inserted.
        assertTrue(body.getText().toString(), body.getText().toString().endsWith("@教务老师 "));

        click(post, "format_bar_button_image");
        Intent pick = next(post, PhotoSelectorActivity.class);
        // The selector may pick 9 while no image is chosen yet.
        assertEquals(9, pick.getIntExtra("key_max", 0));
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, picked(photos(2)));
        // Two photos show as three cells: the two photos and the add-image cell.
        assertEquals(3, ((GridView) view(post, "comm_prev_images_gv")).getAdapter().getCount());

        click(post, "imagebtn");
        TestSupport.idleUntil(post::isFinishing);
        JSONObject sent = listed(topic, "笔记分享", 1);
        // The server returns the image URLs as one comma-separated string.
        String[] urls = sent.getString("imageUrlStrs").split(",");
        assertEquals(2, urls.length);
        assertTrue(served(urls[0]) && served(urls[1]));
    }

    @Test
    public void plainPostKeepsToItsLimitNineImagesAndSwitchesToTheRichEditor() throws Exception {
        logIn();
        PostCommFeedActivity post = plainEditor(topic(1));
        int limit = CommConfig.getConfig().mFeedLen;
        EditText body = view(post, "comm_post_msg_edittext");
        // A body of limit + 20 copies of 学 is cut to the limit, so the counter reads limit/limit.
        body.setText(new String(new char[limit + 20]).replace('\0', '学'));
        assertEquals(limit + "/" + limit, text(post, "tv_comm_char"));
        tapEmoji(post);
        // An emoji tapped into a full body is refused with 字数超出限制.
        assertEquals("字数超出限制", toast());
        body.setText("");
        // An empty body with no images leaves the send button disabled again.
        assertFalse(view(post, "imagebtn").isEnabled());

        click(post, "format_bar_button_image");
        shadowOf(post).receiveResult(next(post, PhotoSelectorActivity.class), Activity.RESULT_OK, picked(photos(9)));
        GridView grid = view(post, "comm_prev_images_gv");
        // Nine photos fill all nine cells, with no add cell.
        assertEquals(9, grid.getAdapter().getCount());
        // Images alone are enough to enable sending.
        assertTrue(view(post, "imagebtn").isEnabled());
        grid.getAdapter().getView(0, null, grid).findViewById(ResFinder.getId("ml_comm_image_delete")).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the first image after the confirm leaves eight photos plus the add cell at
        // index 8, so the count stays 9.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(Constants.ADD_IMAGE_PATH_SAMPLE, grid.getAdapter().getItem(8));

        click(post, "format_bar_button_switch");
        // The switch hands the rich editor the same topic id and finishes the plain editor.
        assertEquals(1, next(post, PostRichFeedActivity.class).getIntExtra("topicType", 0));
        assertTrue(post.isFinishing());
    }

    // pages and pickers

    /** The phone's pictures, as MediaStore lists them. */
    public static class Photos extends ContentProvider {
        /**
         * The rows every query returns, one DATA column each. The list is static, so a test fills
         * it before registering the provider.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Projection, selection and sort order are ignored: each query gets all of PATHS in
            // order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            PATHS.forEach(path -> cursor.addRow(new Object[]{path}));
            return cursor;
        }

        @Override public String getType(Uri u) { return null; }

        @Override public Uri insert(Uri u, ContentValues v) { return null; }

        @Override public int delete(Uri u, String s, String[] a) { return 0; }

        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void toolOpensItsPageWithItsTitle() throws Exception {
        logIn();
        FeedListActivity topic = topic(1);
        GridView tools = view(topic, "gv_tools");
        // The tool grid fills once the topic's data has come.
        TestSupport.idleUntil(() -> tools.getAdapter() != null && tools.getAdapter().getCount() > 0);
        tap(tools, 0);
        BrowserActivity page = open(topic, BrowserActivity.class);
        // The page title is the tapped tool's name.
        assertEquals("成绩查询", text(page, "tv_title"));
        WebView web = view(page, "webview");
        assertEquals("http://www.app.example/h5/#/score", shadowOf(web).getLastLoadedUrl());
        click(page, "iv_back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void tappedImageOfAPostOpensTheViewerThere() throws Exception {
        int me = logIn();
        String files = Hosts.use() + "/files/";
        // Posts a three-image feed through the API, so the list holds a known post with three
        // images.
        int id = JSON.parseObject(TestSupport.call("/feed/send?loginUserId=" + me, "feedType=1&topicId=1&title=三张图&content=看图&imageUrls="
                + files + "post-1.png," + files + "post-2.png," + files + "post-3.png")).getJSONObject("feed").getIntValue("id");
        ListView feeds = feeds(topic(1));
        View item = feeds.getAdapter().getView(row(feeds, id), null, feeds);
        // The row is not attached to a window, so it is measured at 1080 wide and laid out by
        // hand. RecyclerView creates its view holders only after layout.
        item.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        item.layout(0, 0, 1080, item.getMeasuredHeight());
        RecyclerView images = item.findViewById(ResFinder.getId("id_recyclerview_horizontal"));
        // Opens the second image, at adapter position 1.
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        ImageBrowser viewer = (ImageBrowser) ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) root.getChildAt(0);
        // The pager counts from 0 and the label from 1, so position 1 reads 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) root.getChildAt(1)).getText().toString());
        idle();
        pager.getChildAt(0).performClick();
        // Clicking a page closes the viewer.
        assertFalse(viewer.isShowing());
    }

    @Test
    public void photoSelectorPicksUpToNineAndHandsThemToThePost() throws Exception {
        logIn();
        // Cleared first, because PATHS is static and shared by every test in this JVM.
        Photos.PATHS.clear();
        Photos.PATHS.addAll(Arrays.asList(photos(10)));
        // Registers Photos under media, the authority of MediaStore's content URIs, so the
        // selector's image query is answered here.
        Robolectric.setupContentProvider(Photos.class, "media");
        PostCommFeedActivity post = plainEditor(topic(1));
        click(post, "format_bar_button_image");
        Intent pick = next(post, PhotoSelectorActivity.class);
        PhotoSelectorActivity selector = start(PhotoSelectorActivity.class, pick);
        ViewGroup root = root(selector);
        // The bar is root child 0 and the grid is child 1. The done label is child 2 of the bar.
        TextView done = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        GridView grid = (GridView) root.getChildAt(1);
        assertEquals(10, grid.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            tap(grid, i);
        }
        // Nine taps select; the tenth is refused with a toast, so the label reads 完成(9/9).
        assertEquals("最多只能选择9张图片", toast());
        assertEquals("完成(9/9)", done.getText().toString());
        // Tapping row 0 again unselects it, which leaves rows 1 to 8 chosen.
        tap(grid, 0);
        done.performClick();
        shadowOf(post).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        ImageListAdapter shown = (ImageListAdapter) ((GridView) view(post, "comm_prev_images_gv")).getAdapter();
        // The post gets paths 1 to 8 in order, which is subList(1, 9), followed by the add cell at
        // index 8.
        assertEquals(Photos.PATHS.subList(1, 9), shown.getList().subList(0, 8));
        assertEquals(Constants.ADD_IMAGE_PATH_SAMPLE, shown.getItem(8));

        click(post, "format_bar_button_image");
        pick = next(post, PhotoSelectorActivity.class);
        selector = start(PhotoSelectorActivity.class, pick);
        ViewGroup bar = (ViewGroup) root(selector).getChildAt(0);
        // The reopened selector counts the eight photos already chosen.
        assertEquals("完成(8/9)", ((TextView) bar.getChildAt(2)).getText().toString());
        bar.getChildAt(0).performClick();
        shadowOf(post).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // After bar child 0 is clicked and its result handed back, the grid still holds 9 cells:
        // eight photos and the add cell.
        assertEquals(9, shown.getCount());
    }

    /** A null entry of the image list is skipped; an image that cannot be read fails its upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as a device does
    public void aPostSkipsANullImageAndAnUnreadableImageFailsItsUpload() throws Exception {
        logIn();
        FeedInfo feed = new FeedInfo();
        feed.title = "空图";
        feed.text = "空图正文";
        feed.feedType = 1;
        feed.setTopicid(9);
        String url = Hosts.use() + "/files/none.jpg";
        // The image list is one ImageItem followed by a null; postFeed must still report a sent
        // feed.
        feed.setImageUrls(new ArrayList<>(Arrays.asList(new ImageItem("", url, url), null)));
        // One-element arrays let the callbacks store a result the test thread can read.
        FeedRequestBean[] sent = new FeedRequestBean[1];
        CommunityFactory.getCommSDK().postFeed(app(), feed, new UIDataListener<FeedRequestBean>() {
            @Override public void onDataChanged(FeedRequestBean bean) { sent[0] = bean; }

            // Any error reply throws from the callback and fails the test.
            @Override public void onErrorHappened(int code, String message) { throw new AssertionError(message); }
        }, "guid");
        TestSupport.idleUntil(() -> sent[0] != null);
        assertTrue(sent[0].isStatus());

        boolean[] failed = new boolean[1];
        // A null json in the completion marks the failure for a path that names no file.
        CommunityFactory.getCommSDK().uploadImage(app(), "/no/such/photo.jpg", (key, info, json) -> failed[0] = json == null, null);
        TestSupport.idleUntil(() -> failed[0]);
    }

    // dialogs and pop-ups

    @Test
    public void coinAndProgressDialogsShowAndClose() {
        // A bare activity is enough to host both dialogs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog coin = CoinDialogSdkManager.getInstance().getCurrentSDK().createCoinDialog(host, 5);
        coin.show();
        assertTrue(coin.isShowing());
        idleFor(1600);
        // After 1600 ms of looper time the dialog shows +5金币 and has closed itself.
        assertEquals("+5金币", ((TextView) coin.findViewById(ResFinder.getId("coin_layout"))).getText().toString());
        assertFalse(coin.isShowing());

        UpdateProgressDialog progress = new UpdateProgressDialog(host);
        progress.show();
        // The progress dialog shows and can be cancelled by a touch outside it.
        assertTrue(progress.isShowing() && shadowOf(progress).isCancelableOnTouchOutside());
        progress.dismiss();
        assertFalse(progress.isShowing());
    }

    @Test
    public void moreActionsAndFilterPopupsAnswerATap() throws Exception {
        int me = logIn();
        FeedListActivity topic = topic(1);
        // Opens the detail page of the post with id 2.
        tap(feeds(topic), row(feeds(topic), 2));
        FeedDetailActivity detail = open(topic, FeedDetailActivity.class);
        click(detail, "imagebtn");
        MoreActionDialog<?> more = (MoreActionDialog<?>) ShadowDialog.getLatestDialog();
        ListView actions = more.findViewById(ResFinder.getId("action_lv"));
        assertEquals(ActionType.COLLENT, actions.getAdapter().getItem(0));
        tap(actions, 0);
        assertFalse(more.isShowing());
        TestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first action (COLLENT) closes the dialog, shows 收藏成功 and marks the post collected on
        // the server.
        assertTrue(JSON.parseObject(TestSupport.call("/feed/?feedId=2&loginUserId=" + me, null)).getJSONObject("data").getBooleanValue("isCollected"));

        click(topic, "layout_title");
        PopupWindow sort = shadowOf(app()).getLatestPopupWindow();
        ListView rows = sort.getContentView().findViewById(ResFinder.getId("lv_filter"));
        assertEquals(3, rows.getAdapter().getCount());
        tap(rows, 2);
        assertFalse(sort.isShowing());
        // The title opens a sort popup with three rows; row 2 sets the title to 最多喜欢 and closes
        // the popup.
        assertEquals("最多喜欢", text(topic, "tv_title"));

        TopicActivity.newInstance(topic, new TopicInfo(1, "学习交流"));
        TopicActivity page = open(topic, TopicActivity.class);
        click(page, "layout_filter");
        PopupWindow time = shadowOf(app()).getLatestPopupWindow();
        assertTrue(time.isShowing());
        tap(time.getContentView().findViewById(ResFinder.getId("lv_filter")), 1);
        // Row 1 of the time filter sets 最新发布 and closes its popup.
        assertEquals("最新发布", text(page, "tv_filter"));
        assertFalse(time.isShowing());
    }
}
