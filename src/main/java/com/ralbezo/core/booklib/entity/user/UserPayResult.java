/*
 * Serializable wrapper around one String, SystemTime, which starts empty and is read and written
 * through its getter and setter.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * 封装的付款回馈代码
 */

public class UserPayResult implements Serializable {
	private String SystemTime = "";    // $系统当前时间

	public String getSystemTime() {
		return SystemTime;
	}

	public void setSystemTime(String systemTime) {
		SystemTime = systemTime;
	}
}
