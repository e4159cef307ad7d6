/*
 * Checks and requests the storage-write and phone-state runtime permissions. checkPermission
 * reports whether a request is needed, and shouldShowRequestPermissionRationale builds on it.
 * requestPermission asks for both permissions at once under REQUEST_PERMISSION, the code that the
 * Activity's result callback receives.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {
    public static final int REQUEST_PERMISSION = 0;
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String READ_PHONE_STATE="android.permission.READ_PHONE_STATE";
    public static Boolean checkPermission(Context context) {
        Boolean isneed=false;
        boolean sdCardWritePermission = false;
        boolean phoneSatePermission = false;
        PackageManager pkgManager = context.getPackageManager();
        // Both permissions are checked through the PackageManager for this package. Below Android
        // M a missing write permission is ignored, but a missing phone-state permission makes the
        // result true on every version.
        sdCardWritePermission = pkgManager.checkPermission(WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        phoneSatePermission = pkgManager.checkPermission(READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        //存储权限
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  && !sdCardWritePermission)
        {
            isneed=true;
        }
        if(!phoneSatePermission)
        {
            isneed=true;
        }
        return  isneed;
    }


    /**
     * Always asks for both permissions together, even if one is already granted; the answer
     * arrives in the Activity's permission-result callback with request code REQUEST_PERMISSION.
     */
    public static void requestPermission(Activity activity) {
        //兼容android6.0及以上的权限 操作存储卡权限的申请
        ActivityCompat.requestPermissions(activity,
                new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, REQUEST_PERMISSION);

    }

    public static Boolean shouldShowRequestPermissionRationale(Activity activity){
        Boolean isneed=true;
        boolean isds = true;
        boolean isphone = true;
        // The result ends up equal to checkPermission's: true whenever a permission is still
        // missing, false when none is.
        if(checkPermission(activity)) {
            isds = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                     WRITE_EXTERNAL_STORAGE);
            isphone = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    READ_PHONE_STATE);
            if (!isds && !isphone) {
                isneed = true;
            }
        }
        else
        {
            isneed = false;
        }
        return isneed;
    }

}
