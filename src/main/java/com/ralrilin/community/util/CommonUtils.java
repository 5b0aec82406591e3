/*
 * Stateless static helpers for display and navigation. Two turn counts into short labels, one
 * treats null and empty lists alike, one hands login to the current SDK of the login SDK manager,
 * and one scans the running services for a class name.
 */
package com.ralrilin.community.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrilin.core.sdkmanager.LoginSdkManager;

import java.util.List;

public class CommonUtils {

    /**
     * 字位置，如果大于9999，文字至少能显示1~9个W，例如：12w
     */
    public static String getLimitedCount(String maxCount, int count) {
        // Zero and negative counts come back as plain digits, e.g. -5 gives "-5".
        if (count <= 0)
            return count + "";
        if (count <= 9999)
            return String.valueOf(count);
        if (10000 <= count && count <= 10999)
            return "1W";
        if (11000 <= count && count <= 99999)
            return Math.floor(count / 1000f) / 10 + "W";
        if (100000 <= count && count <= 99999999) {
            // Integer division drops the remainder, e.g. 123456 gives "12W". Anything above
            // 99999999 falls through to "9999+W".
            return count / 10000 + "W";
        }
        return "9999+W";
    }


    /**
     * 判断集合是否为空
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Caps badge text: 99 stays "99", while 100 and above become "99+".
     */
    public static String getLimitedMsgCount(int count) {
        String text = String.valueOf(count);
        if (count > 99) {
            text = "99+";
        }
        return text;
    }

    /**
     * 跳转到登录，针对第三方登录，跳转到对应的第三方登录页面
     *
     * @param context 上下文
     */
    public static void jumpToLogin(Context context) {
        LoginSdkManager.getInstance().getCurrentSDK().autoLogin(context);
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceExisted(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many running services as the system will return. The match
        // is on the exact, fully qualified class name of each service.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

}
