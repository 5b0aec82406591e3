/*
 * Implements Shareable with empty bodies, so share and onActivityResult return without doing
 * anything; ShareServiceFactory hands out one shared instance.
 */
package com.ralrilin.core.share;

import android.app.Activity;
import android.content.Intent;

import com.ralrilin.core.bean.ShareBean;

import java.util.regex.Pattern;

/** 
 * 分享实现
 *
 */
public class ShareServiceImpl implements Shareable {

    @Override
    public void share(Activity activity, ShareBean socialShare) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private Activity mActivity;
    /**
     * Matches any single character whose code is above 0xFF, such as a CJK character.
     */
    private static Pattern mDoubleBytePattern = Pattern.compile("[^\\x00-\\xff]");
}
