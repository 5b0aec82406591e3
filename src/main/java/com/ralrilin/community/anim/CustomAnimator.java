package com.ralrilin.community.anim;

import android.view.View;

/**
 * Shows and hides a header view. The start position is the header's full height, recorded once the
 * header has been laid out.
 */
public abstract class CustomAnimator {
    protected int mStartPosition;

    public void setStartPosition(int startPosition) {
        mStartPosition = startPosition;
    }

    public abstract void startShowAnimation(View view);

    public abstract void startDismissAnimation(View view);
}
