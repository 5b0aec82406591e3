/*
 * Shows one user's profile: a header with avatar, nickname, signature and follow/fan counts, plus
 * a PostedFeedsFragment listing that user's posts. initView binds the views, reads the target id
 * from the "UserId" extra and adds the fragment. initData then requests the profile through
 * UserEventPresenter and fills the header when the reply has code 200. initData relies on
 * mEventPresenter and userId, which initView sets, so initView must run first. The menu button
 * either opens a topic for users flagged with is_god or shows a menu of moderation and report
 * actions built from the loaded userInfo.
 */
package com.ralrilin.community.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.network.UIDataListener;
import com.ralrilin.community.anim.CustomAnimator;
import com.ralrilin.community.anim.UserInfoAnimator;
import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.listeners.IActionEventListener;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.ui.feed.ActionType;
import com.ralrilin.community.ui.feed.TopicActivity;
import com.ralrilin.community.util.FragmentUtil;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.community.view.widget.CheckedTextView;
import com.ralrilin.community.view.widget.FollowTextView;
import com.ralrilin.community.view.widget.listview.Listeners;
import com.ralrilin.community.view.window.MoreActionDialog;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.bean.UserInfoModel;
import com.ralrilin.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.wordpress.android.editor.ResFinder;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_user_info");
    }


    private UserEventPresenter mEventPresenter;
    private FragmentUtil fragmentUtil;
    private FollowedUserFragment mFollowedUserFragment;
    private FansFragment mFansFragment;


    TextView tvTitle;
    AvatarView userPortraitImgBtn;
    ImageView ivUserIdentity;
    TextView userNameTv;
    TextView signatureTv;
    TextView descTv;
    TextView fromTv;
    FollowTextView followTv;
    ImageView imagebtn;
    CheckedTextView tvPersonFollow;
    CheckedTextView tvPersonFans;

    View mHeaderView;
    /**
     * Gets the header height as its start position at the first global focus change.
     */
    protected CustomAnimator mCustomAnimator = new UserInfoAnimator();

    //Feeds
    private PostedFeedsFragment mPostedFragment = null;

    /**
     * mCurrentTab holds the index (0 to 2) of the tab the cursor sits on. moveTabCursor reads it
     * and then replaces it.
     */
    protected int mCurrentTab;
    protected int mScreenWidth;

    /**
     * userInfo stays null until the profile request succeeds, and the menu button's handler checks
     * for that.
     */
    private UserInfo userInfo;
    private int userId;

    private MoreActionDialog<UserInfo> moreDialog;

    /**
     * Taps on both count views go to onTabClick, which tells them apart by view id.
     */
    private View.OnClickListener tabListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTabClick(v);
        }
    };

    @Override
    public void initView() {
        findViewById(ResFinder.getId("layout_user_info")).setBackgroundColor(CommConfig.getConfig().getThemeColor());
        tvTitle= findViewById(ResFinder.getId("tv_title"));
        imagebtn= findViewById(ResFinder.getId("imagebtn"));
        userPortraitImgBtn=findViewById(ResFinder.getId("user_portrait_img"));
        ivUserIdentity=findViewById(ResFinder.getId("iv_user_identity"));
        userNameTv= findViewById(ResFinder.getId("comm_msg_user_name"));
        signatureTv= findViewById(ResFinder.getId("comm_msg_signature_tv"));
        descTv= findViewById(ResFinder.getId("comm_msg_des_tv"));
        fromTv= findViewById(ResFinder.getId("comm_from"));
        followTv= findViewById(ResFinder.getId("comm_user_follow"));

        mHeaderView=findViewById(ResFinder.getId("layout_head"));
        tvPersonFollow= findViewById(ResFinder.getId("tv_person_follow"));
        tvPersonFans= findViewById(ResFinder.getId("tv_person_fans"));
        tvPersonFollow.setOnClickListener(tabListeners);
        tvPersonFans.setOnClickListener(tabListeners);

        imagebtn.setOnClickListener(new com.ralrilin.community.listeners.Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                // Taps before the profile has loaded do nothing, which also keeps showMoreDialog
                // from reading a null userInfo.
                if(userInfo==null){
                    return;
                }
                if(userInfo.getIs_god()==1){
                    // The topic id is the user id plus 1000, so user 25 opens topic 1025.
                    TopicActivity.newInstance(UserInfoActivity.this,new TopicInfo(userId+1000,"大神"));
                }else {
                    showMoreDialog();
                }
            }
        });
        findViewById(ResFinder.getId("iv_back")).setOnClickListener(this);
        setTitleText(tvTitle,"个人中心");

        // The listener fires at the first global focus change, once the header has a height, and
        // removes itself so the start position is recorded only once.
        mHeaderView.getViewTreeObserver().addOnGlobalFocusChangeListener(mChangeListener);
        // The presenter is created before the extras check, so initData can still use it when the
        // id is invalid.
        mEventPresenter=new UserEventPresenter(this);

        Bundle bundle=getIntent().getExtras();
        userId=bundle.getInt("UserId");
        // A missing or non-positive id stops setup here, so no posts fragment is added, though
        // initData still requests a profile with that id.
        if(userId<=0){
            return;
        }
        // On one's own profile the follow button is hidden, and for other users the menu button is
        // made visible.
        if(userId==MLContext.getInstance(this).getUserId()){
            followTv.setVisibility(View.GONE);
        }else{
            imagebtn.setVisibility(View.VISIBLE);
        }

        fragmentUtil=new FragmentUtil(this);
        mPostedFragment= PostedFeedsFragment.newInstance();
        mPostedFragment.setOnAnimationResultListener(mListener);
        mPostedFragment.setOnResultListener(mFeedsListener);
        // The fragment is told whose posts to load before it is added to the container.
        mPostedFragment.setCurrentUser(userId,0);
        mPostedFragment.setOnDeleteListener(new PostedFeedsFragment.OnDeleteListener() {
            @Override
            public void onDelete(BaseBean bean) {

            }
        });
        fragmentUtil.addFragment(ResFinder.getId("person_fragment_container"),mPostedFragment);
    }

    /**
     * The "UserId" key must match the one initView reads. The flags pass through to LaunchUtil
     * unchanged.
     */
    public static void newInstance(Context context, int friendId, int flags) {
        Bundle bundle=new Bundle();
        bundle.putInt("UserId",friendId);
        LaunchUtil.launchActivity(context,UserInfoActivity.class,bundle,flags);
    }

    public static void newInstance(Context context, int friendId) {
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second one.
        newInstance(context,friendId, Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }



    protected Listeners.OnResultListener mFeedsListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(final int result) {
        }
    };

    protected Listeners.OnResultListener mFollowListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(final int result) {
            // post keeps the text update on the UI thread whichever thread reports the count. The
            // pattern comes from the same string resource that initTabView uses.
            tvPersonFollow.post(new Runnable() {
                @Override
                public void run() {
                    mEventPresenter.setTextViewCount(ResFinder.getString("ml_person_follow_count"),tvPersonFollow,result);
                }
            });
        }
    };
    protected Listeners.OnResultListener mFansListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(final int result) {
            tvPersonFans.post(new Runnable() {
                @Override
                public void run() {
                    mEventPresenter.setTextViewCount(ResFinder.getString("ml_person_fans_count"),tvPersonFans,result);
                }
            });
        }
    };
    protected Listeners.OnResultListener mListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int result) {
        }
    };

    protected ViewTreeObserver.OnGlobalFocusChangeListener mChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // getHeight is only meaningful after layout, which is why the position is set here
            // rather than in initView.
            mCustomAnimator.setStartPosition(mHeaderView.getHeight());
            mHeaderView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mChangeListener);
        }
    };

    @Override
    public void initData() {

        // The screen width in pixels is the input to moveTabCursor's cursor positions.
        mScreenWidth = DeviceUtils.getScreenSize(getApplicationContext()).x;

        mEventPresenter.getUserContentTask(userId+"", new UIDataListener<UserInfoModel>() {
            @Override
            public void onDataChanged(UserInfoModel userInfo) {
                if(userInfo!=null){
                    // Every non-null reply shows its msg as a toast, successful or not. Only code
                    // 200 replaces userInfo and fills the views.
                    ToastMsg.showLongToast(UserInfoActivity.this,userInfo.getMsg());
                    if(userInfo.getCode()==200){
                        UserInfoActivity.this.userInfo=userInfo.getUser();
                        int relation=UserInfoActivity.this.userInfo.getRelation();
                        // The follow button gets the profile's id and relation value so it can
                        // show and change the current follow state.
                        followTv.initData(UserInfoActivity.this.userInfo.id,relation);
                        initUserInfo(UserInfoActivity.this.userInfo);
                        initTabView(UserInfoActivity.this.userInfo);
                    }
                }

            }
            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                ToastMsg.showLongToast(UserInfoActivity.this,errorMessage);
            }

        });

    }

    private void initUserInfo(UserInfo info){
        if(info==null){
            return;
        }
        userPortraitImgBtn.initData(info);
        userNameTv.setText(info.getNick());
        mEventPresenter.setUserGender(userNameTv,info.getGender());
        // An empty signature keeps whatever text the layout set.
        if (!TextUtils.isEmpty(info.getSignature())) {
            signatureTv.setText(info.getSignature());
        }
        // A user with is_god 1 shows the description, the from label and the god image on a
        // visible menu button. Other users get the more icon, and the button keeps the visibility
        // that initView gave it.
        if(info.getIs_god()==1){
            descTv.setVisibility(View.VISIBLE);
            fromTv.setVisibility(View.VISIBLE);
            descTv.setText(info.getGodDesc());
            imagebtn.setVisibility(View.VISIBLE);
            imagebtn.setImageDrawable(ResFinder.getDrawable("ml_god_img_ly"));
        }else{
            imagebtn.setImageDrawable(ResFinder.getDrawable("ml_selector_button_nav_more"));
        }
    }

    private void initTabView(UserInfo info){

        // Fills both count views from the loaded profile with the same patterns that
        // mFollowListener and mFansListener use later.
        mEventPresenter.setTextViewCount(ResFinder.getString("ml_person_follow_count"),tvPersonFollow,info.getFocusCount());
        mEventPresenter.setTextViewCount(ResFinder.getString("ml_person_fans_count"),tvPersonFans,info.getFansCount() );
    }

    protected void moveTabCursor(int tabIndex) {
        int cursorWidth = (int) ResFinder.getDimen("ml_34_dp");;
        // Centres a cursor in each third of the screen. With a 1080 px screen and a 90 px cursor,
        // offset is (360 - 90) / 2 = 135, so the three positions are 135, (1080 - 90) / 2 = 495
        // and 1080 - 135 - 90 = 855.
        int offset = (mScreenWidth / 3 - cursorWidth) / 2; // 计算偏移量
        int one = offset; // 代表中滑动到第一个tab滑动的距离
        int two = (mScreenWidth - cursorWidth) / 2; // 代表中滑动到第二个tab滑动的距离
        int three = mScreenWidth - offset - cursorWidth; // 代表中滑动到第三个tab滑动的距离

        // Indexes outside 0 to 2 match no case below and leave the position at 0.
        int fromX = 0; // 表示左边界
        int toX = 0; // 表示右边界

        // 判断当前页是哪一个page
        switch (mCurrentTab) {
            case 0:
                fromX = one;
                break;

            case 1:
                fromX = two;
                break;

            case 2:
                fromX = three;
                break;
        }

        // 判断要滑动的page是哪一个page
        switch (tabIndex) {
            case 0:
                toX = one;
                break;

            case 1:
                toX = two;
                break;

            case 2:
                toX = three;
                break;
        }

        // mCurrentTab is updated here so that the next call starts from this tab.
        mCurrentTab = tabIndex; // 设置当前tab

        // The animation moves horizontally from fromX to toX over 200 ms and, with fillAfter,
        // keeps its end position.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
    }
    public void onTabClick(View widget) {
        // The follow view opens RelateListActivity with 0 and the fans view with 1, both for the
        // viewed userId.
        if (widget.getId() == ResFinder.getId("tv_person_follow")) {
            RelateListActivity.newInstance(this,0,userId);
        }else if(widget.getId() == ResFinder.getId("tv_person_fans")){
            RelateListActivity.newInstance(this,1,userId);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==ResFinder.getId("iv_back")){
            finish();
        }
    }
    private void showMoreDialog(){
        // The dialog and its action listener are created only once and then reused. Each call
        // refreshes only the action list and the target user.
        if(moreDialog==null) {
            moreDialog = new MoreActionDialog<UserInfo>(UserInfoActivity.this, new IActionEventListener<UserInfo>() {
                @Override
                public void onAction(int action, final UserInfo data) {
                    // BLOCK and BLOCKDEVICE flip the matching flag on the user passed in, and
                    // other actions change nothing here. When that user is userInfo, the entries
                    // built below follow the new flag.
                    if(action== ActionType.BLOCK.type){
                        if(data.getIsblock()==1){
                            data.setIsblock(0);
                        }else{
                            data.setIsblock(1);
                        }
                    }else if(action== ActionType.BLOCKDEVICE.type){
                        if (data.getIsblockdevice()==1){
                            data.setIsblockdevice(0);
                        }else{
                            data.setIsblockdevice(1);
                        }
                    }

                }
            });
        }
        List<ActionType> actionTypes=new ArrayList<ActionType>();

        // Admins get block and device-block entries chosen from the user's current flags, plus
        // HOTUSER and CLEAR; for example, isblock 1 lists UNBLOCK. Every viewer gets REPORT last.
        if(MLContext.getInstance(this).isAdmin()) {
            if (userInfo.getIsblock() == 1) {
                actionTypes.add(ActionType.UNBLOCK);
            } else {
                actionTypes.add(ActionType.BLOCK);
            }
            if (userInfo.getIsblockdevice() == 1) {
                actionTypes.add(ActionType.UNBLOCKDEVICE);
            } else {
                actionTypes.add(ActionType.BLOCKDEVICE);
            }
            actionTypes.add(ActionType.HOTUSER);
            actionTypes.add(ActionType.CLEAR);
        }
        actionTypes.add(ActionType.REPORT);
        moreDialog.setData(actionTypes);
        moreDialog.setT(userInfo);
        moreDialog.show();
    }

}
