/*
 * Plain holder for an app's icon, display name and package name, filled through setters; only the
 * package name has a getter.
 */
package com.ralbezo.core.booklib.entity;

import android.graphics.drawable.Drawable;

/**
 * 安装包信息（图标、名称、包名），由LeDuUtil.getApkInfo/getApkInfoByPackageName读出
 */
public class ApkInfo {

    private Drawable icon;
    private String name;
    private String packageName;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
