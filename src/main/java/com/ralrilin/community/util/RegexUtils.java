package com.ralrilin.community.util;

/**
 * Input checks for the login and password screens.
 */
public class RegexUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /**
     * A password of 6 to 16 letters or digits.
     */
    public static boolean checkPwd(String pwd) {
        return pwd.matches("[A-Za-z0-9]{6,16}");
    }
}
