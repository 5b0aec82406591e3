package com.ralrilin.core.impl;

import android.content.Context;

import com.ralrilin.core.CommConfig;
import com.ralrilin.core.api.FeedAPI;
import com.ralrilin.core.api.FileAPI;
import com.ralrilin.core.api.LoginAPI;
import com.ralrilin.core.api.UserAPI;

/**
 * 描述: SDK对外暴露接口
 */
public interface CommunitySDK extends FeedAPI, LoginAPI, FileAPI, UserAPI {
    /**
     * 初始化SDK
     */
    void initSDK(Context context);
    /**
     * 获取SDK的相关配置
     */
    CommConfig getConfig();

    /**
     * 打开主页面
     */
    void openCommunity(Context context);

}
