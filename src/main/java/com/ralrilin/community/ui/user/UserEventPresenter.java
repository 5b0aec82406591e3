/*
 * Puts the community SDK calls used by the user-profile screens behind one presenter. Relation,
 * list and search requests are forwarded with numeric ids turned into strings. Edit requests
 * update the server, then copy the change into the user cached by MLContext and post
 * "updateSuccess" on the default EventBus. Changing the avatar takes two steps: an image upload
 * returns a key, the key becomes a full URL, and that URL is then saved as the avatar. A few
 * helpers format counts and a gender marker on TextViews.
 */
package com.ralrilin.community.ui.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.network.UIDataListener;
import com.ralrilin.community.base.BasePresenter;
import com.ralrilin.community.util.ImageLoader;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.FriendModel;
import com.ralrilin.core.bean.FriendsModel;
import com.ralrilin.core.bean.HotUserModel;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.bean.UserInfoModel;
import com.ralrilin.core.impl.CommunityFactory;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.wordpress.android.editor.ResFinder;

public class UserEventPresenter extends BasePresenter {
    /**
     * ctx must be an Activity for updateUserNick and updateUserSignature, because both cast it to
     * finish the screen on success.
     */
    public UserEventPresenter(Context ctx){
        this.context = ctx;
        mCommunitySDK = CommunityFactory.getCommSDK();
    }

    public void getUserContentTask(String uid, UIDataListener<UserInfoModel> uiDataListener) {
        mCommunitySDK.getUserCenterInfo(context,uid,uiDataListener);
    }

    public void addFriend(final int friendId,final UIDataListener<FriendModel> uiDataListener){
        mCommunitySDK.addFriend(context, ""+friendId,uiDataListener);
    }

    public void cancelFollow(final int friendId,final UIDataListener<FriendModel> uiDataListener){
        mCommunitySDK.deleteFriend(context,""+friendId,uiDataListener);
    }

    public void getFriendListTask(boolean clear,final int userId, final int page,final UIDataListener<FriendsModel> uiDataListener) {
        mCommunitySDK.followList(context,clear,""+userId,page,uiDataListener);
    }

    public void getFansListTask(boolean clear,final int userId, final int page,final UIDataListener<FriendsModel> uiDataListener) {
        mCommunitySDK.fansList(context,clear,""+userId,page,uiDataListener);
    }

    public void searchUser(boolean clear,String keys,final int page,final UIDataListener<FriendsModel> uiDataListener) {
        mCommunitySDK.searchUserInfo(context,clear,keys,page,uiDataListener);
    }

    public void updateUserAvatar(String filePath,final ImageView headImg){
        // The only failure this callback checks is a null response. In a non-null response, the
        // "key" field names the uploaded file.
        CommunityFactory.getCommSDK().uploadImage(context, filePath, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (response == null) {
                    //上传失败
                    ToastMsg.showShortToast(context, "上传图片异常");
                }else{
                    final String upimg = response.optString("key");
                    // post runs the second request on the UI thread, where headImg and the toasts
                    // in updateAvatar are touched.
                    headImg.post(new Runnable() {
                        @Override
                        public void run() {
                            // The key is prefixed with the image.host system property, or with a
                            // built-in default host when that property is unset. For example, key
                            // "a.jpg" becomes that host followed by "a.jpg".
                            updateAvatar(System.getProperty("image.host", "http://image.example/")+upimg,headImg);
                        }
                    });
                }
            }
        }, null);

    }

    private void updateAvatar(final String avatar, final ImageView headImg) {
        mCommunitySDK.updateUserAvatar(context, avatar,new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean bean) {
                // Success needs both a non-null bean and a true status. The cached user is then
                // updated and saved back, and the new image is shown before the event fires.
                if (bean != null && bean.isStatus()) {
                    UserInfo user= MLContext.getInstance(context).getUser();
                    user.setAvatar(avatar);
                    MLContext.getInstance(context).setUser(user);
                    ImageLoader.getInstance().displayHeadImage(context, avatar, headImg);
                    EventBus.getDefault().post("updateSuccess");
                }else{
                    ToastMsg.showShortToast(context, "上传头像失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }

    public void updateUserNick(final  String nick){
        mCommunitySDK.updateUserNick(context, nick,new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean bean) {
                if (bean != null && bean.isStatus()) {
                    UserInfo user=MLContext.getInstance(context).getUser();;
                    user.setNick(nick);
                    MLContext.getInstance(context).setUser(user);
                    EventBus.getDefault().post("updateSuccess");
                    ((Activity)context).finish();
                }else{
                    ToastMsg.showShortToast(context, "修改昵称失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });
    }

    public void updateUserSignature(final String signature){

        mCommunitySDK.updateUserSignature(context, signature,new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean bean) {
                if (bean != null && bean.isStatus()) {
                    UserInfo user=MLContext.getInstance(context).getUser();;
                    user.setSignature(signature);
                    MLContext.getInstance(context).setUser(user);
                    EventBus.getDefault().post("updateSuccess");
                    ((Activity)context).finish();
                }else{
                    ToastMsg.showShortToast(context, "修改签名失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });
    }

    public void updateUserGender(final int gender){
        mCommunitySDK.updateUserGender(context, gender,new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean bean) {
                if (bean != null && bean.isStatus()) {
                    UserInfo user=MLContext.getInstance(context).getUser();;
                    // Unlike the nickname and signature edits, a successful gender edit leaves the
                    // current screen open.
                    user.setGender(gender);
                    MLContext.getInstance(context).setUser(user);
                    EventBus.getDefault().post("updateSuccess");
                }else{
                    ToastMsg.showShortToast(context, "修改昵称失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });
    }

    public void getHotUserListTask(boolean clear, final int page,final UIDataListener<HotUserModel.DataBean> uiDataListener) {
        // Unwraps the SDK's HotUserModel so callers receive only its DataBean. The current user's
        // id, which the SDK call needs, is read from MLContext.
        mCommunitySDK.hotUserList(context,clear,page, MLContext.getInstance(context).getUserId(),new UIDataListener<HotUserModel>() {
            @Override
            public void onDataChanged(HotUserModel hotUserModel) {
                // With a null listener both callbacks do nothing, so the request still runs but
                // its result is dropped.
                if(uiDataListener==null){
                    return;
                }
                if (hotUserModel != null) {
                    // Only a true status with code 200 counts as success. Any other model forwards
                    // its own code and msg, and a null model is reported as code 403 with a
                    // generic message.
                    if(hotUserModel.isStatus()&&hotUserModel.getCode()==200){
                        uiDataListener.onDataChanged(hotUserModel.getData());
                    }else{
                        uiDataListener.onErrorHappened(hotUserModel.getCode(), hotUserModel.getMsg());
                    }
                } else {
                    uiDataListener.onErrorHappened(403, "获取数据异常");
                }
            }
            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                if (uiDataListener == null) {
                    return;
                }
                uiDataListener.onErrorHappened(errorCode, errorMessage);
            }
        });
    }

    public void setTextViewCount(int resId,TextView textView,int count){
        // The string resource is used as a format pattern. For example, a pattern "%d following"
        // with count 12 displays "12 following".
        textView.setText(String.format(context.getResources().getString(resId), count));
    }

    public void setTextViewCount(String desc,TextView textView,int count){

        // Formats the same way, with a pattern the caller has already looked up, as
        // UserInfoActivity does by resource name.
        textView.setText(String.format(desc, count));
    }

    public void setUserGender(TextView mUserNameTv,int  userGender){
        Drawable rightDrawable =null;
        // Only gender 0 gets the marker icon. Any other value passes null, which clears a right
        // drawable set earlier.
        if(userGender == 0){
            rightDrawable = ResFinder.getDrawable("ml_personal_woman");
            // setCompoundDrawables draws with the drawable's own bounds, so without this call the
            // icon would have zero size and not appear.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        }
        mUserNameTv.setCompoundDrawables(null, null, rightDrawable, null);
    }
}
