/*
 * Concrete GLBaseActivity whose defaultCreate does nothing.
 */
package com.wc310.gl.base.activity;

import com.wc310.gl.base.GLBaseActivity;

/**
 * 普通Activity
 */
public class MActivity extends GLBaseActivity {

    @Override
    protected void defaultCreate() {

    }
}
