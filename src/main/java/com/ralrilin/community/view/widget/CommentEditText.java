package com.ralrilin.community.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text with a length limit whose count is shown in a TextView, and which reports every
 * change of its text.
 */
public class CommentEditText extends AppCompatEditText {

    public interface OnTextChangeListener {
        void onTextChange(String content);
    }

    private OnTextChangeListener mTextChangeListener;
    private TextView mCharView;
    private int mMaxLength;

    public CommentEditText(Context context) {
        super(context);
        init();
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCharCount();
                onContentChanged(s);
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    /**
     * Limits the text to maxLength characters and shows "count/maxLength" in charView, which may
     * be null.
     */
    public void setCharDisplay(TextView charView, int maxLength) {
        mCharView = charView;
        mMaxLength = maxLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        showCharCount();
    }

    public void setTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    /**
     * Hook for subclasses, called on each change before the listener.
     */
    protected void onContentChanged(Editable s) {
    }

    private void showCharCount() {
        if (mCharView != null) {
            mCharView.setText(length() + "/" + mMaxLength);
        }
    }
}
