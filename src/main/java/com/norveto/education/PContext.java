/*
 * Singleton holder for the logged-in user: it keeps the application context and caches the User,
 * writing it to Session on set and reloading it from Session on the first read after a restart.
 * Login state, user id and token all come from getUser, and clear wipes Session, MLContext data
 * and the cached user.
 */
package com.norveto.education;

import android.content.Context;

import com.ralrilin.core.MLContext;
import com.wc310.gl.base.Session;
import com.wc310.gl.edu_bean.User;

public class PContext {
    private User user;
    private static PContext self;
    private Context ctx;

    private PContext(Context context) {
        // Only the application context is kept, so the singleton holds no Activity.
        ctx = context.getApplicationContext();
    }

    public static PContext getInstance(Context context) {
        if (self == null) {
            self = new PContext(context);
        }

        return self;
    }

    public void setUser(User user) {
        this.user = user;
        Session.save(this.user);
    }

    public User getUser() {
        if (user == null) {
            Object obj =  Session.get();
            if (obj != null) {
                this.user = (User)obj;
            }
        }

        return user;
    }

    public boolean isSelf(int userId) {
        return userId > 0 &&  getUserId() == userId;
    }

    public Long getUserId() {
        // Gives 0 when nobody is logged in, which isSelf rejects through its userId > 0 test.
        return getUser() != null ? getUser().getUserId() : 0;
    }

    public String getToken() {
        return getUser() != null ? getUser().getToken() : null;
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    public void clear() {
        Session.clear();
        MLContext.getInstance(ctx).clear();
        user = null;
    }
}
