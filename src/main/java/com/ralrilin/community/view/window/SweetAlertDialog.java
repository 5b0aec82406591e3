/*
 * A modal dialog with a title, either a read-only message or an editable text field, and up to two
 * buttons, configured through chained setters. Setters save their values in fields and apply them
 * only once onCreate has found the views. onCreate then replays the saved values, so calls made
 * before show() still take effect. The alert type given to the constructor picks which content
 * view is shown. A button click runs that button's listener; with no listener it plays an exit
 * animation that fades the window and shrinks the content, and the real dismiss runs only after
 * that.
 */
package com.ralrilin.community.view.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import org.wordpress.android.editor.ResFinder;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    private Animation mOverlayOutAnim;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private EditText mContentEditText;
    private String mTitleText;
    private String mContentText;
    private boolean mShowCancel;
    private boolean mShowTitle;
    private boolean mShowContent;
    private String mCancelText;
    private String mConfirmText;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;
    private View mDialogView;
    private View divider;

    private TextView mConfirmButton;
    private TextView mCancelButton;

    private int mAlertType;

    public static final int NORMAL_TYPE = 0;
    public static final int EDIT_TYPE = 1;

    private int gravity;

    public SweetAlertDialog(Context context) {
        // Theme 0 gives the platform default dialog theme, and no animations are loaded here, so
        // onStart skips the entry animation because mModalInAnim stays null.
        super(context, 0);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, ResFinder.getStyle("MaskDialog"));
        setCancelable(true);
        mAlertType = alertType;
        setCanceledOnTouchOutside(false);

        // The cast requires the loaded resource to be an animation set; any other root element
        // fails here with a ClassCastException.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), ResFinder.getAnim("modal_in"));
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), ResFinder.getAnim("modal_out"));
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the content as soon as the shrink ends, then posts the real dismissal so
                // it runs on a later pass of the message queue rather than inside the animation
                // callback.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // Moves no view, only the window alpha: at interpolatedTime 0.5 the alpha is 0.5, and it
        // reaches 0 after the 120 ms duration.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also guards against mDialogView being null, which keeps onStart from failing if the
        // content view was not found.
        if (mDialogView != null&& mModalInAnim != null) {
            mDialogView.startAnimation(mModalInAnim);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("ml_sweet_alert_dialog"));
        // Both the entry and exit animations run on this content container, so the whole layout
        // scales as one.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(ResFinder.getId("title_text"));
        mContentTextView = findViewById(ResFinder.getId("content_text"));
        mContentEditText = findViewById(ResFinder.getId("et_content"));

        mConfirmButton = findViewById(ResFinder.getId("confirm_button"));
        mCancelButton = findViewById(ResFinder.getId("cancel_button"));
        divider = findViewById(ResFinder.getId("divider"));
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // changeAlertType needs both content views to exist in the layout. The replayed setters
        // skip null values, so views for unset texts keep their layout defaults.
        changeAlertType(mAlertType);

        setTitleText(mTitleText);
        setContentText(mContentText, gravity);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
            // An empty title hides the title view, while a null title leaves it as it is.
            showTitleText(!TextUtils.isEmpty(mTitleText));
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text, int gravity) {
        mContentText = text;
        this.gravity = gravity;
        // A gravity of 0 keeps the layout's own gravity; for example Gravity.CENTER is applied,
        // but 0 is skipped.
        if (mAlertType==EDIT_TYPE) {
            if (mContentEditText != null && mContentText != null) {
                mContentEditText.setText(mContentText);
                if (gravity!=0)mContentEditText.setGravity(gravity);
                showContentEditText(true);
            }
        }else {
            if (mContentTextView != null && mContentText != null) {
                mContentTextView.setText(mContentText);
                if (gravity!=0)mContentTextView.setGravity(gravity);
                showContentText(true);
            }
        }

        return this;
    }

    public SweetAlertDialog setEditTextHint(String hint){
        // The hint is not stored in a field, so it only takes effect when called after onCreate;
        // null or empty hints are ignored.
        if (mContentEditText!=null&&!TextUtils.isEmpty(hint)){
            mContentEditText.setHint(hint);
        }
        return this;
    }


    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            // Any non-null cancel text makes the button visible, even when it is set before show()
            // and applied later by onCreate's replay.
            showCancelButton(true);
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            showConfirmButton(true);
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public SweetAlertDialog setConfirmColor(int color) {
        // The colour is not stored, so it applies only after onCreate and only once a confirm text
        // has been set.
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setTextColor(color);
        }
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog showTitleText(boolean showText) {
        mShowTitle = showText;
        if (mTitleTextView != null) {
            mTitleTextView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog showContentEditText(boolean showText) {
        mShowContent = showText;
        if (mContentEditText != null) {
            mContentEditText.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog showContentText(boolean showText) {
        mShowContent = showText;
        if (mContentTextView != null) {
            mContentTextView.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        // isShown also needs the window to be attached, so during onCreate this leaves the divider
        // hidden. showConfirmButton later turns it on, using mShowCancel instead.
        if (mShowCancel&&mConfirmButton.isShown()) divider.setVisibility(View.VISIBLE);
        else divider.setVisibility(View.GONE);
        return this;
    }

    public SweetAlertDialog showConfirmButton(boolean isShow) {
        if (mConfirmButton != null) {
            mConfirmButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // The check reads mShowCancel, not the cancel view, so the cancel text must be applied
        // before the confirm text for the divider to appear. onCreate keeps that order.
        if (mShowCancel&&isShow) divider.setVisibility(View.VISIBLE);
        else divider.setVisibility(View.GONE);
        return this;
    }

    public void onClick(View v) {
        // Buttons are matched by looking up their resource ids by name on each click.
        if (v.getId() == ResFinder.getId("cancel_button")) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismissWithAnimation();
            }
        } else if (v.getId() == ResFinder.getId("confirm_button")) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    private void changeAlertType(int alertType) {
        if (alertType==EDIT_TYPE) {
            mContentEditText.setVisibility(View.VISIBLE);
            mContentTextView.setVisibility(View.GONE);
        }else {
            mContentEditText.setVisibility(View.GONE);
            mContentTextView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissWithAnimation() {
        // The window fade runs through the confirm button because an Animation only advances while
        // a view it is attached to is drawn. Both animations start together, and the dismissal
        // waits for modal_out to end, not for the 120 ms fade.
        mConfirmButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    /**
     * Returns the field's text even in NORMAL_TYPE, where the field is hidden; the empty string
     * comes back only before onCreate.
     */
    public String getEditText(){
        if (mContentEditText!=null){
            return mContentEditText.getText().toString();
        }
        return "";
    }

    public String getmTitleText() {
        return mTitleText;
    }

    public String getmContentText() {
        return mContentText;
    }

    /**
     * Reflects the last showCancelButton call, including the implicit one made by setCancelText.
     */
    public boolean ismShowCancel() {
        return mShowCancel;
    }

    public String getmCancelText() {
        return mCancelText;
    }

    public String getmConfirmText() {
        return mConfirmText;
    }



}
