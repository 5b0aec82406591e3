/*
 * A password field with an eye icon. The layout inflates an input wrapper, the edit text and a
 * checkable image. Each tap on the image flips its checked state and switches the field between
 * masked and plain display. Callers read the typed text through getEditContent or getEtPwd.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.widget.LinearLayoutTint;
import com.ralrilin.community.view.widget.XEditText;

import org.wordpress.android.editor.ResFinder;

public class PwdEyeLinearLayout extends LinearLayout implements View.OnClickListener{

    private Context context;
    LinearLayoutTint inputLayout;
    XEditText etPwd;
    CheckedImageView ivEyePwd;

    public XEditText getEtPwd() {
        return etPwd;
    }

    public PwdEyeLinearLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PwdEyeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PwdEyeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init(){
        View layout = inflate(context, ResFinder.getLayout("ml_pwd_eye_layout"), null);
        inputLayout = layout.findViewById(ResFinder.getId("input_layout"));
        etPwd = layout.findViewById(ResFinder.getId("et_pwd"));
        ivEyePwd = layout.findViewById(ResFinder.getId("iv_eye_pwd"));
        // Hands the edit text to the wrapper layout that surrounds it.
        inputLayout.setEditText(etPwd);
        ivEyePwd.setOnClickListener(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(layout);
    }


    @Override
    public void onClick(View v) {
        // The image is toggled first and its new state is then read: checked means the password is
        // shown.
        ivEyePwd.toggle();
        switchEye(ivEyePwd.isChecked());
    }

    private void switchEye(boolean isOpen) {
        if(!isOpen){
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Editable text = etPwd.getText();
            // After the display switch the caret is placed after the last character, so typing
            // continues at the end.
            Selection.setSelection(text, text.length());
        } else {
            // Shows the characters as typed; the caret again goes to the end.
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Editable text = etPwd.getText();
            Selection.setSelection(text, text.length());
        }
    }

    public void setHintText(String s){
        // A null or empty hint is ignored, leaving whatever hint the layout set.
        if(!TextUtils.isEmpty(s)){
            etPwd.setHint(s);
        }
    }

    public String getEditContent(){
        return etPwd.getText().toString();
    }


}
