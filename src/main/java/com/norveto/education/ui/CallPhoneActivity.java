/*
 * Base activity for screens that place phone calls. callPhone stores the number and asks for
 * CALL_PHONE through PermissionUtils. It shows a confirm dialog right away when
 * checkPermissionFirst returns true, or later from onRequestPermissionsResult when every returned
 * permission is granted. Confirming starts an ACTION_CALL intent to "tel:" plus the number.
 */
package com.norveto.education.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.mylhyl.circledialog.CircleDialog;
import com.wc310.gl.base.activity.QuickActivity;

import zuo.biao.library.util.PermissionUtils;

public class CallPhoneActivity extends QuickActivity {
    String phone;
    private final int PERMISSION_CODE_FIRST = 20;
    /**
     * Limits the "open permissions manually" toast to one per result callback, and is reset to
     * true after the loop.
     */
    private  boolean isToast=true;


    @Override
    protected void defaultCreate() {

    }
    protected void   callPhone(String phone){
        // The number is kept in a field because the dialog may be shown later from
        // onRequestPermissionsResult.
        this.phone=phone;
        if (PermissionUtils.checkPermissionFirst(this, PERMISSION_CODE_FIRST,new String[]{
                Manifest.permission. CALL_PHONE,
        })) {
            showCallPhoneDialog();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isEnabled = true;

        for (int i = 0; i < permissions.length; i++) {
            boolean denied = grantResults[i] == PackageManager.PERMISSION_DENIED;
            if (denied) {
                isEnabled = false;
                // A denial with no rationale to show means the system will not ask again, so the
                // toast points the user to settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    if (isToast) {
                        Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
                        isToast = false;
                    }
                }
            }
        }
        isToast = true;
        // Example: a single CALL_PHONE result that is granted leaves isEnabled true and shows the
        // dialog, while any denied entry stops it.
        if (isEnabled) {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限");
            showCallPhoneDialog();
        } else {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许");
        }
    }

    private void showCallPhoneDialog(){

        new CircleDialog.Builder()
                .setTitle("拔打电话")
                .setText(phone)
                .setNegative("取消", null)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       call();
                    }
                })
                .configPositive(params -> params.backgroundColorPress = Color.RED)
                .show(getSupportFragmentManager());
    }
    /**
     * ACTION_CALL dials at once, without the dialer's own confirmation, which is why it needs
     * CALL_PHONE and the dialog above.
     */
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

}
