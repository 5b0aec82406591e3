/*
 * Turns push-message JSON strings into app actions. filterMsg opens the screen that matches the
 * message's msgType, and updateMsgCount raises the matching unread counter on the cached user,
 * then broadcasts the new total. Both methods parse the same format with fastjson and drop empty
 * or malformed input without notice. One shared instance keeps the Context from the first
 * getInstance call, and later Context arguments are ignored.
 */
package com.ralrilin.community.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class UmengMsgPresenter {
	private Context ctx;
	private static UmengMsgPresenter self;

	private UmengMsgPresenter(Context ctx)
	{
		this.ctx = ctx;
	}

	public static UmengMsgPresenter getInstance(Context ctx)
	{
		if(self==null){
			self = new UmengMsgPresenter(ctx);
		}
		return self;
	}

	public void filterMsg(String msg){
		if(!TextUtils.isEmpty(msg)){
			try{
				JSONObject data = JSONObject.parseObject(msg);
				if(data!=null){
					int msgType=data.getIntValue("msgType");
					if(msgType==1||msgType==2||msgType==3){
						FeedInfo bean = JSONObject.parseObject(data.getString("data"), FeedInfo.class);
						if(bean!=null){
							// NEW_TASK is passed because ctx may be an application Context, and
							// Android only starts an activity from a non-Activity context when it
							// goes into a new task.
							FeedDetailActivity.newInstance(ctx, bean, Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					}else if(msgType==4){
						//私信
						MsgListActivity.newInstance(ctx,2,Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateMsgCount(String msg){
		UserInfo user=MLContext.getInstance(ctx).getUser();;
		if(user==null){
			return;
		}

		if(!TextUtils.isEmpty(msg)){
			try{
				JSONObject data = JSONObject.parseObject(msg);
				if(data!=null){
					int msgType=data.getIntValue("msgType");
					// getIntValue gives 0 for a missing msgType, which matches no branch. Type 3
					// changes no counter, but the user is still saved and the total is still
					// posted.
					if(msgType==1){
						user.setReferMe(user.getReferMe()+1);
					}else if(msgType==2){
						user.setComment(user.getComment()+1);
					}else if(msgType==4){
						//私信
						user.setMessage(user.getMessage()+1);
					}
					MLContext.getInstance(ctx).setUser(user);
					EventBus.getDefault().post(user.getTotalMsg());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
