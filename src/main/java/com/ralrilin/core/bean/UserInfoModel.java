package com.ralrilin.core.bean;

/**
 * Another user's profile as seen by the logged-in user (relation, block flags).
 */
public class UserInfoModel extends BaseBean {
    private UserInfo user;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
