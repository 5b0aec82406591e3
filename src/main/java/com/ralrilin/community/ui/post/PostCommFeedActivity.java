/*
 * Runs the plain-text post composer, where the user enters a title and body, adds photos through a
 * picker, inserts emoji from a board, and @-mentions friends chosen on another screen. Selected
 * photos live in ImageListAdapter's list, which ends with the ADD_IMAGE_PATH_SAMPLE sentinel while
 * it holds fewer than nine paths. The submit button is enabled only while doCheckInputEmpty finds
 * body text or at least one real photo. initData depends on views found in initView, because it
 * builds the input connection on mEditText and binds the adapter to the grid. A guid is sent with
 * each post attempt and replaced whenever the presenter reports failure through
 * onDataChanged(null) or onErrorHappened.
 */
package com.ralrilin.community.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.listeners.IImageDeleteListener;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.ui.feed.FriendListActivity;
import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.community.util.DensityUtils;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.widget.CommentEditText;
import com.ralrilin.community.view.widget.FeedEditText;
import com.ralrilin.community.view.widget.RippleImageView;
import com.ralrilin.community.view.widget.emoji.EmojiBean;
import com.ralrilin.community.view.widget.emoji.EmojiBorad;
import com.ralrilin.community.view.widget.photo.DefaultImagePicker;
import com.ralrilin.community.view.widget.photo.PhotoConstants;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.Constants;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.ImageItem;
import com.ralrilin.core.bean.MessageEvent;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.editor.ResFinder;

public class PostCommFeedActivity extends BaseActivity<PostFeedPresenter> implements IImageDeleteListener,
        View.OnFocusChangeListener, PostFeedContract.PostView, View.OnClickListener {

    EditText            etTitle;
    GridView            mImagesGv;
    /**
     * Per-attempt identifier passed to postFeedTask; it is created in initData and regenerated
     * after each failed post.
     */
    String              guid;
    RippleImageView     mBtnEmoji;
    RippleImageView     mBtnVote;
    ImageView imagebtn;
    FeedEditText mEditText;
    EmojiBorad          mEmojiBoard;
    View                formatBar;
    RippleImageView     mBtnLock;
    ImageView           ivBack;
    TextView            tvInputChar;
    TextView            tvTitle;
    /**
     * Friends mentioned so far, sent as the feed's reply users; onEvent adds to it, and the edit
     * text's result listener removes from it.
     */
    protected List<UserInfo> mSelectFriends = new ArrayList<UserInfo>();// 已选中的用户
    private ImageListAdapter mImageSelectedAdapter;
    /**
     * Latest picked paths, which updateImageList may extend with the sentinel; onPickedImages
     * replaces the whole list.
     */
    private List<String>   selectedList = new ArrayList<>();
    /**
     * Lets the emoji delete key send a DEL key event into mEditText; it stays null until initData
     * runs.
     */
    private BaseInputConnection mInputConnection = null;
    /**
     * Read from the "topicType" extra, with a default of 1, and stored as the feed's topic id.
     */
    private int topicType = 1; //帖子类型

    /**
     * Puts the topic type in the extras and starts the composer. When bottom2Top is false it
     * applies the bottom-enter and top-exit animations; when it is true the default transition is
     * kept.
     */
    public static void newInstance(Activity ctx, boolean bottom2Top,int topicType) {
        Bundle bundle = new Bundle();
        bundle.putInt("topicType", topicType);
        LaunchUtil.launchActivity(ctx, PostCommFeedActivity.class, bundle);
        if (!bottom2Top) {
            ctx.overridePendingTransition(ResFinder.getResourceId(ResFinder.ResType.ANIM,
                    "translate_bottom_enter"), ResFinder.getResourceId(ResFinder.ResType.ANIM,
                    "translate_top_exit"));
        }
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_post_comm_feed_activity");
    }

    @Override
    public void initView() {
        ivBack = findViewById(ResFinder.getId("iv_back"));
        tvTitle = findViewById(ResFinder.getId("tv_title"));
        imagebtn = findViewById(ResFinder.getId("imagebtn"));
        etTitle = findViewById(ResFinder.getId("et_title"));
        mEditText = findViewById(ResFinder.getId("comm_post_msg_edittext"));
        mImagesGv = findViewById(ResFinder.getId("comm_prev_images_gv"));
        mBtnVote = findViewById(ResFinder.getId("format_bar_button_vote"));
        mBtnLock = findViewById(ResFinder.getId("format_bar_button_lock"));
        mBtnEmoji = findViewById(ResFinder.getId("format_bar_button_emoji"));
        tvInputChar = findViewById(ResFinder.getId("tv_comm_char"));
        mEmojiBoard = findViewById(ResFinder.getId("ml_comm_emojiview"));
        formatBar = findViewById(ResFinder.getId("comm_format_bar"));

        ivBack.setOnClickListener(this);
        findViewById(ResFinder.getId("format_bar_button_image")).setOnClickListener(this);
        findViewById(ResFinder.getId("format_bar_button_a")).setOnClickListener(this);
        mBtnEmoji.setOnClickListener(this);
        mBtnVote.setOnClickListener(this);
        mBtnLock.setOnClickListener(this);
        findViewById(ResFinder.getId("format_bar_button_switch")).setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so UserInfo events reach onEvent for as
        // long as the activity exists.
        EventBus.getDefault().register(this);
        setTitleText(tvTitle, "发动态");
        ivBack.setImageDrawable(ResFinder.getDrawable("ml_selector_post_close"));
        imagebtn.setImageDrawable(ResFinder.getDrawable("ml_selector_post_submit"));
        imagebtn.setVisibility(View.VISIBLE);
        // Stays disabled until there is text or a photo; text changes, picks and deletes all
        // re-evaluate it.
        imagebtn.setEnabled(false);

        imagebtn.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                // postFeed checks for empty input again before it disables the button and posts.
                postFeed();
            }
        });

        // 表情设置监听
        mEmojiBoard.setOnEmojiItemClickListener(new EmojiBorad.OnEmojiItemClickListener() {
            @Override
            public void onItemClick(EmojiBean emoji) {
                // The board's "delete" item acts as backspace: it sends KEYCODE_DEL through
                // mInputConnection, so deletion happens at the cursor as it does with the soft
                // keyboard.
                if ("delete".equals(emoji.getEmoji())) {// 点击删除图标
                    mInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent
                            .KEYCODE_DEL));
                } else {
                    // An emoji flagged isDouble uses two characters of the length limit, any other
                    // emoji uses one.
                    int charcount = emoji.isDouble ? 2 : 1;
                    if (isCharsOverflow(charcount)) {// 判断是否超过最大允许输入数
                        showCharsOverflowTips();// 展示超过最大输入数的提示
                        return;
                    }
                    int start = mEditText.getSelectionStart();
                    int end = mEditText.getSelectionEnd();
                    // A negative selection start means there is no cursor, so the emoji is
                    // appended. Otherwise it replaces the selected range, and min/max handle a
                    // selection made backwards: start 5 and end 2 replace characters 2 to 5.
                    if (start < 0) {
                        mEditText.append(emoji.getEmoji());
                    } else {
                        mEditText.getText().replace(Math.min(start, end), Math.max(start, end),
                                emoji.getEmoji(), 0, emoji.getEmoji()
                                        .length());
                    }
                }
            }
        });

        initEditView();
        etTitle.setOnFocusChangeListener(this);
        mEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void initData() {
        // Reads the type passed by newInstance and falls back to 1 when the key is absent.
        topicType = getIntent().getExtras().getInt("topicType", 1);
        mInputConnection = new BaseInputConnection(mEditText, true);
        guid = UUID.randomUUID().toString();

        // An empty path adds no initial photo, so the grid's visibility stays as the layout set it
        // until the first pick.
        initSelectedImageAdapter("");

    }

    private void initSelectedImageAdapter(String initialImagePath) {
        mImageSelectedAdapter = new ImageListAdapter(this);
        mImageSelectedAdapter.setOnImageDeleteListener(this);
        mImagesGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mImagesGv.setAdapter(mImageSelectedAdapter);

        if(!TextUtils.isEmpty(initialImagePath)) {
            selectedList.add(initialImagePath);
            updateImageList(selectedList);
        }

        //Handle user actions
        mImagesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the sentinel tile opens the picker; taps on real photos do nothing here,
                // and deleting goes through each tile's delete icon.
                if (Constants.ADD_IMAGE_PATH_SAMPLE.equals(mImageSelectedAdapter.getListItem(i))) {
                    pickImages();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the view id against an id looked up by resource name, so the layout
        // must use these exact names.
        if (v.getId() == ResFinder.getId("iv_back")) {
            onFinish();
        } else if (v.getId() == ResFinder.getId("format_bar_button_image")) {// 选择图片
            hideEmojiBoard();
            pickImages();
        } else if (v.getId() == ResFinder.getId("format_bar_button_a")) {// 好友关注列表
            hideEmojiBoard();
            jumpToFollowView();
        } else if (v.getId() == ResFinder.getId("format_bar_button_emoji")) {// 点击表情
            // If the board is visible, it is hidden and the keyboard is shown. Otherwise the
            // button is checked, the input method is hidden at once, and the board appears 100 ms
            // later.
            if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                mEmojiBoard.setVisibility(View.GONE);
                mBtnEmoji.setChecked(false);
                // showKeyboard tests mBtnEmoji, which has just been unchecked, so the keyboard
                // opens.
                showKeyboard();
            } else {
                mBtnEmoji.setChecked(true);
                mEmojiBoard.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiBoard.setVisibility(View.VISIBLE);
                    }
                }, 100);
                hideInputMethod(mEmojiBoard);
            }
        } else if(v.getId() == ResFinder.getId("format_bar_button_vote")){
            hideEmojiBoard();
            mBtnVote.toggle();
        } else if (v.getId() == ResFinder.getId("format_bar_button_lock")) {
            hideEmojiBoard();
            mBtnLock.toggle();
        } else if(v.getId() == ResFinder.getId("format_bar_button_switch")){
            // Opens the rich editor with only the topic type, then closes this screen; the title,
            // body and photos are not passed along.
            PostRichFeedActivity.newInstance(this,true,topicType);
            finish();
        }
    }

    /**
     * @功能 跳到社区关注页面界面
     */
    private void jumpToFollowView() {
        // Logged-in users go to the friend list, whose choice comes back as a UserInfo event;
        // anyone else is sent to login.
        if (MLContext.getInstance(this).isLogin()) {
            FriendListActivity.newInstance(PostCommFeedActivity.this);
        } else {
            CommonUtils.jumpToLogin(PostCommFeedActivity.this);
        }
    }

    private void pickImages() {
        // Hands the adapter's current list, including the sentinel when present, to the picker as
        // the existing selection.
        DefaultImagePicker.jumpToPickImagesPage(this, (ArrayList)mImageSelectedAdapter.getList());
    }

    /**
     * 移除输入内容末尾的指定字符
     */
    private void removeChar(char remove) {
        Editable text = mEditText.getText();
        // Empty text returns early, so charAt is never called with index -1.
        if (text.length() <= 0) {
            return;
        }
        // Only a trailing match is removed: "hi @" becomes "hi ", but "@bob" is left alone.
        if (text.charAt(text.length() - 1) == remove) {
            text.delete(text.length() - 1, text.length());
        }
    }

    /**
     * 是否超过最大允许输入数
     */
    private boolean isCharsOverflow(String current) {
        // A null or empty string counts as length 0.
        return isCharsOverflow(!TextUtils.isEmpty(current) ? current.length() : 0);
    }

    /**
     * 是否超过最大允许输入数
     */
    private boolean isCharsOverflow(int n) {
        // Input counts as overflow once the length would exceed the limit. With mFeedLen 300 and
        // 298 chars, a double emoji gives 300 and is taken; at 300 any more is refused.
        return mEditText.getText().length() + n > CommConfig.getConfig().mFeedLen;
    }

    /**
     * 展示超过最大输入数的提示
     */
    private void showCharsOverflowTips() {
        ToastMsg.showShortToast(this, ResFinder.getString("ml_comm_overflow_tips"));
    }

    /**
     * @功能 初始化输入框view
     */
    private void initEditView() {
        mEditText.setFocusableInTouchMode(true);
        // The body field takes focus as soon as the screen opens.
        mEditText.requestFocus();
        // 动态配置可输入最大字符数相关属性
        mEditText.setCharDisplay(tvInputChar, CommConfig.getConfig().mFeedLen);
        // 设置点击事件
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection start is stored in mCursorIndex only when the field has text, so
                // an empty field keeps whatever value it held before.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    mEditText.mCursorIndex = mEditText.getSelectionStart(); // 记住光标位置
                }
                hideEmojiBoard();
            }
        });
        // 设置长按事件
        mEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                hideEmojiBoard();
                formatBar.setVisibility(View.VISIBLE);
                // Returning false does not consume the long press, so the EditText's own
                // long-press handling still runs after the format bar is shown.
                return false;
            }
        });
        // 设置输入内容改变监听器
        mEditText.setTextChangeListener(new CommentEditText.OnTextChangeListener() {

            // Runs on every text change and recomputes the submit state from both the text and the
            // photos.
            @Override
            public void onTextChange(String context) {
                // 当输入框有文字时，按钮可点击
                imagebtn.setEnabled(!doCheckInputEmpty());
            }
        });

        mEditText.setResultListener(new ITransferObjListener<UserInfo>() {

            @Override
            public void onTransfer(UserInfo t) {
                // Called with a mentioned user the edit text reports as gone; removing that user
                // keeps mSelectFriends matched to the mentions still in the body.
                mSelectFriends.remove(t);
            }
        });
    }

    /**
     * @功能 隐藏表情表格
     * @返回 true:隐藏成功 false:表格本来就是隐藏的
     */
    private boolean hideEmojiBoard() {
        // The board counts as open when the button is checked, not from the board's own
        // visibility, so both are always changed together.
        if (mBtnEmoji.isChecked()) {
            mEmojiBoard.setVisibility(View.GONE);
            mBtnEmoji.setChecked(false);
            return true;
        }
        return false;
    }

    /**
     * 显示输入法
     */
    private void showKeyboard() {
        if (!mBtnEmoji.isChecked()) {
            showInputMethod(mEditText);
        }
    }

    /**
     * 输入法
     */
    public void hideInputMethod(View v) {
        // Both helpers act on mEditText and differ only in the final flag given to hideSoftInput.
        hideSoftInput(this, mEditText, true);
    }

    public void showInputMethod(View v) {
        hideSoftInput(this, mEditText, false);
    }

    /**
     * 点回退事件，如果表情GraidView开着，则关闭
     */
    @Override
    public void onBackPressed() {
        // With the emoji board open, back only closes the board; a back press with the board
        // closed leaves the screen.
        if (!hideEmojiBoard()) {
            onFinish();
        }
    }

    private void onFinish() {
        // Hides the keyboard, finishes, then applies the same bottom-enter and top-exit animation
        // pair that newInstance uses.
        hideInputMethod(mEditText);
        finish();
        overridePendingTransition(ResFinder.getResourceId(ResFinder.ResType.ANIM,
                "translate_bottom_enter"), ResFinder.getResourceId(ResFinder.ResType.ANIM,
                "translate_top_exit"));

    }

    @Override
    public void onDeleteImage() {
        // After a delete the adapter has put the sentinel back, so a count of 1 means only the add
        // tile is left. The grid is then hidden, and submitting depends on the body text alone.
        if (mImageSelectedAdapter.getCount() == 1) {/* 只有添加图片入口，没有已添加图片 */
            mImagesGv.setVisibility(View.GONE);
            imagebtn.setEnabled(!doCheckInputEmpty());
        }
        adjustGridViewHeight();
    }

    private void adjustGridViewHeight() {
        int rows = 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mImagesGv.getLayoutParams();
        // The tile size is a quarter of the screen width minus 38 dp, giving four tiles per row: a
        // 1080 px screen at density 3 gives (1080 - 114) / 4 = 241 px.
        int itemWidth = (DeviceUtils.getScreenSize(PostCommFeedActivity.this).x - DensityUtils
                .dp2px(PostCommFeedActivity.this, 38.0F)) / 4;
        int marginTop = 0;
        // Fewer than four items keep the height to one tile. From four items up, rows = (count -
        // 1) / 4 extra rows, each adding a tile plus a 4 dp gap: six items give rows 1 and a
        // height of 2 * 241 + 12 = 494 px at density 3.
        if (mImageSelectedAdapter.getCount() >= 4) {//超过四张的时候才有间隔
            marginTop = DensityUtils.dp2px(PostCommFeedActivity.this, 4.0F);
            rows = (mImageSelectedAdapter.getCount() - 1) / 4;//下标所以减1
            itemWidth = (rows + 1) * itemWidth + rows * marginTop;
        }
        layoutParams.height = itemWidth;
    }

    private void updateImageList(List<String> paths) {
        // The first pick shows the grid; onDeleteImage hides it again when no photo is left.
        if (mImagesGv.getVisibility() == View.GONE) {//第一次选择图片时
            mImagesGv.setVisibility(View.VISIBLE);
        }

        if(paths != null) {
            // The sentinel is appended to the list it is given, so selectedList itself gains the
            // add tile. With nine or more paths no add tile is added.
            appendAddImageIfLessThanNine(paths);
            mImageSelectedAdapter.add(paths);
        }

        adjustGridViewHeight();
        mImageSelectedAdapter.notifyDataSetChanged();
    }

    private void appendAddImageIfLessThanNine(List<String> selects) {
        if (selects.size() < 9) {
            selects.add(Constants.ADD_IMAGE_PATH_SAMPLE);
        }
    }


    @SuppressWarnings("unchecked")
    private void onPickedImages(int requestCode, Intent data) {
        // Results for other request codes are ignored, and a missing intent or missing extras
        // keeps the current selection.
        if (requestCode != PhotoConstants.PICK_IMAGE_REQ_CODE) {
            return;
        }

        if (data == null || data.getExtras() == null) {
            return;
        }
        // The picker received the current list and returns the full selection, so the adapter is
        // cleared and rebuilt rather than appended to.
        mImageSelectedAdapter.clear();
        selectedList = DefaultImagePicker.parsePickedImageList(data);
        updateImageList(selectedList);
        imagebtn.setEnabled(!doCheckInputEmpty());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK return before super.onActivityResult, so only OK results reach the
        // base class.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        onPickedImages(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发布动态
     */
    public void postFeed() {
        // Disabling the button before the task stops a second tap until onDataChanged or
        // onErrorHappened turns it back on.
        if (!doCheckInputEmpty()) {
            //按钮不可点击
            imagebtn.setEnabled(false);
            mPresenter.postFeedTask(prepareFeed(), guid);
        }
    }


    protected FeedInfo prepareFeed() {
        FeedInfo info = new FeedInfo();
        // 获取编辑的发表内容
        info.text = mEditText.getText().toString().trim();
        info.title = etTitle.getText().toString().trim();
        // Sentinel entries are skipped; each real path becomes an ImageItem with an empty first
        // argument and the path in both other positions.
        if (mImageSelectedAdapter != null && mImageSelectedAdapter.getList() != null) {
            List<ImageItem>  itemList = new ArrayList<>();
            for (String src : mImageSelectedAdapter.getList()) {
                if (!src.equals(Constants.ADD_IMAGE_PATH_SAMPLE)) {
                    itemList.add(new ImageItem("", src, src));
                }
            }
            info.setImageUrls(itemList);
        }
        info.setTopicid(topicType);
        info.setReplyUsers(mSelectFriends);
        // Every feed from this screen uses feedType 1 and the logged-in user as its author.
        info.feedType = 1;
        info.setFromUser(MLContext.getInstance(this).getUser());

        return info;
    }
    public boolean doCheckInputEmpty() {
        // Input counts as present when the trimmed body has text or the adapter holds more than
        // one item; one item can only be the add tile. The title is ignored, so a title with no
        // body and no photos still counts as empty.
        if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            return false;
        } else {
            if (mImageSelectedAdapter == null || mImageSelectedAdapter.getCount() <= 1) {
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focusing the title hides the format bar and the emoji board; leaving the title shows the
        // bar again.
        if (view == etTitle) {
            if (hasFocus) {
                formatBar.setVisibility(View.GONE);
                hideEmojiBoard();
            } else {
                formatBar.setVisibility(View.VISIBLE);
            }
        } else if (view == mEditText) {
            // When the body loses focus the bar is left as it is.
            if (hasFocus) {
                formatBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEvent(UserInfo info) {
        if (info != null) {
            // The nickname's length is checked against the limit first; if it would overflow, a
            // tip is shown and the friend is not added.
            if(isCharsOverflow(info.nick)) {
                showCharsOverflowTips();
                return;
            }

            // A trailing '@' is removed, then the friend is added and atFriends receives the whole
            // list of mentioned friends.
            removeChar('@');
            mSelectFriends.add(info);
            mEditText.atFriends(mSelectFriends);
        }

    }

    @Override
    public void onDataChanged(FeedInfo info) {
        // A non-null feed is broadcast as a MessageEvent with code 0 and the screen closes. A null
        // result re-enables submit and creates a fresh guid, the same as onErrorHappened.
        if(info != null){
            EventBus.getDefault().post(new MessageEvent<FeedInfo>(0,info));
            onFinish();
        } else {
            //按钮可点击
            imagebtn.setEnabled(true);
            guid = UUID.randomUUID().toString();
        }

    }

    @Override
    public void onErrorHappened(int code, String msg) {
        // Re-enables submit and creates a fresh guid for the retry, then shows the presenter's
        // message.
        imagebtn.setEnabled(true);
        guid = UUID.randomUUID().toString();
        ToastMsg.showShortToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
