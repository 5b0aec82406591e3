/*
 * Applies app-wide settings in two ways. setDebuggable writes the debug flag on CommConfig at
 * once. A Builder from create collects a theme color and a list head view, and its update call
 * pushes them into CommConfig and the UpdateAgent singleton; nothing is applied until update runs.
 */
package com.ralrilin.community.update;

import android.content.Context;

import com.ralrilin.community.view.layout.BaseListHeadView;
import com.ralrilin.core.CommConfig;

public class UpdateManager {


    /**
     * 设置Debug模式
     */
    public static void setDebuggable(boolean debug) {
        CommConfig.getConfig();
        CommConfig.isDebug = debug;
    }

    /**
     * 获取更新模块
     */
    public static Builder create(Context context) {
        return new Builder(context);
    }


    public static class Builder {
        private Context mContext;
        private int themeColor;
        private BaseListHeadView mHeadView;
        /**
         * Static, so every Builder shares it and the throttle in update holds across all
         * instances, not per builder.
         */
        private static long sLastTime;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * app主色调
         */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /**
         * 设置刷新头部
         */
        public Builder setListHeadView(BaseListHeadView mHeadView) {
            this.mHeadView = mHeadView;
            return this;
        }

        public void update() {
            long nowTime = System.currentTimeMillis();
            // Calls within 3000 ms of the last accepted one apply nothing, e.g. a second update 1
            // s after the first is dropped. sLastTime starts at 0, so the first call always
            // passes.
            if (nowTime - sLastTime < 3000)
                return;
            sLastTime = nowTime;
            // 0 stands for "not set", so an unset builder leaves the existing CommConfig theme
            // color in place.
            if (themeColor != 0) {
                CommConfig.getConfig().setThemeColor(themeColor);
            }
            if (mHeadView != null) {
                UpdateAgent.getInstance().setListHeadView(mHeadView);
            }
        }

    }

}
