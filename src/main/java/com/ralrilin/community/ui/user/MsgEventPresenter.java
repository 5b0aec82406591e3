package com.ralrilin.community.ui.user;

import android.content.Context;

import com.android.network.UIDataListener;
import com.ralrilin.community.base.BasePresenter;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.AtMeMsgModel;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.ReplyMeMsgModel;
import com.ralrilin.core.bean.SystemMsgModel;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.impl.CommunityFactory;

public class MsgEventPresenter extends BasePresenter {

    public MsgEventPresenter(Context context) {
        this.context = context;
        this.mCommunitySDK = CommunityFactory.getCommSDK();
    }

    /**
     * 获取@我的消息列表
     */
    public void getAtMeMsgListTask(boolean isLoadCache, int page, final UIDataListener<AtMeMsgModel.DataBean> uiDataListener) {
        mCommunitySDK.getAtMeMsgList(context, isLoadCache, page, new UIDataListener<AtMeMsgModel>() {
            @Override
            public void onDataChanged(AtMeMsgModel atMeMsgModel) {
                if (uiDataListener == null) return;
                if (atMeMsgModel != null) {
                    if (atMeMsgModel.isStatus() && atMeMsgModel.getCode() == 200) {
                        uiDataListener.onDataChanged(atMeMsgModel.getData());
                    } else {
                        uiDataListener.onErrorHappened(atMeMsgModel.getCode(), atMeMsgModel.getMsg());
                    }
                } else {
                    uiDataListener.onErrorHappened(403, "获取数据异常");
                }


            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {
                if (uiDataListener == null) return;
                uiDataListener.onErrorHappened(code, errorMessage);
            }
        });
    }

    /**
     * 获取回复我的消息列表
     */
    public void getReplyMeMsgListTask(boolean isLoadCache, int page, final UIDataListener<ReplyMeMsgModel.DataBean> uiDataListener) {
        mCommunitySDK.getReplyMeMsgList(context, isLoadCache, page, new UIDataListener<ReplyMeMsgModel>() {
            @Override
            public void onDataChanged(ReplyMeMsgModel replyMeMsgModel) {
                if (uiDataListener == null) return;

                if (replyMeMsgModel != null) {
                    if (replyMeMsgModel.isStatus() && replyMeMsgModel.getCode() == 200) {
                        uiDataListener.onDataChanged(replyMeMsgModel.getData());
                    } else {
                        uiDataListener.onErrorHappened(replyMeMsgModel.getCode(), replyMeMsgModel.getMsg());
                    }
                } else {
                    uiDataListener.onErrorHappened(403, "获取数据异常");
                }


            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {
                if (uiDataListener == null) return;
                uiDataListener.onErrorHappened(code, errorMessage);
            }
        });
    }

    /**
     * 获取系统通知消息列表
     */
    public void getSystemMsgListTask(boolean isLoadCache, int page, final UIDataListener<SystemMsgModel.DataBean> uiDataListener) {
        mCommunitySDK.getSystemMsgList(context, isLoadCache, page, new UIDataListener<SystemMsgModel>() {
            @Override
            public void onDataChanged(SystemMsgModel systemMsgModel) {
                if (uiDataListener == null) return;

                if (systemMsgModel != null) {
                    if (systemMsgModel.isStatus() && systemMsgModel.getCode() == 200) {
                        uiDataListener.onDataChanged(systemMsgModel.getData());
                    } else {
                        uiDataListener.onErrorHappened(systemMsgModel.getCode(), systemMsgModel.getMsg());
                    }
                } else {
                    uiDataListener.onErrorHappened(403, "获取数据异常");
                }

            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {
                if (uiDataListener == null) return;
                uiDataListener.onErrorHappened(code, errorMessage);
            }
        });
    }


    /**
     * 清除@我的未读统计
     */
    public void clearAtMeUnReadMsg() {
        mCommunitySDK.clearResetReferMeMsg(context, new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean baseBean) {
                if (baseBean != null && baseBean.isStatus()) {
                    UserInfo info = MLContext.getInstance(context).getUser();
                    if (info != null) {
                        info.setReferMe(0);
                        MLContext.getInstance(context).setUser(info);
                    }
                }
            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {

            }
        });
    }

    /**
     * 清除回复我的未读统计
     */
    public void clearReplyMeUnReadMsg() {
        mCommunitySDK.clearAtReplyMeMsg(context, new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean baseBean) {
                if (baseBean != null && baseBean.isStatus()) {
                    UserInfo info = MLContext.getInstance(context).getUser();
                    if (info != null) {
                        info.setComment(0);
                        MLContext.getInstance(context).setUser(info);
                    }
                }
            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {

            }
        });
    }

    /**
     * 清除系统通知消息的未读统计
     */
    public void clearSystemMeUnReadMsg() {
        mCommunitySDK.clearSystemMsg(context, new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean baseBean) {
                if (baseBean != null && baseBean.isStatus()) {
                    UserInfo info = MLContext.getInstance(context).getUser();
                    if (info != null) {
                        info.setMessage(0);
                        MLContext.getInstance(context).setUser(info);
                    }
                }
            }

            @Override
            public void onErrorHappened(int code, String errorMessage) {

            }
        });
    }

}
