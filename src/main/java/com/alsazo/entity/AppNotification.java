/*
 * Models one push notification (number, type, title, message, optional recommendation, sound and
 * vibration flags) and decides how to present it. Data arrives as JSON, either parsed by the
 * static HandleNotification or fetched in the background by GetNotification, or as a SOAP object.
 * The JSON routes end in the instance HandleNotification, which records the number in an
 * IndexDataCache named "notify". It then shows a system notification when the app is not in the
 * foreground, reports the display, and with a top context vibrates and opens a dialog or runs the
 * recommendation. CheckNotifyNOHandled and AddNotifyNOHandled share that cache so an already
 * handled number is skipped.
 */
package com.alsazo.entity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.alsazo.activity.SplashActivity;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.interfaces.IJsonObjectElement;
import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class AppNotification implements ISoapObjectElement, Serializable,IJsonObjectElement {
	private static final long serialVersionUID = -9156090776067768252L;
	private String no ; 
	private String notifyType; 
	private String title;
	private String message; 
	private BookShelfTopRecom recom;
	private Boolean sound;
	private Boolean shake;
	private Boolean showNotification;
	
	/**
	 * Defaults are vibration on, sound off, system notification allowed and no recommendation. The
	 * title is a fixed Chinese text that a loaded Title replaces.
	 */
	public AppNotification(){
		no = "";
		notifyType = "";
		title= "您有新消息";;
		message= "";
		recom= null;  
		sound= false;
		shake= true;	
		showNotification = true;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public BookShelfTopRecom getRecom() {
		return recom;
	}
	public void setRecom(BookShelfTopRecom recom) {
		this.recom = recom;
	}
	public Boolean getSound() {
		return sound;
	}
	public void setSound(Boolean sound) {
		this.sound = sound;
	}

	public Boolean getShake() {
		return shake;
	}
	public void setShake(Boolean shake) {
		this.shake = shake;
	}
	public void setShowNotification(Boolean showNotification){
		this.showNotification = showNotification;
	}
	public Boolean getShowNotification(){
		return showNotification;
	}
	public void setNotifyType(String notifyType){
		this.notifyType = notifyType;
	}
	public String getNotifyType(){
		return notifyType;
	}
	/**
	 * Copies each property that LeDuUtil.CheckSoapValid accepts. A Recom that cannot be read as a
	 * SoapObject or loaded sets recom to null. Shake is given true as the getBoolValue fallback
	 * here, whereas the JSON loader passes false. Returns false whatever was loaded.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		if (LeDuUtil.CheckSoapValid(so, "NO")){
			setNo(so.getProperty("NO").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "NotifyType")){
			setNotifyType(so.getProperty("NotifyType").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "Title")){
			setTitle(so.getProperty("Title").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "Message")){
			setMessage(so.getProperty("Message").toString());
		}
		if (LeDuUtil.CheckSoapValid(so, "Recom")){
			try {
				SoapObject obj = (SoapObject) so.getProperty("Recom");
				BookShelfTopRecom recom1 = new BookShelfTopRecom();
				recom1.LoadElement(obj);
				setRecom(recom1);	
			} catch (Exception e) {
				setRecom(null);	
			}
		}
		if (LeDuUtil.CheckSoapValid(so, "Sound")){
			setSound(LeDuUtil.getBoolValue(so.getProperty("Sound").toString(), false));
		} 
		if (LeDuUtil.CheckSoapValid(so, "Shake")){
			setShake(LeDuUtil.getBoolValue(so.getProperty("Shake").toString(), true));
		}  
		return false;
	}
	/**
	 * Keys are copied only when present. A Recom that is not a JSONObject is skipped and leaves
	 * the previous recom. Any other failure stops loading silently, leaving the fields read so far
	 * set. A null argument changes nothing.
	 */
	@Override
	public void LoadElement(JSONObject obj) {
		if (obj != null) {
			try {
				if (obj.has("NO")){
					setNo(obj.get("NO").toString());
				}
				if (obj.has("NotifyType")){
					setNotifyType(obj.get("NotifyType").toString());
				}
				if (obj.has("Title")){
					setTitle(obj.get("Title").toString());
				}
				if (obj.has("Message")){
					setMessage(obj.get("Message").toString());
				}
				if (obj.has("Recom")){
					try {
						JSONObject obj2 = (JSONObject) obj.get("Recom");
						BookShelfTopRecom recom1 = new BookShelfTopRecom();
						recom1.LoadElement(obj2);
						setRecom(recom1);	
					} catch (Exception e) {
					}
				} 
				if (obj.has("Sound")){
					setSound(LeDuUtil.getBoolValue(obj.get("Sound").toString(), false));
				} 
				if (obj.has("Shake")){
					setShake(LeDuUtil.getBoolValue(obj.get("Shake").toString(), false));
				} 
			} catch (Exception e) {
 
			}
		}
	}
	/**
	 * The text is URL-decoded before parsing; for example %7B%22NO%22%3A%221%22%7D becomes
	 * {"NO":"1"}. Decoding or parsing errors are swallowed, so text that cannot be parsed leaves
	 * the object unchanged.
	 */
	@Override
	public void LoadElement(String jsonstr) {
		if (jsonstr != null && !jsonstr.equalsIgnoreCase("")) {
			try {
				String str = URLDecoder.decode(jsonstr);
				JSONObject obj = new JSONObject(str);
				LoadElement(obj);
			} catch (Exception e) {

			}
		 
		}
	}
	@Override
	public String ToJsonString() {
		return "";
	}
	
	/**
	 * Sends the display report on a background thread so the service call stays off the caller's
	 * thread. Nothing is sent when no is null or empty, and the result is ignored.
	 */
	public void ReportNotificationDisplay(final Context ctx){
		new AsyncTask<Object, Object, ActionResult>() {
			@Override
			protected  ActionResult doInBackground(Object... params) {
				if (no != null && !no.equalsIgnoreCase("")){
					  UserDataService.ReportNotificationDisplay(ctx,no);
				} 
				return null;
			}      	
        }.execute(); 
	}
	
	public void ReportNotificationClick(final Context ctx){
		new AsyncTask<Object, Object, ActionResult>() {
			@Override
			protected  ActionResult doInBackground(Object... params) { 
				if (no != null && !no.equalsIgnoreCase("")){
					  UserDataService.ReportNotificationClick(ctx,no);
				} 
				return null;
			}      	
        }.execute();
	}
	
	/**
	 * Stops only when there is neither message text nor a recommendation; message must be
	 * non-null, since equalsIgnoreCase is called on it.
	 */
	public void HandleNotification(final Context ctx ){
		if (this.message.equalsIgnoreCase("")){
			if (this.recom == null) return;
		}
		final Context topctx = CustumApplication.TopContext ;
		
		boolean isrunning = LeDuUtil.isRunningForeground(ctx);
		try {
			// The number is marked handled before anything is shown, so later duplicate checks in
			// this class skip it.
			if (no !=null && !no.equalsIgnoreCase("")){
				AppNotification.AddNotifyNOHandled(ctx, no);
			}
		} catch (Exception e2) {			 
		}
	 
		 
		// The system notification is built only while the app is in the background and only when
		// showNotification allows it. The dialog branch below is decided independently, so both
		// can happen.
		if (!isrunning && this.showNotification){
			 
		 	NotificationManager manager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);  
	        Notification notice = new Notification(R.drawable.notificationicon, message, System.currentTimeMillis());  
	        Intent appIntent = new Intent(Intent.ACTION_MAIN);  
	        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
	        appIntent.setClass(ctx, SplashActivity.class);  
	        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	 	     
	        // The extra carries a new AppNotification holding only the recom. setOpenDirect(true)
	        // changes this.recom itself, so its previous value is put back once the PendingIntent
	        // has been created.
	        Boolean opendirect = null;
	        if (recom != null){
	        	AppNotification b = new AppNotification();
	        	opendirect = recom.getOpenDirect();
	        	recom.setOpenDirect(true);
	        	b.setRecom(recom);
	        	appIntent.putExtra("notice", b);	
	        }	 
	        // Each call gets a different request code from uptimeMillis. FLAG_UPDATE_CURRENT
	        // therefore does not overwrite the extras of an earlier pending intent with this
	        // notification's recommendation.
	        int requestCode = (int) SystemClock.uptimeMillis();
	        PendingIntent pendingIntent = PendingIntent.getActivity(ctx,requestCode , appIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);  
	        if (opendirect != null){
	        	recom.setOpenDirect(opendirect);
	        }
	       notice.setLatestEventInfo(ctx, title, message, pendingIntent);  
	        // Shake alone gives DEFAULT_VIBRATE, shake plus sound gives
	        // DEFAULT_VIBRATE|DEFAULT_SOUND, and sound alone gives DEFAULT_SOUND. With the
	        // constructor defaults (sound false, shake true) only vibration is used.
	        if(getSound() || getShake()){ 
	        	if(getShake()){
	        		notice.defaults = Notification.DEFAULT_VIBRATE;
	        		if(getSound()){
	        			   notice.defaults |= Notification.DEFAULT_SOUND;
	        		}
	        	}else if (getSound()){
	        		notice.defaults = Notification.DEFAULT_SOUND;
	        	} 
	        }
	        notice.flags = Notification.FLAG_AUTO_CANCEL;  
	        // The id is the same resource constant on every call, so a newer notification replaces
	        // the one still shown instead of adding another.
	        manager.notify(R.drawable.icon,notice);
		} 
		
    	 ReportNotificationDisplay(ctx); // 上报一次显示了通知	
		if (topctx != null){
			
		 
			
	    	//如果在屏幕前，震动一下，弹出对话框通知用户		    	 		    			    		
	    	if (getShake()){ 		    		 
	    		//使手机震动 
	    		LeDuUtil.ZhengDong(topctx,500L);
		  	} 
	    	 
	    	 if (recom == null){
	    		 AlertDialogPopUp alertdialogpopup = new AlertDialogPopUp(topctx,AlertDialogInfo.BuildNoticeAlertDialog(title, message));
	    		 alertdialogpopup.ShowPopupFromButton(topctx);
	    		 
	    	 }  else {
	    		 
	    		 // With openDirect the recommendation runs at once and is counted as a click.
	    		 // Otherwise a confirm dialog waits for the user, with the recommendation text as
	    		 // its first button.
	    		 if (recom.getOpenDirect()){
	    			 CommandHelper helper  = new CommandHelper(topctx,null,null); 
	    			 ReportNotificationClick(ctx); 	 // 上报一次点击了通知
	    			 helper.HandleOp(recom);	 
	    		}else {
		    		  AlertDialogInfo info = AlertDialogInfo.BuildConfirmAlertDialog(title, message);
		    			info.setBTNText(new String[]{recom.getRecomText(),"取消"}).setDialogListener(new IAlertDialogListener() {
		    				 
			    				@Override
			    				public void onAlertDialogSubmit() {
			    					CommandHelper helper  = new CommandHelper(topctx,null,null); 
			    					ReportNotificationClick(ctx);  	 // 上报一次点击了通知
			    					helper.HandleOp(recom);
			    				}
			    				@Override
			    				public void onAlertDialogCancel() {
			    				}
		    			});
		    			AlertDialogPopUp alertdialogpopup = new AlertDialogPopUp(topctx,info);
	    				alertdialogpopup.ShowPopupFromButton(topctx);
	    		 }
	    		
	    	 }
		}
	}
	
	
	 
	
	/**
	 * Parses JSON straight from the push payload and gives up silently on invalid JSON. A
	 * non-empty number that CheckNotifyNOHandled already knows is dropped, so the same push
	 * delivered twice is handled once.
	 */
	public static void HandleNotification(Context context,String json){
		try {
			if (json != null && !json.equalsIgnoreCase("")){
				AppNotification b = null;
				try {
					b = new AppNotification();
					b.LoadElement(new JSONObject(json));
				} catch (Exception e) {
					b = null;
				}
				if (b != null){
					try {
						if (b.getNo() != null && !b.getNo().equalsIgnoreCase("") ){
							if (CheckNotifyNOHandled(context,b.getNo())){
								return ;
							}
						}
					} catch (Exception e) { 
					}
					
					b.HandleNotification(context);
				}
			}
		} catch (Exception e2) { 
		}
	}
	
	/**
	 * Reads NotifyType, NotifyNO and PlusPara from a short JSON message and fetches the full
	 * notification only when NotifyNO is non-empty. A null or invalid string ends in the outer
	 * catch and does nothing.
	 */
	public static void GetNotification(Context context, String json ){
		try {
			if (!json.equalsIgnoreCase("")){		
					JSONObject notificationjson = new JSONObject(json);		
					String notifytype = "";
					String notifyno = "";
					String pluspara ="";
					if (notificationjson.has("NotifyType")){
						notifytype = notificationjson.get("NotifyType").toString();
					}
					if (notificationjson.has("NotifyNO")){
						notifyno   = notificationjson.get("NotifyNO").toString();
					}
					if (notificationjson.has("PlusPara")){
						pluspara = notificationjson.get("PlusPara").toString();
					}
					
					if (!notifyno.equalsIgnoreCase("")){
						GetNotification(context,notifytype,notifyno,pluspara);
					}
			}
		} catch (Exception e2) { 
		}
	}
	
	public static void GetNotification(final Context context,final String notifytype,final String notifyno,final String pluspara ){
		try {
		 
				 new AsyncTask<Object, Object, AppNotification>() {
			            @Override
			            protected void onPostExecute(AppNotification b) {
			            	super.onPostExecute(b);
			         	
			            	// Runs on the UI thread after the background fetch. The handled check
			            	// is made here, after the fetch, so a number handled while the request
			            	// was running is not shown twice.
			            	if (b != null && !CheckNotifyNOHandled(context,b.getNo())){
			            		b.HandleNotification(context);
				 			}			            	 
			            }

						@Override
						protected AppNotification doInBackground(Object... params) { 
							
							return UserDataService.getNotification(context,notifytype,notifyno,pluspara);
						}      	
				}.execute();
		 	  
		} catch (Exception e2) { 
		
		}		
	}
	/**
	 * Returns false for a null or empty number and when the cache lookup throws, so a cache
	 * failure lets the notification be shown again.
	 */
	public static Boolean CheckNotifyNOHandled( Context ctx ,String notifyno){
		Boolean hashandle = false;
		try {	 
			if (notifyno != null && !notifyno.equalsIgnoreCase("")){
			 
				IndexDataCache<String> notifycache = new IndexDataCache<String>(ctx,"notify");
	             
				 hashandle = notifycache.CheckCacheExists("handle", notifyno);
			}
		} catch (Exception e) { 
		}
		return hashandle;
 
	}	 
	 
	
	/**
	 * Stores the number under the "handle" index, with the number as both key and value. Failures
	 * are ignored, so a number that could not be stored may be shown again later.
	 */
	public static void AddNotifyNOHandled( Context ctx ,String notifyno){
	 
		try {
			if (notifyno != null && !notifyno.equalsIgnoreCase("")){
				IndexDataCache<String> notifycache = new IndexDataCache<String>(ctx,"notify");	
				notifycache.CacheIndexData("handle", notifyno,notifyno, true); 
			}		 
		} catch (Exception e) {
		}
		
	}
}
