/*
 * Holds the logged-in user for the whole process as one static instance. It keeps a copy in memory
 * and also stores the user in ACache under the key loginUser. get fills the memory copy from the
 * cache on demand, and clear removes both copies.
 */
package com.wc310.gl.base;

import com.wc310.gl.base.tools.ACache;

import java.io.Serializable;

import zuo.biao.library.base.BaseApplication;
import zuo.biao.library.util.GLog;

/**
 * 登录信息工具类.
 */
public class Session {

    private final static String TAG = "Session";

    /**
     * Eagerly created single instance that the static methods share.
     */
    private static Session me = new Session();

    private Object loginUser;

    /**
     * Writes to the cache and to the copy held in memory, so get returns this user from now on.
     */
    public static void save(Serializable loginUser) {
        ACache.get(BaseApplication.getInstance()).put("loginUser", loginUser);
        me.loginUser = loginUser;
    }

    public static void clear() {
        ACache.get(BaseApplication.getInstance()).remove("loginUser");
        me.loginUser = null;
    }

    public static Object get() {
        // While the memory copy is null, each call reads the cache again. If parsing fails, the
        // error is logged and null is returned.
        if (me.loginUser == null) {
            try {
                me.loginUser = ACache.get(BaseApplication.getInstance()).getAsObject("loginUser");
            } catch (Exception e) {
                GLog.e(TAG,"解析User出错，查看save是否正确");
            }
        }
        return me.loginUser;
    }

}
