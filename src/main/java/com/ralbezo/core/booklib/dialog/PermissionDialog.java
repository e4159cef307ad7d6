/*
 * Builds an alert dialog with a settings button and a cancel button; since it is cancelable, the
 * back key also closes it.
 */
package com.ralbezo.core.booklib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限未授予且不再弹出系统申请框时的提示：去应用设置页授予存储和电话权限
 */
public class PermissionDialog extends AlertDialog {

    public PermissionDialog(final Context context) {
        super(context);
        setTitle("权限申请");
        setMessage("应用需要存储和读取手机状态权限才能正常使用书架、下载和阅读，请在设置中开启这些权限。");
        setCancelable(true);
        setButton(BUTTON_POSITIVE, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI carrying this app's own package name makes the settings intent
                // open this app's details page.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // Needed when context is not an Activity, because starting an activity from any
                // other context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
