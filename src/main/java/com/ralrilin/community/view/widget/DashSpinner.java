/*
 * Draws a circular upload indicator from two fields: mState picks the colour and shape, and
 * mProgress the arc length. The setters only store values and call invalidate, so all drawing
 * happens in onDraw. resetValues returns the view to an empty blue ring.
 */
package com.ralrilin.community.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round upload progress: a ring filled clockwise by the progress (0 to 1), which turns into a
 * green tick on success or a red cross on failure.
 */
public class DashSpinner extends View {

    private static final int STATE_PROGRESS = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILURE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mPath = new Path();
    private float mProgress;
    private int mState = STATE_PROGRESS;

    public DashSpinner(Context context) {
        this(context, null);
    }

    public DashSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The 4 dp stroke width also serves as the oval's inset in onDraw, which keeps the line
        // inside the view.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void resetValues() {
        mProgress = 0;
        mState = STATE_PROGRESS;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void showSuccess() {
        mProgress = 1;
        mState = STATE_SUCCESS;
        invalidate();
    }

    /**
     * mProgress is left as it was; onDraw ignores it outside the progress state.
     */
    public void showFailure() {
        mState = STATE_FAILURE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        // The smaller side keeps the ring round; in a non-square view it sits in the top-left
        // square.
        float size = Math.min(getWidth(), getHeight());
        mOval.set(inset, inset, size - inset, size - inset);
        int color = mState == STATE_SUCCESS ? Color.parseColor("#4CAF50")
                : mState == STATE_FAILURE ? Color.parseColor("#F44336") : Color.parseColor("#2196F3");

        // A full light grey track is drawn first in every state, under the coloured arc.
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(color);
        if (mState == STATE_PROGRESS) {
            // Starts at -90 (12 o'clock) and sweeps clockwise; progress 0.25 gives a 90 degree
            // arc.
            canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
            return;
        }
        // Success and failure fill the whole ring in their colour before drawing the mark.
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // c is the centre and d a fifth of the size: at size 100 the tick runs from (30,50) to
        // (45,65) to (70,40).
        float c = size / 2;
        float d = size / 5;
        mPath.reset();
        if (mState == STATE_SUCCESS) {
            mPath.moveTo(c - d, c);
            mPath.lineTo(c - d / 4, c + d * 3 / 4);
            mPath.lineTo(c + d, c - d / 2);
        } else {
            // The cross is two diagonals of a square 2d wide, centred on c.
            mPath.moveTo(c - d, c - d);
            mPath.lineTo(c + d, c + d);
            mPath.moveTo(c + d, c - d);
            mPath.lineTo(c - d, c + d);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
