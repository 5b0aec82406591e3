/*
 * A ClickableSpan for links inside text. When a friend listener was given, a click passes it the
 * stored UserInfo; otherwise the click opens the URL in BrowserActivity. The text is drawn in the
 * given color, or a fixed fallback, without underline. Which of url, color, user and listener get
 * set depends on the constructor used.
 */
package com.ralrilin.community.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralrilin.community.listeners.FriendClickSpanListener;
import com.ralrilin.community.ui.main.BrowserActivity;
import com.ralrilin.core.bean.UserInfo;

public class LinkedClickSpan extends ClickableSpan {
    Context mContext;
    String mUrl;
    /**
     * 0 means no color was chosen, and updateDrawState then uses the fallback color.
     */
    int color;
    UserInfo userInfo;
    FriendClickSpanListener friendClickSpanListener;

    public LinkedClickSpan(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    public LinkedClickSpan(Context context, String url, int color) {
        this.mContext = context;
        this.color = color;
        this.mUrl = url;
    }

    public LinkedClickSpan(Context context, UserInfo userInfo, FriendClickSpanListener friendClickSpanListener) {
        this.mContext = context;
        this.userInfo = userInfo;
        this.friendClickSpanListener = friendClickSpanListener;
    }

    /**
     * This constructor stores no UserInfo, so the listener receives null on click.
     */
    public LinkedClickSpan(Context context, int color, FriendClickSpanListener friendClickSpanListener) {
        this.mContext = context;
        this.color = color;
        this.friendClickSpanListener = friendClickSpanListener;
    }


    @Override
    public void onClick(View widget) {
        // The listener takes priority over the URL. If there is neither a listener nor a URL, a
        // click does nothing.
        if (friendClickSpanListener != null) {
            friendClickSpanListener.onClick(userInfo);
        } else if (!TextUtils.isEmpty(mUrl)) {
            BrowserActivity.newInstance(mContext, mUrl, "");
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color != 0) {
            ds.setColor(color);
        } else {
            ds.setColor(Color.parseColor("#507daf"));
        }
        // The underline is turned off, so only the color marks the span.
        ds.setUnderlineText(false);
    }

}
