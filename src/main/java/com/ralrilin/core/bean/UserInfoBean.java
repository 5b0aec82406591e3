package com.ralrilin.core.bean;

/**
 * Reply of the login calls and of user/getUserInfo. A login reply also carries the session id
 * that later requests send back (see VolleyUtils.getCookie).
 */
public class UserInfoBean extends BaseBean {
    private UserInfo user;
    private String sessionId;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
