/*
 * Single-method contract taking an Android Context; NullExpertImpl provides a placeholder that
 * only logs.
 */
package com.ralrilin.core.expert;

import android.content.Context;

/**
 * 描述: 跳转到专家
 */
public interface ExpertAPI {
    void newInstance(Context context);
}
