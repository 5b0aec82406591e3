/*
 * Builds random strings of letters and digits, and joins string lists with commas.
 */
package com.ralrilin.core.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Random;

public class StringUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * length random letters and digits.
     */
    public static String getRandomStr(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn evenly from the 62 in CHARS. A length of 0 or less gives "".
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The items joined by commas.
     */
    public static String arrayToString(List<String> list) {
        // An empty list gives "".
        return TextUtils.join(",", list);
    }
}
