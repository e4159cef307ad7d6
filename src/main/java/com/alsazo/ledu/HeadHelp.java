/*
 * Adjusts the header view for a page: when the right side is requested with type "0", it hides the
 * left area and turns the right area into a bookshelf button that closes the current activity.
 */
package com.alsazo.ledu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.interfaces.IAppHeaderHandler;
import com.ralbezo.core.booklib.utility.StringUtils;

public class HeadHelp implements IAppHeaderHandler {

	/**
	 * Empty; page views are left unchanged.
	 */
	@Override
	public void HandlePageView(Context ctx, CommandHelper helper,
			RelativeLayout rl, String oppara) {
		
	}

	@Override
	public void HandleAppHeader(final Context ctx, final CommandHelper helper,
			RelativeLayout head, String oppara,Boolean isshowright,String titlestr,String righttype) {
		
		// Expects the header's first child to be a RelativeLayout whose children at 0 and 2 are
		// LinearLayouts; any other layout makes these casts throw.
		final RelativeLayout parentview=(RelativeLayout) head.getChildAt(0);
		LinearLayout ll_left=(LinearLayout) parentview.getChildAt(0);
		LinearLayout ll_right=(LinearLayout) parentview.getChildAt(2);		
		if (isshowright) {
			//righttype 0: the right button shows the bookshelf and closes the page
			if (StringUtils.isNotNull(righttype)) {
				
				if (righttype.equalsIgnoreCase("0"))
				{
					
					ll_left.setVisibility(View.GONE);
					ll_right.setVisibility(View.VISIBLE);
					
					
					// Clears the parent's click handler so that only the right area responds.
					parentview.setOnClickListener(null);
					
					TextView 	tv_right=(TextView) ll_right.getChildAt(0);
					tv_right.setText("书架");
					tv_right.setTextColor(ctx.getResources().getColor(R.color.color_666666));
					ll_right.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {							
							((Activity) ctx).finish();
						}
					});
				}else if (righttype.equalsIgnoreCase("1")) {
					
					
					
				}
				
			}
			
		}
		
	}

}
