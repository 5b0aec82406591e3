/*
 * Keeps the signed-in user and a recharge value in memory, mirrored to named ACache stores so they
 * outlive the process. Getters load from the cache on first access, and setters update both memory
 * and storage. Every user-derived check goes through getUser, so it sees a cached user even before
 * setUser runs. logout notifies the community SDK first, then wipes the user and session stores.
 */
package com.ralrilin.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.impl.CommunityFactory;
import com.ralrilin.core.utils.ACache;

/**
 * 预存管理工具
 */
public class MLContext {
    private static MLContext self;
    private Context ctx;
    private UserInfo user;

    public UserInfo getUser() {
        if (user == null) {
            ACache aCache = ACache.get(ctx, Constants.USER);
            user = (UserInfo) aCache.getAsObject("USER");
        }
        return user;
    }

    private MLContext(Context ctx) {
        this.ctx = ctx;
    }

    public void setUser(UserInfo user) {
        this.user = user;
        ACache aCache = ACache.get(ctx, Constants.USER);
        aCache.put("USER", user);
    }

    /**
     * This is not synchronized. The first context passed is kept and used for every later cache
     * lookup.
     */
    public static MLContext getInstance(Context context) {
        if (self == null) {
            self = new MLContext(context);
        }
        return self;
    }

    public boolean isBindName() {
        if (getUser() != null) {
            return getUser().isBindName();
        }
        return false;
    }

    private int recharge;

    /**
     * Zero counts as not loaded, so a stored "0" is re-read on each call. A non-numeric stored
     * string makes parseInt throw NumberFormatException.
     */
    public int getRecharge() {
        if (recharge == 0) {
            ACache aCache = ACache.get(ctx, Constants.RECHARGE);
            String recharge2 = aCache.getAsString("recharge");
            if (!TextUtils.isEmpty(recharge2)) {
                recharge = Integer.parseInt(recharge2);
            }
        }
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
        ACache aCache = ACache.get(ctx, Constants.RECHARGE);
        aCache.put("recharge", recharge + "");
    }

    public boolean isAdmin() {
        return getUser() != null && getUser().getRoleType() == 2;
    }


    /**
     * Ids of zero or below never match. This also covers the logged-out case, where getUserId
     * returns 0.
     */
    public boolean isSelf(int id) {
        return id > 0 && id == getUserId();
    }

    public int getUserId() {
        return getUser() != null ? getUser().getId() : 0;
    }

    public int getBalance() {
        return getUser() != null ? getUser().getBalance() : 0;
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    public boolean isSelf(UserInfo userInfo) {
        return userInfo != null && getUser() != null && userInfo.getId() == getUserId();
    }

    /**
     * The recharge store and field are left untouched; only the user and session stores and the
     * cached user are reset.
     */
    public void clear() {
        ACache aCache = ACache.get(ctx, Constants.USER);
        aCache.clear();
        ACache sessionCache = ACache.get(ctx, Constants.SESSION);
        sessionCache.clear();
        user = null;
    }

    public void logout() {
        CommunityFactory.getCommSDK().logout(ctx);
        clear();
    }

}
