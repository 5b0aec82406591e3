/*
 * Stateless string helpers: query strings parsed into a map, amounts formatted to two decimals,
 * SpannableStrings built with color, size or click spans, phone numbers and names masked, and JSON
 * objects flattened into string maps. The span builders return null instead of throwing when
 * construction or setSpan fails, e.g. when end lies past the text.
 */
package com.ralrilin.community.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class StringUtil {

    /**
     * url转换成map
     */
    public static Map<String, String> getParameters(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        if (url == null || "".equals(url.trim())) {
            return mapRequest;
        }
        try {
            // The whole URL is decoded before it is split, so an encoded & or = inside a value
            // turns into a separator.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] arrSplit = null;
        // Exactly one '?' is required. a.com?x=1 splits into two parts, while a.com?x=1?y=2 gives
        // three parts and returns an empty map.
        arrSplit = url.split("[?]");
        if (arrSplit.length != 2 || "".equals(arrSplit[1].trim())) {
            return mapRequest;
        }

        String strUrlParam = arrSplit[1];
        arrSplit = strUrlParam.split("&");
        if (arrSplit == null || arrSplit.length == 0) {
            return mapRequest;
        }
        for (int i = 0; i < arrSplit.length; i++) {
            // Pairs without '=' are skipped, e.g. flag in a=1&flag.
            if (arrSplit[i] == null || !arrSplit[i].trim().contains("=")) {
                continue;
            }
            String[] arrSplitEqual = null;
            arrSplitEqual = arrSplit[i].split("=");
            // split drops trailing empty strings, so "k=" gives ["k"] and maps k to an empty
            // string.
            if (arrSplitEqual.length == 1) {
                mapRequest.put(arrSplitEqual[0], "");
                continue;
            }
            // Pairs with more than one '=', such as a=b=c, or with an empty key, such as =v, are
            // skipped. A later duplicate key overwrites the earlier one.
            if (arrSplitEqual.length != 2 || "".equals(arrSplitEqual[0].trim())) {
                continue;
            }
            mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
        }
        return mapRequest;
    }

    /**
     * 格式化金额
     */
    public static String moneyString(double v) {
        // The pattern always prints exactly two decimals and rounds half-even, e.g. 1234567.8
        // gives "1234567.80"; turning off grouping means no thousands separators appear.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setGroupingUsed(false);
        return df.format(v);
    }


    /**
     * 字体色值
     */
    public static SpannableString spannableColor(String text, int color, int start, int end) {
        try {
            SpannableString ss = new SpannableString(text);
            // start is inclusive and end is exclusive: ("Total 5", c, 6, 7) colors only "5".
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字体大小
     * 相对于字体大小的比例
     */
    public static SpannableString spannableSize(String text, float proportion, int start, int end) {
        try {
            SpannableString ss = new SpannableString(text);
            // A proportion of 1.5f draws the range at one and a half times the surrounding text
            // size, and 0.5f at half.
            ss.setSpan(new RelativeSizeSpan(proportion), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字体点击事件
     *
     * @param span  点击事件
     */
    public static SpannableString spannableClick(String text, ClickableSpan span, int start, int end) {
        try {
            SpannableString ss = new SpannableString(text);
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 转换成手机号
     * 处理成 ###****####
     */
    public static String hidePhone(String phoneNo) {
        // Only 11-character input is masked, and the pattern needs 3+4+4 digits: "12345678901"
        // becomes "123****8901". Null, other lengths and non-digit input come back unchanged.
        if (phoneNo != null && phoneNo.length() == 11) {
            return phoneNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return phoneNo;
    }

    /**
     * 显示处理名字
     * #** , #**#
     */
    public static String hideName(String name) {
        // name must not be null. An empty name returns null, because no branch sets newname.
        // Middle characters collapse into a single star: "ab" gives "a*", and "abcd" gives "a*d".
        char[] nameChar = name.toCharArray();
        String newname = null;
        if (nameChar.length == 1)
            return name;
        if (nameChar.length == 2)
            newname = name.substring(0, 1) + "*";
        if (nameChar.length > 2)
            newname = name.substring(0, 1) + "*" + name.substring(nameChar.length - 1);
        return newname;
    }


    /**
     * 把json 字符串转换成 hashMap
     */
    public static HashMap<String, String> toHashMap(String data) {
        // Invalid JSON returns an empty map. A non-string value is kept as its text, e.g. 1 as
        // "1". The map is created before anything can throw, so the result is never null.
        HashMap<String, String> result = null;
        try {
            result = new HashMap<>();
            JSONObject jsonObject = new JSONObject(data);
            Iterator iterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                value = jsonObject.getString(key);
                result.put(key, value);
            }
        } catch (Exception e) {

        }
        return result;
    }
}
