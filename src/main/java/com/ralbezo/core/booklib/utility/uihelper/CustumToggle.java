/*
 * Treats a RadioGroup with two RadioButtons as an on/off switch, where child 0 is "on" and child 1
 * is "off". SetToggle attaches one shared listener to both children, then checks one of them. On
 * every check change, that listener posts message 10000200 to the handler (when one was given) and
 * restyles the button: the "on" drawable with white text when checked, no background with grey
 * text when not. GetToggleValue reads the state back from child 0 alone.
 */
package com.ralbezo.core.booklib.utility.uihelper;

import android.content.Context;
import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralbezo.core.R;

public class CustumToggle {
	private Context ctx;
    private Handler handler;
    public CustumToggle(Context context,Handler callback) {
        ctx = context;
        handler = callback;
    }
    
    /**
     * Returns true only when child 0 is checked. If child 0 is not a RadioButton, the cast throws.
     */
    public Boolean GetToggleValue(RadioGroup rg)
    {
    	Boolean ison = false;
    	RadioButton rbopen = (RadioButton) rg.getChildAt(0);
    	if(rbopen.isChecked())
    	{
    		ison = true;
    	}
		return ison;
    }
    
    /**
     * The listeners are attached before setChecked, so the initial check already fires the restyle
     * and the handler message. RadioGroup also unchecks a previously checked sibling, so the
     * listener can run twice for one call.
     */
    public void SetToggle(RadioGroup rg,Boolean isopen)
    {
    	RadioButton rbopen = (RadioButton) rg.getChildAt(0);
    	RadioButton rbclose = (RadioButton) rg.getChildAt(1);
    	rbopen.setOnCheckedChangeListener(togglecheckedchangelistener);
    	rbclose.setOnCheckedChangeListener(togglecheckedchangelistener);
		if(isopen)
		{
			rbopen.setChecked(true);
		}
		else
		{
			rbclose.setChecked(true);
		}
    }

    /**
     * One listener instance serves both buttons. A null handler only skips the message; the
     * styling still applies.
     */
    private CompoundButton.OnCheckedChangeListener togglecheckedchangelistener = new CompoundButton.OnCheckedChangeListener() 
    {
        @Override 
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        { 
        	if(handler!=null)
        	{
        		handler.sendEmptyMessage(10000200);
        	}
            if (isChecked) 
            { 
            	((RadioButton) buttonView).setBackgroundResource(R.drawable.togglebutton_style1_on);  
            	((RadioButton) buttonView).setTextColor(ctx.getResources().getColor(R.color.white_color));
            }
            else 
            { 
            	((RadioButton) buttonView).setBackgroundResource(0);
            	((RadioButton) buttonView).setTextColor(ctx.getResources().getColor(R.color.color_999999));
            } 
        } 
    }; 
}
