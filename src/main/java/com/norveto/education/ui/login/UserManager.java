/*
 * Fetches the current user's full profile and shares it. The result is stored in PContext with the
 * previously held token, passed to the caller's callback, and then used to sign into the community
 * without a listener. getInstance creates the single manager on first use.
 */
package com.norveto.education.ui.login;

import android.content.Context;

import com.norveto.education.PContext;
import com.wc310.gl.base.kit.OKResponseListener;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.User;

import java.util.HashMap;

public class UserManager {

    private static UserManager manager;

    public static UserManager getInstance() {
        if (manager == null) {
            manager = new UserManager();
        }
        return manager;
    }

    public void getUserInfo(final Context context, final UserCallBack userCallBack) {
        Http.post("getinfo", new HashMap<String, Object>(), new OKResponseListener() {
            @Override
            public void afterRequest(Ok ok) {
                if (ok.isOk()) {
                    User entity = ok.obj(User.class);
                    if (entity != null) {
                        // The token already held in PContext is copied onto the fetched profile
                        // before it replaces the stored user, so the session token carries over.
                        entity.setToken(PContext.getInstance(context).getToken());
                        PContext.getInstance(context).setUser(entity);
                        if (userCallBack != null) {
                            userCallBack.onSuccess(entity);
                        }
                        // The community sign-in starts after onSuccess; for LoginActivity, that is
                        // after finish() has been requested.
                        CircleRequest.loginCircle(context,entity,null);
                        return;
                    }
                }
                // Reached on a failed reply and also on a successful reply that holds no user;
                // either way onFailure gets the reply message.
                if (userCallBack != null) {
                    userCallBack.onFailure(ok.getMsg());
                }
            }
        });
    }

    public interface UserCallBack {

        void onSuccess(User entity);

        void onFailure(String errorMsg);
    }
}
