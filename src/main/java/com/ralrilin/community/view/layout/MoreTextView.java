/*
 * A text block that starts clipped to three lines and shows a toggle link when the text runs
 * longer. Tapping the link animates the text's height between three lines and its full line count.
 * setTextWord fills the text, sets the collapsed height, and decides after layout whether the link
 * appears.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.wordpress.android.editor.ResFinder;

public class MoreTextView extends LinearLayout {

    private Context mContext;
    private TextView tvCompanyDesc;
    private TextView tvLookMore;
    int maxDescripLine = 3;

    public MoreTextView(Context context) {
        super(context);
        initView(context);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(
                ResFinder.getLayout("ml_layout_moretextview"),
                this);

        tvCompanyDesc = findViewById(ResFinder
                .getId("tv_company_desc"));
        tvLookMore = findViewById(ResFinder
                .getId("tv_look_more"));
        tvLookMore.setOnClickListener(new OnClickListener() {
            // Starts false, so the first tap expands; the state lives in this listener only.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                // Stops a running animation so that a quick second tap starts from the current
                // measured height.
                tvCompanyDesc.clearAnimation();
                final int startValue = tvCompanyDesc.getHeight();
                int targetValue;
                if (isExpand) {
                    targetValue = tvCompanyDesc.getLineHeight()
                            * tvCompanyDesc.getLineCount();
                    tvLookMore.setText("收起内容");
                } else {
                    targetValue = tvCompanyDesc.getLineHeight() * maxDescripLine;
                    tvLookMore.setText("查看更多");
                }
                // Example: with a line height of 40 px and 7 lines, the collapsed height is 120.
                // Expanding targets 280, so delta is 160, and at interpolatedTime 0.5 the height
                // is 200.
                final int deltaValue = targetValue - startValue;
                Animation animation = new Animation() {
                    protected void applyTransformation(float interpolatedTime,
                                                       Transformation t) {
                        tvCompanyDesc.setHeight((int) (startValue + deltaValue
                                * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                tvCompanyDesc.startAnimation(animation);
            }
        });
    }

    public void setTextWord(String s) {
        tvCompanyDesc.setText(s);
        // The collapsed height is set right away so only maxDescripLine lines show.
        tvCompanyDesc.setHeight(tvCompanyDesc.getLineHeight() * maxDescripLine);
        // The line count is only known after layout, hence the post before deciding whether the
        // link is shown.
        tvCompanyDesc.post(new Runnable() {
            @Override
            public void run() {
                tvLookMore.setVisibility(tvCompanyDesc.getLineCount() > maxDescripLine ? VISIBLE
                        : GONE);
            }
        });
    }
}
