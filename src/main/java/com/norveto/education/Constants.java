/*
 * String keys for saving the last login's name, password and type, plus the names "User" and
 * "Session".
 */
package com.norveto.education;

public class Constants {
    public static final String KEY_LAST_LOGIN_UNAME = "last_login_name";
    public static final String KEY_LAST_LOGIN_PWD = "last_login_pwd";
    public static final String KEY_LAST_LOGIN_TYPE = "last_login_TYPE";
    public static final String USER = "User";
    //会话信息存储名称
    public static final String SESSION = "Session";

}
