/*
 * Asks for one runtime permission through HiPermission and reports the result to an
 * OnCheckPermissionListener. A grant reports true; a denial or closing the prompt reports false.
 * The singleton holds no state, and each call starts a new HiPermission request.
 */
package com.ralrilin.community.util;

import android.content.Context;

import com.ralrilin.community.listeners.OnCheckPermissionListener;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 权限检测
 */

public class PermissionUtil {

    private static PermissionUtil self = null;

    private PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        if (self == null) {
            self = new PermissionUtil();
        }
        return self;
    }

    /**
     * 检测权限
     */
    public void onCheckPermission(Context context, String type, final OnCheckPermissionListener checkPermissionListener) {
        // type is the permission name and is passed straight to checkSinglePermission.
        HiPermission.create(context)
                .checkSinglePermission(type, new PermissionCallback() {
                    @Override
                    public void onClose() {
                        // A null listener is allowed: the request still runs, and the result is
                        // simply dropped.
                        if (checkPermissionListener != null) {
                            checkPermissionListener.onCheckPermission(false);
                        }
                    }

                    // onFinish reports nothing, so the listener hears only from onClose, onDeny or
                    // onGuarantee.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        if (checkPermissionListener != null) {
                            checkPermissionListener.onCheckPermission(false);
                        }
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        if (checkPermissionListener != null) {
                            checkPermissionListener.onCheckPermission(true);
                        }
                    }
                });
    }

}
