// Stand-in for HiPermission (me.weyye.hipermission, not served by any registry): only the members this project calls.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Checks a permission and, when it is not granted yet, asks the user for it through the
 * Activity given to create.
 */
public class HiPermission implements ActivityResultCallback<Boolean> {

    private final Context mContext;
    private String mPermission;
    private PermissionCallback mCallback;
    private ActivityResultLauncher<String> mLauncher;

    private HiPermission(Context context) {
        mContext = context;
    }

    /**
     * @param context an androidx Activity, when the permission may have to be asked for
     */
    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    /**
     * Reports onGuarantee(permission, 0) when the permission is or gets granted, onDeny(permission, 0)
     * when the user refuses it.
     */
    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGuarantee(permission, 0);
            return;
        }
        mPermission = permission;
        mCallback = callback;
        mLauncher = ((ComponentActivity) mContext).getActivityResultRegistry()
                .register("HiPermission " + permission, new ActivityResultContracts.RequestPermission(), this);
        mLauncher.launch(permission);
    }

    @Override
    public void onActivityResult(Boolean granted) {
        mLauncher.unregister();
        if (granted) {
            mCallback.onGuarantee(mPermission, 0);
        } else {
            mCallback.onDeny(mPermission, 0);
        }
    }
}
