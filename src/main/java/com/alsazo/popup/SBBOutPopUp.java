/*
 * Same popup as SBBInPopUp, with the direction set to move coins out.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.Handler;

/**
 * 书币宝转出(UserSBBOut)
 */
public class SBBOutPopUp extends SBBInPopUp {

	public SBBOutPopUp(Context context, Handler callback) {
		super(context, callback, false);
	}
}
