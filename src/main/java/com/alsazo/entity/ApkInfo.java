/*
 * Plain holder for an app's display name, package name and icon, with no logic; each field stays
 * null until set.
 */
package com.alsazo.entity;

import android.graphics.drawable.Drawable;

/**
 * 已安装或下载的应用：名称、包名、图标
 */
public class ApkInfo {
	private String name;
	private String packageName;
	private Drawable icon;

	public String getName() {
		return name;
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

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
