/*
 * Hides or reveals a floating button by sliding it below its bottom edge as the user drags a list.
 * checkWhetherExecuteAnimation reads each touch event and calls executeAnimation, which runs at
 * most one 300 ms translation at a time. currentStatus records whether the button is out of view.
 * The caller sets mSlop as the minimum movement per event; if it is left at 0, no movement is
 * filtered out.
 */
package com.ralrilin.community.ui.feed;

import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrilin.community.base.BasePresenter;

public class AnimPresenter extends BasePresenter {
    private static final int STATUS_NORMAL = 1;//实际显示，没进行动画
    private static final int STATUS_SHOW = 2;//动画结束后显示
    private static final int STATUS_DISMISS = 3;//动画结束后消失

    private transient int currentStatus = STATUS_NORMAL;
    private transient boolean isExecutingAnim = false;
    private int mLastScrollY = 0;
    public int mSlop;

    public void checkWhetherExecuteAnimation(ImageView btn, final MotionEvent event) {
        int moveY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastScrollY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                // The delta is measured per event, because mLastScrollY advances before the slop
                // check. With mSlop at 8, for example, a drag made of steady 5 px steps never
                // triggers.
                int deltaY = mLastScrollY - moveY;
                mLastScrollY = moveY;
                if (Math.abs(deltaY) < mSlop) {
                    break;
                }
                // A positive delta means the finger moved up the screen. A delta of 0 with mSlop
                // at 0 takes the show branch.
                if (deltaY > 0) {
                    executeAnimation(btn, false);//向上滑隐藏
                } else {
                    executeAnimation(btn, true);//向下滑显示
                }
                break;
        }
    }

    private void executeAnimation(final ImageView mPostBtn, final boolean show) {
        // Show runs only from STATUS_DISMISS and hide runs from any other state, so repeats in one
        // direction do nothing. From STATUS_NORMAL, the first accepted movement must be a hide.
        if (isExecutingAnim || (show && currentStatus != STATUS_DISMISS) || (!show && currentStatus == STATUS_DISMISS)) {
            return;
        }
        isExecutingAnim = true;
        // This is the distance that carries the button past its bottom margin: a bottomMargin of
        // 40 and a height of 120 give 160 px. The layout params must be
        // RelativeLayout.LayoutParams, or the cast throws.
        int baseY = ((RelativeLayout.LayoutParams) mPostBtn.getLayoutParams()).bottomMargin + mPostBtn.getHeight();
        Animation anim;
        if (show) {
            anim = new TranslateAnimation(0, 0, baseY, 0);
        } else {
            anim = new TranslateAnimation(0, 0, 0, baseY);
        }
        anim.setDuration(300);
        // A translate animation moves only the drawing, so fillAfter keeps the button at its end
        // position, and setClickable(show) at the end stops taps on its unmoved bounds while it is
        // hidden.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isExecutingAnim = false;
                if (show) {
                    currentStatus = STATUS_SHOW;
                } else {
                    currentStatus = STATUS_DISMISS;
                }
                mPostBtn.setClickable(show);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPostBtn.startAnimation(anim);
    }
}
