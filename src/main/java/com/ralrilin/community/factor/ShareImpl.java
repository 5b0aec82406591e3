/*
 * Provides a Shareable whose share and onActivityResult bodies are empty, so both calls return at
 * once without reading the activity, bean or result data.
 */
package com.ralrilin.community.factor;

import android.app.Activity;
import android.content.Intent;

import com.ralrilin.core.bean.ShareBean;
import com.ralrilin.core.share.Shareable;

public class ShareImpl implements Shareable {

    @Override
    public void share(Activity mContext, ShareBean bean) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }
}
