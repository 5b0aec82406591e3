package com.ralrilin.community.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Collapses the header to height 0 and expands it back to the start position, so the list below
 * it gains or gives back the space.
 */
public class UserInfoAnimator extends CustomAnimator {
    private ValueAnimator mAnimator;

    @Override
    public void startShowAnimation(View view) {
        animateHeight(view, mStartPosition);
    }

    @Override
    public void startDismissAnimation(View view) {
        animateHeight(view, 0);
    }

    private void animateHeight(final View view, int targetHeight) {
        // Before the header height is known there is no height to return to, so nothing moves.
        if (mStartPosition == 0) {
            return;
        }
        // A running animation is cut off and the new one starts from the current height.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        mAnimator.start();
    }
}
