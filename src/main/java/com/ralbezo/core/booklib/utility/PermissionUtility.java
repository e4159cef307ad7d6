/*
 * Checks and requests the READ_PHONE_STATE permission, and sends the user to settings for it.
 * checkPermission queries PackageManager and reports true, meaning not granted, only on Android M
 * and above. requestPermission asks with request code REQUEST_PERMISSION, which the activity's
 * result callback must match. toPermissionSetting opens this app's details screen. It opens
 * general settings instead on Android 5.1 and below, or when opening the details screen throws.
 */
package com.ralbezo.core.booklib.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * @Description: 设备权限管理工具类
 */

public class PermissionUtility {
    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult receives the same
     * value back.
     */
    public static final int REQUEST_PERMISSION = 0;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * 检查是否已经授权了，若已经授权则返回false
     * true:返回未授权标志，false：已授权
     */
    public static Boolean checkPermission(Context context) {
        Boolean result = false;
        int status = context.getPackageManager().checkPermission(READ_PHONE_STATE, context.getPackageName());
        if (status == PackageManager.PERMISSION_GRANTED) {
            result = false;
        } else {
            result = true;
        }
        // Below M, permissions are granted at install, so false is returned whatever status says;
        // for example, a denied status on API 22 still gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /*若版本在6.0或6.0以上，如果未授权，则返回true，否则返回false*/
            if (!result) {
                return Boolean.valueOf(false);
            } else {
                return Boolean.valueOf(true);
            }
        } else {
            /*若在6.0以下，返回false*/
            return Boolean.valueOf(false);
        }
    }

    /*申请读取手机状态权限*/
    public static void requestPermission(Activity activity) {
        String[] permissions = {READ_PHONE_STATE};
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION);
    }

    /**
     * 判断是否勾选了对话框中"Don't ask again"的checkBox，若勾选则表示拒绝授予该权限,如果点击了拒绝，
     * ActivityCompat.shouldShowRequestPermissionRationale 返回true，否则点击了，但是勾选了
     * 拒绝后，ActivityCompat.shouldShowRequestPermissionRationale 会一直返回false.拒绝了，并且无法提示，
     * 导致拒绝权限时无法申请，对这种情况我们可以引导去设置页面，手动设置权限
     */
    public static Boolean shouldShowRequestPermissionRationale(Activity mActivity) {
        // Starts as true and becomes false only when checkPermission reports the permission as
        // held, which is always the case below Android M.
        Boolean bl = Boolean.valueOf(true);
        if (checkPermission(mActivity)) {
            ActivityCompat.shouldShowRequestPermissionRationale(mActivity, READ_PHONE_STATE);
        } else {
            bl = false;
        }
        return bl;
    }

    public static void toPermissionSetting(Activity mActivity) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            toSystemConfig(mActivity);
        } else {
            try {
                toApplicationInfo(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
                toSystemConfig(mActivity);
            }
        }
    }

    /**
     * 引导进入权限设置页面
     */
    public static void toApplicationInfo(Activity mActivity) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //下面这种方案是直接跳转到当前应用的设置界面
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package" scheme with this app's package name selects which app's details page
        // opens.
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }

    /**
     * 引导进入系统设置界面
     */
    public static void toSystemConfig(Activity mActivity) {
        // A failure to open general settings is printed and swallowed, so this last fallback does
        // not throw.
        try {
            Intent intent0 = new Intent(Settings.ACTION_SETTINGS);
            mActivity.startActivity(intent0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
