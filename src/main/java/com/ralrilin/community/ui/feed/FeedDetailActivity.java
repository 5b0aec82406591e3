/*
 * Shows one post with its paged, two-level comment list and a bottom editor for writing comments,
 * replies, emoji, friend mentions and one picked image. The post arrives serialized in the launch
 * extras; initView builds a header view by feedType and wires the editor, and initData starts the
 * first comment load. Requests go through the presenter, and results come back through
 * onDataChanged, onUpdateReply and onErrorHappened. The replyInfo field switches the editor
 * between a new comment and a reply and is set or cleared by list taps and dialogs. EventBus
 * carries picked friends and reward notices in, and post changes out; the registration in initView
 * is undone in onDestroy.
 */
package com.ralrilin.community.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.NetworkUtils;
import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.listeners.IActionEventListener;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.ui.feed.adpater.CommentListExpAdapter;
import com.ralrilin.community.ui.feed.adpater.FunctionGvAdapter;
import com.ralrilin.community.util.BoardUtil;
import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.layout.BaseFeedDetailView;
import com.ralrilin.community.view.layout.DetailBannerView;
import com.ralrilin.community.view.layout.RichBannerView;
import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.widget.CheckedTextView;
import com.ralrilin.community.view.widget.CommentEditText;
import com.ralrilin.community.view.widget.FeedEditText;
import com.ralrilin.community.view.widget.emoji.EmojiBean;
import com.ralrilin.community.view.widget.emoji.EmojiBorad;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.community.view.widget.photo.DefaultImagePicker;
import com.ralrilin.community.view.widget.photo.PhotoConstants;
import com.ralrilin.community.view.window.MoreActionDialog;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.CommModel;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.CompanyBean;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.MessageEvent;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.listener.IReplyListOrderListener;
import com.ralrilin.core.sdkmanager.PaySdkManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.editor.ResFinder;

/**
 * 帖子详情页
 */
public class FeedDetailActivity extends BaseActivity<FeedDetailPresenter> implements FeedDetailContract.DetailView, View.OnClickListener {
    TextView tvTitle;
    ImageView imagebtn;
    CheckedImageView civAddBtn,civEmojiBtn;
    CheckedTextView ctvLikeBtn;
    CheckedTextView ctvRewardBtn;
    FeedEditText etComment;
    TextView tvSend,tvRight;
    EmojiBorad mEmojiBoard;
    /**
     * The add and emoji buttons' checked states record which bottom panel (function grid or emoji
     * board) is open; hideBottomBoard and the back key read them.
     */
    GridView commFunctionGv;

    //顶部帖子信息
    public BaseFeedDetailView bannerView;
    private FunctionGvAdapter functionGvAdapter;
    private FeedInfo feedInfo;
    /**
     * Paths of picked images; only the first entry is ever sent or previewed.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    /**
     * Created in initData and used only to send Backspace from the emoji board's delete key.
     */
    private BaseInputConnection mInputConnection = null;

    /**
     * Last page number reported by the server; onLoad asks for page + 1 until isLastPage is true.
     */
    private int page = 1;
    private boolean isLastPage;
    private int totalPage;
    protected List<UserInfo> mSelectFriends = new ArrayList<>();
    private MoreActionDialog<FeedInfo> moreDialog;
    private MoreActionDialog<CommentInfo> removeReplyDialog,commentDialog;
    private CompanyBean companyInfo;
    /**
     * order and type start at 0 and are set only by the header's sort listener; type 0 means all
     * comments.
     */
    int order;
    int type;

    RefreshLvLayout mRefreshGvLayout;
    ExpandableListView xlvComment;

    private CommentListExpAdapter mCommentAdapter;
    LinearLayout layoutEdit;
    LinearLayout layoutNoEdit;

    /**
     * Non-null means the editor is in reply mode: sending builds a reply from this comment, and a
     * touch on the list clears it.
     */
    public CommentInfo replyInfo;

    /**
     * Defaults to FLAG_ACTIVITY_SINGLE_TOP, so opening it when it is already on top of its task
     * reuses that instance.
     */
    public static void newInstance(Context context, FeedInfo post) {
        newInstance(context, post, Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void newInstance(Context context, FeedInfo post,
                                   int flag) {
        Bundle bundle = new Bundle();
        // The "FeedItem" key must match the one read back in initView.
        bundle.putSerializable("FeedItem", post);
        LaunchUtil.launchActivity(context, FeedDetailActivity.class, bundle, flag);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_feed_detail");
    }

    @Override
    public void initView() {
        // Registered before any view work; onDestroy unregisters, so the UserInfo and MessageEvent
        // subscribers live as long as the activity.
        EventBus.getDefault().register(this);
        tvTitle = findViewById(ResFinder.getId("tv_title"));
        imagebtn = findViewById(ResFinder.getId("imagebtn"));

        tvRight = findViewById(ResFinder.getId("tv_right"));
        civAddBtn = findViewById(ResFinder.getId("civ_add_btn"));
        civEmojiBtn = findViewById(ResFinder.getId("civ_emoji_btn"));
        ctvLikeBtn = findViewById(ResFinder.getId("ctv_like_btn"));
        ctvRewardBtn = findViewById(ResFinder.getId("ctv_reward_btn"));
        etComment = findViewById(ResFinder.getId("et_comment_btn"));
        tvSend = findViewById(ResFinder.getId("tv_send"));
        mEmojiBoard = findViewById(ResFinder.getId("comm_emojiview"));
        commFunctionGv = findViewById(ResFinder.getId("gv_comm_function"));

        mRefreshGvLayout = findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        xlvComment = findViewById(ResFinder.getId("ml_comm_user_listview"));
        layoutEdit = findViewById(ResFinder.getId("layout_edit"));
        layoutNoEdit = findViewById(ResFinder.getId("layout_no_edit"));

        //设置ListView尾部
        mRefreshGvLayout.setupFooter(xlvComment);

        findViewById(ResFinder.getId("iv_back")).setOnClickListener(this);
        // The more button opens the post's action dialog only after the login check in
        // LoginOnViewClickListener passes.
        imagebtn.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View view) {
                showMoreDialog();
            }
        });

        civAddBtn.setOnClickListener(this);
        civEmojiBtn.setOnClickListener(this);
        etComment.setOnClickListener(this);
        ctvRewardBtn.setOnClickListener(this);

        // The post is expected in the extras; the like and reward counts are shown from it before
        // the comment list and editor are set up, which both read feedInfo.
        feedInfo = (FeedInfo) getIntent().getExtras().getSerializable("FeedItem");
        mPresenter.setLikeCount(ctvLikeBtn, feedInfo);
        mPresenter.setRewardCount(ctvRewardBtn, feedInfo);
        initExpListView();
        initEditView();
        mEmojiBoard.setOnEmojiItemClickListener(new EmojiBorad.OnEmojiItemClickListener() {
            @Override
            public void onItemClick(EmojiBean bean) {
                // The delete key is sent as a Backspace key-down through the input connection, so
                // the edit text handles it like a hardware key.
                if ("delete".equals(bean.getEmoji())) {
                    mInputConnection.sendKeyEvent(new KeyEvent(
                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // A double emoji counts as two characters toward the length limit, so it is
                    // refused when the text plus two reaches the limit.
                    int emojiLen = bean.isDouble ? 2 : 1;
                    if (isCharsOverflow(emojiLen)) {
                        showCharsOverflowTips();
                        return;
                    }
                    // A negative selection start means there is no cursor, so the emoji is
                    // appended; otherwise it replaces the selected range, with min and max
                    // guarding against a selection made right to left.
                    int start = etComment.getSelectionStart();
                    int end = etComment.getSelectionEnd();
                    if (start < 0) {
                        etComment.append(bean.getEmoji());
                    } else {
                        etComment.getText().replace(Math.min(start, end),
                                Math.max(start, end),
                                bean.getEmoji(),
                                0,
                                bean.getEmoji().length()
                        );
                    }
                }
            }
        });
        functionGvAdapter = new FunctionGvAdapter(this);
        commFunctionGv.setAdapter(functionGvAdapter);
        commFunctionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position 0 opens the image picker with the current list and a limit of one;
                // position 1 opens the friend list for a mention.
                if (position == 0) {
                    DefaultImagePicker.jumpToPickImagesPage(FeedDetailActivity.this, selectedList, 1);
                } else if (position == 1) {
                    jumpToFollowView();
                }
            }
        });
        BoardUtil boardUtil = new BoardUtil();
        boardUtil.addOnSoftKeyBoardVisibleListener(this, new BoardUtil.IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean show, int popHeight) {
                // When the soft keyboard appears, any open emoji or function panel is closed so
                // the two don't stack.
                if (show) {
                    hideBottomBoard();
                }
            }
        });

    }

    private void initExpListView() {
        mRefreshGvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 without the progress dialog; onDataChanged
                // clears the adapter when the first page arrives.
                mRefreshGvLayout.setRefreshing(true);
                getCommentListTask(false, 1);
            }
        });
        mRefreshGvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is ignored once the last page is reached, so the footer never asks
                // past the end.
                if (!isLastPage) {
                    mRefreshGvLayout.setLoading(true);
                    getCommentListTask(false, page + 1);
                }
            }
        });
        // A null group indicator hides the expand arrows; groups are expanded in code after each
        // load.
        xlvComment.setGroupIndicator(null);
        mCommentAdapter = new CommentListExpAdapter(this, new ITransferObjListener<CommentInfo>() {
            @Override
            public void onTransfer(CommentInfo info) {
                // replyInfo is set before the checks, so it stays set even when no dialog or reply
                // editor opens. Admins get the reply/delete dialog; other users go straight to
                // reply mode, but only for someone else's comment.
                replyInfo = info;
                if (replyInfo != null) {
                    if (MLContext.getInstance(mContext).isAdmin()) {
                        removeReplyDialog(replyInfo);
                    } else {
                        if (!MLContext.getInstance(FeedDetailActivity.this).isSelf(replyInfo.fromUser)) {
                            // Swapping the add button image marks reply mode, in which onClick
                            // sends the add button to the friend list instead of the panel.
                            civAddBtn.setImageDrawable(ResFinder.getDrawable("ml_selector_button_a"));
                            showInputMethod(etComment);
                            hideBottomBoard();
                            switchEditor(true);
                            etComment.setHint("回复" + replyInfo.getFromUser().nick + ":");
                        }
                    }
                }
            }
        });

        // Type 2 gets the rich header; types 1 and any other value get the plain detail header.
        // Both take the sort listener and the reward-count listener.
        if (feedInfo.feedType == 1) {
            imagebtn.setVisibility(View.VISIBLE);
            imagebtn.setImageDrawable(ResFinder.getDrawable("ml_selector_button_nav_more"));
            setTitleText(tvTitle, "帖子详情");
            bannerView = new DetailBannerView(this, feedInfo,replyListOrderListener, transferObjListener);
            // The header is added before setAdapter below, which older platform versions require
            // for list headers.
            xlvComment.addHeaderView(bannerView);
        } else if (feedInfo.feedType == 2) {
            imagebtn.setVisibility(View.VISIBLE);
            imagebtn.setImageDrawable(ResFinder.getDrawable("ml_selector_button_nav_more"));
            setTitleText(tvTitle, "帖子详情");
            bannerView = new RichBannerView(FeedDetailActivity.this, feedInfo,replyListOrderListener, transferObjListener);
            xlvComment.addHeaderView(bannerView);
        } else {
            imagebtn.setVisibility(View.VISIBLE);
            imagebtn.setImageDrawable(ResFinder.getDrawable("ml_selector_button_nav_more"));
            setTitleText(tvTitle, "帖子详情");
            bannerView = new DetailBannerView(this, feedInfo, replyListOrderListener, transferObjListener);
            xlvComment.addHeaderView(bannerView);
        }

        // The author can't reward their own post, so the reward button is hidden.
        if (MLContext.getInstance(this).isSelf(feedInfo.getUserId())) {
            ctvRewardBtn.setVisibility(View.GONE);
        }

        xlvComment.setAdapter(mCommentAdapter);

        xlvComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideBottomBoard();
                // A disabled send button means there is nothing to send, so the editor collapses
                // back to its idle bar.
                if (!tvSend.isEnabled()) {
                    switchEditor(false);
                }
                hideInputMethod(xlvComment);
                // Leaving reply mode restores the add icon and the hint for commenting on the post
                // itself.
                if (replyInfo != null) {
                    replyInfo = null;
                    civAddBtn.setImageDrawable(ResFinder.getDrawable("ml_selector_button_add"));
                    etComment.setHint("回复楼主:");
                }
                // Returning false lets the list still scroll and handle clicks after these side
                // effects.
                return false;
            }
        });
        xlvComment.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                CommentInfo commentInfo=mCommentAdapter.getListItem(groupPosition);
                if(commentInfo!=null){
                    // The group position is stored on the comment so a reply sent from it, and
                    // onUpdateReply's addChild, know which group to update.
                    commentInfo.parentIndex=groupPosition;
                    showCommentDialog(commentInfo);
                }
                // Returning true consumes the click, so tapping a comment opens its dialog instead
                // of collapsing its replies.
                return true;
            }
        });
    }

    private void removeChar(char c) {
        Editable text = etComment.getText();
        if (text.length() <= 0) return;

        char data = text.charAt(text.length() - 1); //获取最后一个
        // Only a trailing c is removed: for text "hi @" and c '@' the text becomes "hi ", while
        // "hi @a" is left unchanged.
        if (data == c) {
            text.delete(text.length() - 1, text.length());
        }
    }

    //异步通知评论奖励数
    private ITransferObjListener<Integer> transferObjListener=new ITransferObjListener<Integer>() {
        // The header reports a new reward total, which is stored on the post before the bottom
        // reward button is redrawn from it.
        @Override
        public void onTransfer(Integer integer) {
            feedInfo.setRewardCount(integer);
            mPresenter.setRewardCount(ctvRewardBtn, feedInfo);
        }
    };

    /**
     * A null or empty string counts as length 0, so it is refused only if the text alone already
     * reaches the limit.
     */
    private boolean isCharsOverflow(String content) {
        int len = 0;
        if (!TextUtils.isEmpty(content)) {
            len = content.length();
        }
        return isCharsOverflow(len);
    }

    private boolean isCharsOverflow(int appendLen) {
        int textLen = etComment.getText().length();
        // The check uses >=, so if the limit were 200 and the text had 199 characters, appending
        // one more would already be refused.
        return textLen + appendLen >= CommConfig.getConfig().mCommentLen;
    }

    private void showCharsOverflowTips() {
        ToastMsg.showShortToast(this, ResFinder.getString("ml_comm_overflow_tips"));
    }

    /**
     * The editor starts unfocusable, so a tap reaches its click listener, which opens the edit
     * bar; switchEditor(false) puts it back in this state.
     */
    private void initEditView() {
        etComment.clearFocus();
        etComment.setFocusable(false);
        etComment.setCharDisplay(null, CommConfig.getConfig().mCommentLen);
        etComment.setTextChangeListener(new CommentEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String content) {
                // The send button follows checkInput, so it stays enabled with empty text while an
                // image is selected.
                tvSend.setEnabled(checkInput(content));
            }
        });
        etComment.setResultListener(new ITransferObjListener<UserInfo>() {
            @Override
            public void onTransfer(UserInfo userInfo) {
                // A user the edit text reports through this listener is dropped from
                // mSelectFriends, which is sent as the mention list.
                mSelectFriends.remove(userInfo);
            }

        });
    }

    /**
     * Input counts as sendable if there is any text or at least one picked image.
     */
    private boolean checkInput(String content) {
        if (!TextUtils.isEmpty(content)) {
            return true;
        }
        return selectedList.size() > 0;
    }

    @Override
    public void initData() {
        // The connection targets etComment with full editor support, so key events sent through it
        // edit this field's text.
        mInputConnection = new BaseInputConnection(etComment, true);
        tvSend.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                // Any recharge state other than 1 shows a hint instead of sending.
                if (MLContext.getInstance(FeedDetailActivity.this).getRecharge()!=1) {
                    showHint();
                } else {
                    // Send is disabled until the presenter answers; onUpdateReply re-enables it
                    // only on failure (null), and a success resets the form instead.
                    tvSend.setEnabled(false);
                    String comment = etComment.getText().toString();
                    String photoUrl;
                    // Only the first picked image is sent; with none, the image URL is an empty
                    // string.
                    if (selectedList.size() > 0) {
                        photoUrl = selectedList.get(0);
                    } else {
                        photoUrl = "";
                    }
                    CommentInfo info = null;
                    // Without replyInfo the text becomes a new comment on the post; otherwise a
                    // reply that copies the target's feed id, id, parent id and group index, plus
                    // the mentioned friends.
                    if (replyInfo == null) {
                        info = CommentInfo.createComment(FeedDetailActivity.this, comment, photoUrl, mSelectFriends, feedInfo.id);
                    } else {
                        info = new CommentInfo();
                        info.content = comment;
                        info.setImageUrl(photoUrl);
                        info.parentIndex=replyInfo.parentIndex;
                        info.feedId = replyInfo.feedId;
                        info.id = replyInfo.getId();
                        info.parentId = replyInfo.parentId;
                        info.setReplyUsers(mSelectFriends);
                        //回复别人的回复
                        if (replyInfo.getParentId() != 0) {
                            // When the target is itself a reply (parentId not 0), the new reply
                            // names its author as the recipient and the current user as the
                            // sender.
                            info.toUser=replyInfo.fromUser;
                            info.fromUser=MLContext.getInstance(FeedDetailActivity.this).getUser();
                        }
                    }
                    // The presenter answers through onUpdateReply with the saved comment, or null
                    // on failure.
                    mPresenter.postCommentTask(info);
                }
            }

        });
        // Liking also requires login; the presenter gets the pressed view so it can update its
        // checked state and count.
        ctvLikeBtn.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                mPresenter.likeFeedTask(feedInfo, (CheckedTextView) v);
            }
        });
        // The first load passes true for showProgress; pull-to-refresh passes false.
        getCommentListTask(true, 1);

        //阅读量累加
        mPresenter.updateReadCount(feedInfo,bannerView);
    }

    /**
     * The page argument shadows the field, so a load never changes page by itself; onDataChanged
     * sets it from the server.
     */
    private void getCommentListTask(boolean showProgress, int page) {
        if (NetworkUtils.isConnectedToNetwork(FeedDetailActivity.this)) {
            // order 1 (正序) asks for the oldest first; type 0 asks for all comments, any other
            // type only the author's.
            mPresenter.getCommentListTask(showProgress, page,"" + feedInfo.id, order==1, type==0?0:feedInfo.getUserId());
        } else {
            // Offline, nothing is requested, but the refresh and load-more spinners are stopped so
            // they don't spin forever.
            stopView();

        }
    }

    /**
     * Views are matched by IDs looked up by name at run time, not by R constants, so each branch
     * compares against ResFinder.getId.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResFinder.getId("iv_back")) {
            onFinish();
        } else if (v.getId() == ResFinder.getId("civ_add_btn")) {
            // In reply mode the add button opens the friend list for a mention instead of toggling
            // the function grid.
            if (replyInfo != null) {
                jumpToFollowView();
            } else {
                // A second tap closes the grid and brings back the keyboard; the first tap hides
                // the keyboard and the emoji board, shows the grid and makes add the only checked
                // button.
                if (commFunctionGv.getVisibility() == View.VISIBLE) {
                    civAddBtn.setChecked(false);
                    commFunctionGv.setVisibility(View.GONE);
                    showInputMethod(commFunctionGv);
                } else {
                    hideInputMethod(commFunctionGv);
                    if (mEmojiBoard.isShown()) {
                        mEmojiBoard.setVisibility(View.GONE);
                    }
                    commFunctionGv.setVisibility(View.VISIBLE);
                    civEmojiBtn.setChecked(false);
                    civAddBtn.setChecked(true);
                }
            }
        } else if (v.getId() == ResFinder.getId("et_comment_btn")) {
            // The cursor position is saved on the edit text only when it already holds text.
            if (!TextUtils.isEmpty(etComment.getText().toString())) {
                etComment.mCursorIndex = etComment.getSelectionStart();
            }
            hideBottomBoard();
            showInputMethod(etComment);
            switchEditor(true);
        } else if (v.getId() == ResFinder.getId("civ_emoji_btn")) {
            // Emoji toggle mirrors the add button: closing returns to the keyboard, while opening
            // hides the grid, hides the keyboard and checks only the emoji button.
            if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                mEmojiBoard.setVisibility(View.GONE);
                civEmojiBtn.setChecked(false);
                showInputMethod(mEmojiBoard);
            } else {
                if (commFunctionGv.isShown()) {
                    commFunctionGv.setVisibility(View.GONE);
                }
                // The board is shown 100 ms later, while the keyboard hide below runs at once, so
                // the board appears after the hide has been requested.
                mEmojiBoard.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiBoard.setVisibility(View.VISIBLE);
                    }
                }, 100);
                hideInputMethod(mEmojiBoard);
                civEmojiBtn.setChecked(true);
                civAddBtn.setChecked(false);
            }
        } else if (v.getId() == ResFinder.getId("ctv_reward_btn")) {
            // Reward payment is handed to the current pay SDK with this post; a completed reward
            // comes back as a MessageEvent of type 4.
            PaySdkManager.getInstance().getCurrentSDK().onPay(FeedDetailActivity.this,feedInfo);
        }
    }


    /**
     * The dialog and its listener are created once, but the action list is rebuilt on each open
     * because pin and collect states change.
     */
    private void showMoreDialog() {
        if (moreDialog == null) {
            moreDialog = new MoreActionDialog<FeedInfo>(this, new IActionEventListener<FeedInfo>() {
                @Override
                public void onAction(int type, FeedInfo info) {
                    //删除、收藏/取消收藏、置顶/取消置顶
                    if (type == ActionType.DELETE.type) {
                        // A delete posts event 2 with the post and closes this page; collect
                        // changes post event 1 and pin changes post event 3, so other screens can
                        // update their copy.
                        EventBus.getDefault().post(new MessageEvent<FeedInfo>(2,info));
                        finish();
                    } else if (type == ActionType.COLLENT.type || type == ActionType.UNCOLLENT.type) {
                        // The flag flips on whichever of collect or uncollect was chosen, so the
                        // next open offers the other one.
                        info.setCollected(!info.isCollected);//添加标志
                        EventBus.getDefault().post(new MessageEvent<FeedInfo>(1,info));//通知其他地方
                    } else if (type == ActionType.TOP.type || type == ActionType.UNTOP.type) {//置顶或者取消置顶
                        if (info.isTop == 1) {
                            info.setIsTop(0);
                        } else {
                            info.setIsTop(1);
                        }
                        if (bannerView != null) {
                            bannerView.updateFeedInfo(info);
                        }
                        EventBus.getDefault().post(new MessageEvent<FeedInfo>(3,info));
                    }
                }
            });
        }
        List<ActionType> actionTypeList = new ArrayList<>();
        // Admins get pin or unpin, chosen by isTop, plus delete; for example an admin on a pinned
        // post of their own sees only UNTOP and DELETE.
        if (MLContext.getInstance(this).isAdmin()) {
            //未置顶，显示置顶
            if (feedInfo.isTop == 1) {
                actionTypeList.add(ActionType.UNTOP);
            } else {
                actionTypeList.add(ActionType.TOP);
            }
            actionTypeList.add(ActionType.DELETE);
        }
        //非自己发的，才有举报
        if (!MLContext.getInstance(this).isSelf(feedInfo.getUserId())) {
            //收藏帖子
            if (feedInfo.isCollected) {
                actionTypeList.add(ActionType.UNCOLLENT);
            } else {
                actionTypeList.add(ActionType.COLLENT);
            }
            actionTypeList.add(ActionType.REPORT);
        } else {
            // An author who is not an admin has no actions, so a toast replaces the dialog.
            if (actionTypeList.size() == 0) {
                ToastMsg.showShortToast(mContext, "没有更多选项操作");
                return;
            }
        }

        moreDialog.setData(actionTypeList);
        moreDialog.setT(feedInfo);
        moreDialog.show();
    }

    // 弹出只有回复和删除的弹出框
    private void removeReplyDialog(CommentInfo reply) {
        // Created once, with its fixed REPLY and DELETE actions set only at creation.
        if (removeReplyDialog == null) {
            removeReplyDialog = new MoreActionDialog<CommentInfo>(this, new IActionEventListener<CommentInfo>() {
                @Override
                public void onAction(int type, CommentInfo info) {
                    // Reply enters reply mode for replyInfo, which onTransfer already set; the
                    // hint names the comment's author.
                    if (type == ActionType.REPLY.type) {
                        civAddBtn.setImageDrawable(ResFinder.getDrawable("ml_selector_button_a"));
                        showInputMethod(etComment);
                        hideBottomBoard();
                        switchEditor(true);
                        etComment.setHint("回复" + info.getFromUser().nick + ":");
                    } else {
                        //删除评论
                        int index = info.parentIndex;
                        // A top-level comment is its row's own comment, so the row goes, as in
                        // removeComment. A reply is removed from the group at parentIndex.
                        if (mCommentAdapter.getListItem(index) == info) {
                            removeComment(info);
                            return;
                        }
                        // For a reply, its group is found by the reply's parentIndex and the reply
                        // is removed from that group's child list, if it has one.
                        List<CommentInfo> commentInfoList = mCommentAdapter.getListItem(index).getComments();
                        if (commentInfoList != null) {
                            commentInfoList.remove(info);
                            mCommentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            List<ActionType> actionTypeList = new ArrayList<>();
            actionTypeList.add(ActionType.REPLY);
            actionTypeList.add(ActionType.DELETE);
            removeReplyDialog.setData(actionTypeList);
        }
        // The dialog acts on replyInfo, which is the same comment its caller passes in as reply.
        removeReplyDialog.setT(replyInfo);
        removeReplyDialog.show();
    }

    /**
     * Opened from a tap on a group row. The dialog is built once, but the action list is rebuilt
     * for each comment.
     */
    private void showCommentDialog(CommentInfo commentInfo) {
        if (commentDialog == null) {
            commentDialog = new MoreActionDialog<CommentInfo>(this, new IActionEventListener<CommentInfo>() {
                @Override
                public void onAction(int type, CommentInfo info) {
                    if (type == ActionType.DELETE.type) {
                        removeComment(info);
                    }  else if (type == ActionType.COMMENT.type || type == ActionType.REPLY.type){
                        // Both comment and reply set replyInfo, so the next send becomes a reply
                        // to this comment.
                        replyInfo=info;
                        if(replyInfo!=null){
                            civAddBtn.setImageDrawable(ResFinder.getDrawable("ml_selector_button_a"));
                            hideBottomBoard();
                            switchEditor(true);
                            etComment.setHint("回复"+replyInfo.getFromUser().nick+":");
                            showInputMethod(etComment);
                        }
                    }
                }
            });

        }
        // REPLY is always offered; DELETE only for admins, and REPORT only for comments by other
        // users.
        List<ActionType> actionTypeList = new ArrayList<>();
        actionTypeList.add(ActionType.REPLY);
        if(MLContext.getInstance(this).isAdmin()){
            actionTypeList.add(ActionType.DELETE);
        }
        if(!MLContext.getInstance(this).isSelf(commentInfo.fromUser)){
            actionTypeList.add(ActionType.REPORT);
        }

        commentDialog.setData(actionTypeList);
        commentDialog.setT(commentInfo);
        commentDialog.show();
    }

    private void removeComment(final CommentInfo commentInfo){
        // The adapter change and refresh run on the UI thread, where list adapters must be
        // changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCommentAdapter.remove(commentInfo);
                mCommentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Edit mode shows the full edit bar and the send button; idle mode shows the short bar and
     * hides send.
     */
    private void switchEditor(boolean isEdit) {
        int sendVisibility = View.GONE;
        if(isEdit) {
            sendVisibility = View.VISIBLE;
            layoutEdit.setVisibility(View.VISIBLE);
            layoutNoEdit.setVisibility(View.GONE);
        } else {
            layoutEdit.setVisibility(View.GONE);
            layoutNoEdit.setVisibility(View.VISIBLE);
            // Clearing focus and making the field unfocusable again means the next tap goes to
            // onClick, which reopens edit mode.
            etComment.clearFocus();
            etComment.setFocusable(false);
        }
        tvSend.setVisibility(sendVisibility);
    }

    /**
     * Returns true only if it closed a panel; emoji is checked first, so with both flags set only
     * the emoji board closes in one call.
     */
    private boolean hideBottomBoard() {
        if (civEmojiBtn.isChecked()) {
            mEmojiBoard.setVisibility(View.GONE);
            civEmojiBtn.setChecked(false);
            return true;
        } else if (civAddBtn.isChecked()) {
            commFunctionGv.setVisibility(View.GONE);
            civAddBtn.setChecked(false);
            return true;
        }
        return false;
    }

    /**
     * A null container only stops the spinners; otherwise the page state is taken from the server
     * before the rows are merged.
     */
    @Override
    public void onDataChanged(CommModel.DataBean container) {
        if(container!=null) {
            this.page = container.getPageNumber();
            this.isLastPage = container.isLastPage();

            // The first page replaces the list, so a refresh or re-sort doesn't append to old
            // rows.
            if (container.isFirstPage()) {
                mCommentAdapter.clear();
            }

            // The post's comment total is updated only when all comments are listed; the
            // author-only view would give a smaller total.
            if(type==0){
                feedInfo.setCommentCount(container.getTotalRow());
                bannerView.updateCommentNum(container.getTotalRow());
            }

            if (container.getList()==null||container.getList().size()==0) {
                // An empty page inserts a null row at position 0; onUpdateReply checks for that
                // null first entry and clears it before adding a real comment.
                mCommentAdapter.add(null,0);
            }else {
                mCommentAdapter.add(container.getList());
                if(mCommentAdapter.getCommentInfoList()!=null&&mCommentAdapter.getCommentInfoList().size() > 0) {
                    // Every group is expanded after each load so replies show without a tap.
                    for (int i = 0; i < mCommentAdapter.getGroupCount(); i++) {
                        xlvComment.expandGroup(i);
                    }
                }
            }
            mCommentAdapter.notifyDataSetChanged();
        }
        // Spinners stop whether or not data arrived.
        stopView();
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        stopView();
    }

    /**
     * Called by the presenter after a send: the saved comment on success, or null on failure.
     */
    @Override
    public void onUpdateReply(CommentInfo info) {
        if (info!= null) {
            //是新增回复
            if (info.getParentId() == 0) {
                // If the list is empty or starts with the null row from an empty load, it is
                // cleared so the new comment isn't shown beside it.
                List<CommentInfo> commentInfoList = mCommentAdapter.getCommentInfoList();
                if(commentInfoList==null||commentInfoList.size()==0||commentInfoList.get(0)==null){
                    mCommentAdapter.clear();
                }
                // A top-level comment (parentId 0) goes to the top of the list.
                mCommentAdapter.add(info,0);
            } else {
                //回复更新
                int index = info.parentIndex;
                // A reply goes into the group given by the parentIndex copied from the comment it
                // answers.
                mCommentAdapter.addChild(index, info);
            }

            // All groups are expanded again because adding a group or child can leave new rows
            // collapsed.
            for (int i = 0; i < mCommentAdapter.getGroupCount(); i++) {
                xlvComment.expandGroup(i);
            }
            mCommentAdapter.notifyDataSetChanged();
            // After a successful send the text, image selection, preview, panels and keyboard are
            // all reset and the editor collapses.
            etComment.setText("");
            selectedList.clear();
            functionGvAdapter.switchImage("");
            hideBottomBoard();
            hideInputMethod(etComment);
            switchEditor(false);
            // The server counts every comment and reply of the post, so the new one adds one.
            feedInfo.setCommentCount(feedInfo.commentCount + 1);
            // The header shows the new total, and event 1 then carries the post so other screens
            // can update their count.
            bannerView.updateCommentNum(feedInfo.commentCount);

            //某一级的回复
            EventBus.getDefault().post(new MessageEvent<FeedInfo>(1,feedInfo));
        } else {
            // Only the button is restored, so the text and image stay in place for another try.
            tvSend.setEnabled(true);
        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more spinners; it is called after every load
     * result or error.
     */
    public void stopView(){
        mRefreshGvLayout.setRefreshing(false);
        mRefreshGvLayout.setLoading(false);
    }

    /**
     * Guests are sent to login instead of the friend list.
     */
    private void jumpToFollowView() {
        if (MLContext.getInstance(FeedDetailActivity.this).isLogin()) {
            FriendListActivity.newInstance(FeedDetailActivity.this);
        } else {
            CommonUtils.jumpToLogin(FeedDetailActivity.this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result returns early, before the superclass call at the end.
        if (resultCode != RESULT_OK) return;
        if (requestCode == PhotoConstants.PICK_IMAGE_REQ_CODE) {
            if (data != null && data.getExtras() != null) {
                // The picked list replaces selectedList; with a first image, send is enabled and
                // the grid shows it as a preview.
                selectedList = DefaultImagePicker.parsePickedImageList(data);
                if (selectedList != null && selectedList.size() > 0) {
                    tvSend.setEnabled(true);
                    functionGvAdapter.switchImage(selectedList.get(0));
                } else {
                    // With no image left, send depends on the text alone and the preview is
                    // cleared.
                    tvSend.setEnabled(checkInput(etComment.getText().toString()));
                    functionGvAdapter.switchImage("");
                }
            }
        } else if (requestCode == 1000) {
            if (data != null && data.getExtras()!= null) {
                data.getExtras().getInt("amount");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A friend chosen for a mention arrives here as a UserInfo on the event bus.
     */
    @Subscribe
    public void onEvent(UserInfo userInfo){
        if (userInfo!= null) {
            // The nick's length is checked against the comment limit, without the '@'; if it
            // wouldn't fit, the friend is not added.
            if (isCharsOverflow(userInfo.nick)) {
                showCharsOverflowTips();
                return;
            }
            // A trailing '@' is stripped before the user is added and the edit text is given the
            // whole mSelectFriends list.
            removeChar('@');
            mSelectFriends.add(userInfo);
            etComment.atFriends(mSelectFriends);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent<FeedInfo>  event){
        // Only type 4 (reward done) is handled; events 1 to 3 that this page posts also arrive
        // here and are ignored.
        if (event!= null&&event.type==4) {
            feedInfo.setReward(true);
            feedInfo.setRewardCount(feedInfo.rewardCount+1);
            mPresenter.setRewardCount(ctvRewardBtn, feedInfo);
            // The header is cast by feedType as in initExpListView: type 2 holds a RichBannerView
            // and other types a DetailBannerView, while type 6 gets no header update.
            if(feedInfo.feedType==2){
                ((RichBannerView)bannerView).rewardView.addReward();
            }else if(feedInfo.feedType!=6){
                ((DetailBannerView)bannerView).rewardView.addReward();
            }
        }
    }


    /**
     * Passes true to hideSoftInput; showInputMethod passes false to the same helper.
     */
    public void hideInputMethod(View editText) {
        hideSoftInput(this, editText, true);
    }

    public void showInputMethod(final View editText) {
        // The show is posted on etComment and runs 1000 ms later, so a keyboard opened from a
        // dialog or panel appears after it closes.
        etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftInput(FeedDetailActivity.this, editText, false);
            }
        }, 1000);
    }


    /**
     * The keyboard is hidden before finishing so it doesn't stay open over the previous screen.
     */
    private void onFinish() {
        hideInputMethod(etComment);
        FeedDetailActivity.this.finish();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open emoji or function panel; only when none was open does it leave
        // the page.
        if(!hideBottomBoard()) {
            onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in initView, so this finished activity stops
        // getting events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //顶部排序接口
    private IReplyListOrderListener replyListOrderListener=new IReplyListOrderListener(){
        // The header's sort control changes type and order, which getCommentListTask turns into
        // the author filter and the oldest-first flag.
        @Override
        public void onOrder(int type, int order) {
            FeedDetailActivity.this.type=type;
            FeedDetailActivity.this.order=order;

            // Paging restarts at 1 and the list is emptied at once, so old rows don't stay on
            // screen while the new order loads.
            page=1;
            //先清空以前的数据显示
            mCommentAdapter.clear();
            //重新请求数据
            getCommentListTask(true,1);
        }
    };
}
