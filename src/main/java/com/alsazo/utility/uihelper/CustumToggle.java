/*
 * Drives a two-button RadioGroup as an on/off switch, where child 0 means on and child 1 means
 * off. SetToggle attaches one shared listener to both buttons and checks one of them. The listener
 * restyles a button whenever its checked state changes and notifies the Handler given at
 * construction.
 */
package com.alsazo.utility.uihelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ishugui.R;

public class CustumToggle {
	
	private Context ctx = null;
	private Handler handler = null;
	
	public CustumToggle(Context context,Handler callback){
		this.ctx = context;
		this.handler = callback;
	}
	
	/**
	 * Both buttons share this listener, so one switch fires it twice, once for the button losing
	 * the check and once for the button gaining it, and the handler gets message 10000200 each
	 * time.
	 */
	private CompoundButton.OnCheckedChangeListener togglecheckedchangelistener = new CompoundButton.OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
			if (handler!=null) handler.sendEmptyMessage(10000200);
			if(isChecked){
				((RadioButton)buttonView).setBackgroundResource(R.drawable.togglebutton_style1_on);
			  	((RadioButton)buttonView).setTextColor(Color.parseColor("#ffffff"));
			 }
			  else{
				  ((RadioButton)buttonView).setBackgroundResource(0);
				  ((RadioButton)buttonView).setTextColor(Color.parseColor("#999999"));
			  }
		  }
	 };
	
	/**
	 * Reads only child 0, so the result is true exactly when the first button is checked.
	 */
	public Boolean GetToggleValue(RadioGroup rg){
		Boolean ison = false;
		RadioButton rbopen = (RadioButton)rg.getChildAt(0);
		if (rbopen.isChecked())
			ison = true;
		return ison;
	}
	
	public void SetToggle(RadioGroup rg,Boolean isopen){
		RadioButton rbopen = (RadioButton)rg.getChildAt(0);
		RadioButton rbclose = (RadioButton)rg.getChildAt(1);
		// The listeners go on before the check below, so the initial setChecked styles the buttons
		// and messages the handler whenever it actually changes the checked state.
		rbopen.setOnCheckedChangeListener(this.togglecheckedchangelistener);
		rbclose.setOnCheckedChangeListener(this.togglecheckedchangelistener);
		if (isopen){
			rbopen.setChecked(true);
		}
		else{
			rbclose.setChecked(true);
		}
	}

}
