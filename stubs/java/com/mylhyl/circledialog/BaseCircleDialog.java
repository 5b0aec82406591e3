// Stand-in for CircleDialog (com.mylhyl.circledialog, not served by any registry): only the members this project calls.
package com.mylhyl.circledialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.mylhyl.circledialog.res.values.CircleColor;

/**
 * The dialog shown by CircleDialog.Builder.show.
 */
public class BaseCircleDialog extends DialogFragment {

    CircleDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder.bodyLayoutId != 0) {
            View body = inflater.inflate(builder.bodyLayoutId, container, false);
            builder.bodyViewListener.onCreateBodyView(body);
            return body;
        }

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int radius = dp(12);
        root.setBackground(new CircleDrawable(CircleColor.DIALOG_BACKGROUND, radius, radius, radius, radius));
        if (builder.title != null) {
            TextView title = textView(builder.title, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        if (builder.text != null) {
            root.addView(textView(builder.text, 16));
        }
        LinearLayout buttons = new LinearLayout(getContext());
        if (builder.negative.text != null) {
            buttons.addView(button(builder.negative, builder.negativeListener),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (builder.positive.text != null) {
            buttons.addView(button(builder.positive, builder.positiveListener),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the view's own background shows, so its round corners are seen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView textView(String text, int textSizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        int padding = dp(16);
        view.setPadding(padding, padding, padding, 0);
        return view;
    }

    private TextView button(ButtonParams params, final View.OnClickListener listener) {
        TextView button = textView(params.text, 16);
        button.setPadding(0, dp(14), 0, dp(14));
        button.setTextColor(Color.parseColor("#007AFF"));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(params.backgroundColorPress));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
