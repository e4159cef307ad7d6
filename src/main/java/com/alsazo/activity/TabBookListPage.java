/*
 * An activity that implements the three IActivityInterface hooks with empty bodies and overrides
 * no lifecycle method.
 */
package com.alsazo.activity;

import android.app.Activity;

import com.alsazo.interfaces.IActivityInterface;

public class TabBookListPage extends Activity implements IActivityInterface{

	@Override
	public void InitUI() {
		
	}

	@Override
	public void InitData() {
		
	}

	@Override
	public void InitListener() {
		
	}
	
}
