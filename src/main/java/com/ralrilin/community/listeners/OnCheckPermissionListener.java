package com.ralrilin.community.listeners;

/**
 * Reports whether the permission check succeeded. The value is false when it did not.
 */
public interface OnCheckPermissionListener {
    void onCheckPermission(boolean isGranted);
}
