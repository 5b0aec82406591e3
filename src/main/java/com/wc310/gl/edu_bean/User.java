/*
 * Serializable holder for the logged-in user's id, token and profile fields. It has no
 * serialVersionUID, so adding, removing or retyping a field changes the default one. Copies stored
 * earlier then fail to read back, and ACache.getAsObject gives null for them.
 */
package com.wc310.gl.edu_bean;

import java.io.Serializable;

/**
 * 登录用户. Kept by Session, so it must stay Serializable.
 */
public class User implements Serializable {
    private long userId;
    private String token;
    private String username;
    private String avatar;
    private String mobile;
    private String province;
    /**
     * Java serialization matches fields by name, so renaming this field also breaks copies stored
     * earlier.
     */
    private String addred;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddred() {
        return addred;
    }

    public void setAddred(String addred) {
        this.addred = addred;
    }
}
