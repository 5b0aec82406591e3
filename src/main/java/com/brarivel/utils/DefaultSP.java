/*
 * Lazily creates one process-wide wrapper around the private "DefaultSP" preferences file, built
 * on BaseApplication's context. Callers read the stored cookie, and the installed package's
 * version code and name, which are looked up again on each call.
 */
package com.brarivel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import zuo.biao.library.base.BaseApplication;

/**
 * The app's default preferences, and its version as the request headers send it.
 */
public class DefaultSP {

    private static DefaultSP instance;

    private final Context context;
    private final SharedPreferences sp;

    private DefaultSP(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app only.
        sp = context.getSharedPreferences("DefaultSP", Context.MODE_PRIVATE);
    }

    public static synchronized DefaultSP getInstance() {
        if (instance == null) {
            instance = new DefaultSP(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * The stored session cookie, or "" before any was stored.
     */
    public String getCookie() {
        return sp.getString("cookie", "");
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        // A failed package lookup yields 0 here and "" for the name.
        return info == null ? 0 : info.versionCode;
    }

    public String readVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo packageInfo() {
        try {
            // Flag 0 asks for no extra package details; only this app's own package is looked up.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
