/*
 * Shows an action popup for one bookmark in a list, identified by the item position passed to the
 * constructor. The jump and delete rows post 10000502 and 10000503 to the caller's Handler, with
 * that position as msg.obj, without closing the popup themselves. The header and back rows only
 * close it through HidePopup.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;

public class BookMarkActionPopUp  extends BasePopUp
{

	/**
	 * Points at the most recently built action popup, for the static HidePopup.
	 */
	public static BookMarkActionPopUp instance = null;

	private Handler handler;
	private RelativeLayout header = null;

	private LinearLayout jump; 
	private LinearLayout delete;
	private LinearLayout back;
	/**
	 * The item position from the caller, sent back unchanged in every jump or delete message; it
	 * defaults to 0.
	 */
	private int pos = 0;
	
	public BookMarkActionPopUp(Context context, int itempos, Handler callback)
	{
		super(context);
        super.Init();
		ctx = context;
		inflater = LayoutInflater.from(ctx);
		handler = callback;
		popupview = inflater.inflate(R.layout.popup_bookmarklongclick, null);
		this.setContentView(popupview);
		instance = this;
		pos = itempos;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.transparent_background));
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popup_anim);
		InitUI();
		InitData();
		InitListener();
	}

	@Override
	public void InitPopupUI() 
	{
		header = (RelativeLayout)popupview.findViewById(R.id.header);
		jump = (LinearLayout)popupview.findViewById(R.id.bookmark_action_jump);
		delete = (LinearLayout)popupview.findViewById(R.id.bookmark_action_delete);
		back = (LinearLayout)popupview.findViewById(R.id.bookmark_action_back);
	}

	/**
	 * Left empty because the action rows need no data.
	 */
	@Override
	public void InitPopupData() {
		
	}

	@Override
	public void InitPopupListener() 
	{
		
		header.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				HidePopup();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		
		jump.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10000502;
				// pos is autoboxed to an Integer, so the receiver must cast msg.obj back to
				// Integer.
				msg.obj = pos;
				handler.sendMessage(msg);
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10000503;
				msg.obj = pos;
				handler.sendMessage(msg);
			}
		});
		

	}

	@Override
	public BasePopUp GetInstance()
	{
		return instance;
	}
	@Override
	public void ClearInstance()
	{
		instance = null;
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}
	/**
	 * Follows the same close-if-showing rule as the other popups: the static field is cleared only
	 * after a showing instance is dismissed.
	 */
	public static void HidePopup() 
	{
		try 
		{
			if (null != instance) 
			{
				if (instance.isShowing()) 
				{
					instance.dismiss();
					instance = null;
				}
			}
		} catch (Exception e) 
		{
		}
	}
}
