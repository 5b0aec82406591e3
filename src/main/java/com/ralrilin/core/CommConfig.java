/*
 * Process-wide settings holder: server addresses come from JVM system properties with fixed
 * fallbacks, plus one lazily created shared instance. That instance holds the title, subtitle,
 * feed and comment length limits, an upload manager and a theme color. Title, subtitle and the
 * push flag are saved through ACache for a given context. Their getters go back to the cache
 * whenever the in-memory field is empty.
 */
package com.ralrilin.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralrilin.core.utils.ACache;
import com.qiniu.android.storage.UploadManager;

import org.wordpress.android.editor.ResFinder;

public class CommConfig {

    public static boolean isDebug = false;

    public static final String LOCALIP = System.getProperty("comm.localip", "http://192.168.0.167:8088");

    public static final String BASEIP = System.getProperty("comm.baseip", "http://203.0.113.44:8221");


    /**
     * isDebug is read once, during static initialisation, so setting it later does not change
     * APPIP, BIP or IP.
     */
    public static final String APPIP = System.getProperty("comm.appip", isDebug ? "http://api-dev.example/" : "http://api.example/");

    public static final String BIP = isDebug ? LOCALIP : BASEIP;

    /**
     * With isDebug false, BIP is BASEIP, and IP is that address followed by a single "/".
     */
    public static final String IP = BIP + "/";

    public static final String QINIU = System.getProperty("images.host", "http://images.example/");

    public static final String SMALL_FIX = "imageView2/5/w/200/h/200/q/75|imageslim";

    public String title;

    public String subTitle;


    public int mFeedLen = 300;

    public int mCommentLen = 140;


    private static CommConfig mConfig;

    private static final Object mLock = new Object();

    public UploadManager uploadManager;

    private int themeColor;

    /**
     * Creation is guarded by mLock, so concurrent first calls still build only one instance.
     */
    public static CommConfig getConfig() {
        synchronized (mLock) {
            if (mConfig == null) {
                mConfig = new CommConfig();
            }
        }
        return mConfig;
    }

    /**
     * Zero is ignored, so callers cannot clear a color once set; zero is what getThemeColor treats
     * as unset.
     */
    public void setThemeColor(int color) {
        if (color != 0) {
            themeColor = color;
        }
    }

    /**
     * On first use the accent color resource is loaded and kept. If that lookup itself yields
     * zero, it is repeated on every call.
     */
    public int getThemeColor() {
        if (themeColor == 0) {
            themeColor = ResFinder.getColor("ml_accent_color");
        }
        return themeColor;
    }

    private CommConfig() {
    }

    public boolean isPushEnable(Context context) {
        Object obj = ACache.get(context).getAsObject("isPushEnable");
        // A missing cache entry reads as push disabled.
        return obj == null ? false : (Boolean) obj;
    }

    public void setSDKPushable(Context context, boolean isPushEnable) {
        ACache.get(context).put("isPushEnable", isPushEnable);
    }

    /**
     * Storage is read only while the field is null or empty, so a non-empty in-memory value wins
     * over the cache.
     */
    public String getSubTitle(Context context) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = ACache.get(context).getAsString("SubTitle");
        }
        return subTitle;
    }

    public void setSubTitle(Context context, String subTitle) {
        ACache.get(context).put("SubTitle", subTitle);
        this.subTitle = subTitle;
    }

    public void setTitle(Context context, String title) {
        ACache.get(context).put("Title", title);
        this.title = title;
    }

    public String getTitle(Context context) {
        if (TextUtils.isEmpty(title)) {
            title = ACache.get(context).getAsString("Title");
        }
        return title;
    }
}
