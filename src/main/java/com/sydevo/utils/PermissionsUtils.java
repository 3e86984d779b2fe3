/*
 * Checks Android runtime permissions and asks the user only for the ones not yet granted,
 * reporting the outcome through IPermissionsResult. chekPermissions filters the requested list
 * down to the missing permissions. If none are missing, the callback passes at once. Otherwise an
 * IPermissionsResult2 gets permissonsBefour before the system dialog appears. On a
 * ComponentActivity the dialog is started through a one-shot launcher registered on the activity's
 * ActivityResultRegistry. startOpenSetting opens the system details page of this app, where the
 * user can grant a permission by hand.
 */
package com.sydevo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限。各 Activity 不转发 onRequestPermissionsResult，所以系统权限请求的结果
 * 通过 Activity 的 ActivityResultRegistry 接收。
 */
public class PermissionsUtils {

    private static PermissionsUtils sInstance;
    /**
     * Appended to every registry key, so requests in flight never share a key.
     */
    private int mKeyIndex;

    public static PermissionsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsUtils();
        }
        return sInstance;
    }

    public void chekPermissions(Activity activity, boolean flag, String[] permissions, final IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, with passPermissons.
        if (missing.isEmpty()) {
            result.passPermissons();
            return;
        }
        if (result instanceof IPermissionsResult2) {
            ((IPermissionsResult2) result).permissonsBefour();
        }
        String[] request = missing.toArray(new String[0]);
        // Only a ComponentActivity has the registry used below. For any other Activity the
        // callback gets forbitPermissons(0) straight after the request, whatever the user then
        // picks.
        if (!(activity instanceof ComponentActivity)) {
            ActivityCompat.requestPermissions(activity, request, 100);
            result.forbitPermissons(0);
            return;
        }
        // A one-element array lets the lambda reach the launcher, which is only assigned after
        // register returns.
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "sydevo_permissions_" + (mKeyIndex++),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> granted) -> {
                    // A launcher registered without a lifecycle owner stays until it is
                    // unregistered, so it is removed on its first result.
                    holder[0].unregister();
                    for (String permission : request) {
                        // A permission that is missing from the map or mapped to false fails the
                        // whole request. For example, {CAMERA=true} for a request of CAMERA and
                        // RECORD_AUDIO gives forbitPermissons(0), and so does an empty map.
                        if (!Boolean.TRUE.equals(granted.get(permission))) {
                            result.forbitPermissons(0);
                            return;
                        }
                    }
                    result.passPermissons();
                });
        holder[0] = launcher;
        launcher.launch(request);
    }

    /** 打开本应用的系统设置页 */
    public void startOpenSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons(int type);
    }

    public interface IPermissionsResult2 extends IPermissionsResult {
        /** 系统询问之前调用，如说明为什么需要该权限 */
        void permissonsBefour();
    }
}
