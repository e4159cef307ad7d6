/*
 * Abstract base for popup windows, where each subclass keeps one shared instance and returns it
 * from GetInstance. It also supplies the UI, data, listener, hide and clear hooks that Init,
 * InitUI, InitData and InitListener call. Every show path first checks notshowtohide and does
 * nothing when it is true; the four-argument ShowPopup does the actual placement after hiding the
 * subclass's current popup. ShowPopupFromCenter and ShowPopupFromButton show the shared instance
 * over an activity's decor view, only when it is not already showing.
 */
package com.alsazo.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.alsazo.interfaces.IActivityInterface;

public abstract class BasePopUp extends PopupWindow implements IActivityInterface{

	protected View popupview;
	protected Context ctx;
	protected CustumApplication application=null;
	protected LayoutInflater inflater;
	protected Boolean notshowtohide=false;
	
	/**
	 * The application context must be a CustumApplication, or the cast throws ClassCastException
	 * during construction.
	 */
	public BasePopUp(Context context) {
		super(context);
		application=((CustumApplication)(context.getApplicationContext()));
	}
	
	public void Init(){
		try{
			// Any exception from the subclass hooks is swallowed, so Init never fails.
			if(GetInstance()!=null){
				HideCurrentPopup();
			}
		}catch(Exception ex){
		
		}
		
	}
	
	public void InitUI(){
		InitPopupUI();
	}
	
	public void InitData(){
		InitPopupData();
	}
	
	public void InitListener(){
		InitPopupListener();
		// On dismissal the subclass clears its stored instance, so GetInstance yields null until
		// it is set again.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(GetInstance()!=null){
					ClearInstance();
				}
			}
		});
	}
	
	public void ShowPopup(View v){
		if(!notshowtohide){
			ShowPopup(v, Gravity.CENTER, 0,0);
		}
	}
	public void ShowPopupFormButtom(View v){
		if(!notshowtohide){
			ShowPopup(v, Gravity.BOTTOM|Gravity.RIGHT , 0,0);
		}
		
	}
	public void ShowPopup(View v,Integer x,Integer y){
		if(!notshowtohide){
			ShowPopup(v,Gravity.FILL ,x,y);
		}
	}
	public void ShowPopup(View v,Integer gravity,Integer x,Integer y){
		if(!notshowtohide){
			// Hiding the subclass's current popup before showAtLocation keeps an earlier popup
			// from staying on screen under this one.
			HideCurrentPopup();
			showAtLocation(v,gravity,x,y);
		}
	}
	public void ShowPopupFromCenter(Context ctx){
		try{
			if(!notshowtohide){
				if(GetInstance()!=null&&(!GetInstance().isShowing())){
					// A context that is not an Activity throws ClassCastException here, and the
					// empty catch turns that into showing nothing.
					GetInstance().ShowPopup(((Activity)ctx).getWindow().getDecorView());
				}
			}
		}catch(Exception ex){
		
		}
		
	}
	public void ShowPopupFromButton(Context ctx){
		try{
			if(!notshowtohide){
				if(GetInstance()!=null&&(!GetInstance().isShowing())){
					GetInstance().ShowPopupFormButtom(((Activity)ctx).getWindow().getDecorView());
				}
			}
		}catch(Exception ex){
		
		}
		
	}
	
	public abstract BasePopUp GetInstance();
	
	public abstract void InitPopupUI();
	
	public abstract void InitPopupData();
	
	public abstract void InitPopupListener();
	
	public abstract void HideCurrentPopup();
	
	public abstract void ClearInstance();
}
