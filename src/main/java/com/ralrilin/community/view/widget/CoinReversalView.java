/*
 * Runs a counting animator, which rewrites the text, and a Y-axis rotation in one AnimatorSet, so
 * both finish together; any listener set beforehand is attached to that set.
 */
package com.ralrilin.community.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Coin reward display: startAnimation(money) spins the view like a flipped coin while counting
 * "+0" up to "+money"; the listener hears when it ends.
 */
public class CoinReversalView extends AppCompatTextView {

    private Animator.AnimatorListener mListener;

    public CoinReversalView(Context context) {
        super(context);
    }

    public CoinReversalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinReversalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(Animator.AnimatorListener listener) {
        mListener = listener;
    }

    /**
     * Each call builds a new set, so a listener set after this call only reaches later calls.
     */
    public void startAnimation(int money) {
        ValueAnimator count = ValueAnimator.ofInt(0, money);
        count.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rewritten on every frame; with money 50 the text climbs from +0 to +50, followed
                // by the suffix.
                setText("+" + animation.getAnimatedValue() + "金币");
            }
        });
        // 720 degrees is two full turns, so the view ends facing front.
        ObjectAnimator flip = ObjectAnimator.ofFloat(this, "rotationY", 0f, 720f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(count, flip);
        // The set's duration is applied to both children, so the count and the spin share 1.5 s.
        set.setDuration(1500);
        if (mListener != null) {
            set.addListener(mListener);
        }
        set.start();
    }
}
