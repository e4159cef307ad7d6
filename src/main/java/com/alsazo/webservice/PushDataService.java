/*
 * Wraps each SOAP operation of the push service in a static method that returns a parsed result
 * instead of throwing. Every method collects its arguments in a map and has Token.BuildRequest
 * build a request named after the operation. It wraps that request in a SOAP 1.1 envelope in .NET
 * mode and sends it through the transport HttpUtil builds for the PushAPI address. The response
 * SoapObject is then loaded into an entity through LoadElement. Exceptions are printed and turned
 * into null or a default result, so callers check the return value.
 */
package com.alsazo.webservice;

import android.content.Context;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AppItemInfo;
import com.alsazo.entity.DownGiftInfo;
import com.alsazo.entity.DownGiftLuckInfo;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.Token;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PushDataService {
	
	/**
	 * Sends "1" for iswifi when Wi-Fi is active and "0" otherwise. Unlike GetUserPushCPItemInfo,
	 * it skips the network-availability check and always attempts the call; any exception yields
	 * null.
	 */
	public static DownGiftInfo getUserDownGiftInfo(Context context){
		DownGiftInfo giftinfo = null;
		try{
			
			String iswifi = "0";
			
			if (NetStatus.isWiFiActive(context)) iswifi = "1";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("iswifi", iswifi);
			
			SoapObject request  = Token.BuildRequest(context, "GetUserDownGiftInfo", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			// dotNet mode makes ksoap2 encode the request as .NET web services expect; every
			// method in this class sets it.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			// The SOAP action namespace comes from the application object, so the application
			// context must be a CustumApplication. Otherwise the cast throws and the catch returns
			// null.
			CustumApplication application = (CustumApplication)context.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetUserDownGiftInfo", envelope);
			// The response is cast to SoapObject, so a primitive response throws here and ends in
			// the catch.
			SoapObject so = (SoapObject)envelope.getResponse();
			giftinfo = new DownGiftInfo();
			giftinfo.LoadElement(so);
			
		}catch (Exception e){			
			e.printStackTrace();
			giftinfo = null;
		}
		return giftinfo;
	}
	
	
	/**
	 * Returns null without sending anything when NetStatus reports no network, and also when the
	 * call or parsing throws. The appid goes alongside the Wi-Fi flag.
	 */
	public static AppItemInfo GetUserPushCPItemInfo(Context context,String appid){
		AppItemInfo appiteminfo = null;
		try{
			if (!NetStatus.isNetworkAvailable(context)) return appiteminfo;
			String iswifi = "0";
			if (NetStatus.isWiFiActive(context)) iswifi = "1";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("iswifi", iswifi);
			map.put("appid", appid);
			
			SoapObject request  = Token.BuildRequest(context, "GetUserPushCPItemInfo", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			CustumApplication application = (CustumApplication)context.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetUserPushCPItemInfo", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			appiteminfo = new AppItemInfo();
			appiteminfo.LoadElement(so);
			
		}catch (Exception e){			
			e.printStackTrace();
			appiteminfo = null;
		}
		return appiteminfo;		
	}
	
	/**
	 * Starts from a failed result with a preset error message, which LoadElement then fills from
	 * the response. An exception replaces the result with null, so callers must handle both null
	 * and a failed ActionResult.
	 */
	public static ActionResult GetUserInstallApp(Context context,String packagename,String downtype){
		ActionResult aresult = new ActionResult();
		aresult.setSuccess(false);
		aresult.setErrorMsg("未知错误");
		try{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("packagename", packagename);
			map.put("downtype", downtype);
			
			SoapObject request  = Token.BuildRequest(context, "GetUserInstallApp", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			CustumApplication application = (CustumApplication)context.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetUserInstallApp", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			aresult.LoadElement(so);
			
		}catch (Exception e){			
			e.printStackTrace();
			aresult = null;
		}
		return aresult;
	}
	
	
	/**
	 * Sends an empty parameter map, so the request carries only what Token.BuildRequest adds
	 * itself; it returns null on any exception.
	 */
	public static DownGiftLuckInfo  GetUserDownGiftLuckInfo(Context context){
		DownGiftLuckInfo giftluckinfo = null;
		try{
			Map<String, Object> map = new HashMap<String, Object>();
			
			SoapObject request  = Token.BuildRequest(context, "GetUserDownGiftLuckInfo", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			CustumApplication application = (CustumApplication)context.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetUserDownGiftLuckInfo", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			giftluckinfo = new DownGiftLuckInfo();
			giftluckinfo.LoadElement(so);
			
		}catch (Exception e){			
			e.printStackTrace();
			giftluckinfo = null;
		}
		return giftluckinfo;
	}
	
	/**
	 * Follows the same pattern as GetUserInstallApp: a preset failure result, replaced by null on
	 * exception. num goes into the map as a boxed Integer, while the other parameters in this
	 * class are strings.
	 */
	public static ActionResult GetUserSubmitDownGiftTiQu(Context context,String phoneno,int num){
		ActionResult aresult = new ActionResult();
		aresult.setSuccess(false);
		aresult.setErrorMsg("未知错误");
		try{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phoneno", phoneno);
			map.put("num", num);
			SoapObject request  = Token.BuildRequest(context, "GetUserSubmitDownGiftTiQu", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			CustumApplication application = (CustumApplication)context.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetUserSubmitDownGiftTiQu", envelope);
			
			SoapObject so = (SoapObject)envelope.getResponse();
			aresult.LoadElement(so);
		}catch (Exception e){			
			e.printStackTrace();
			aresult = null;
		}
		return aresult;
	}
	
	/**
	 * Report methods never return null. With no network, or when the request throws, the caller
	 * gets the freshly constructed ActionResult with its constructor defaults. They build the SOAP
	 * action from the namespace string resource rather than from CustumApplication, so they do not
	 * cast the application context.
	 */
	public static ActionResult ReportPushCPDisplay(Context context,String PushID){
		ActionResult aResult = new ActionResult();
		try{
			if (!NetStatus.isNetworkAvailable(context)) return aResult;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pushid", PushID);
			SoapObject request  = Token.BuildRequest(context, "ReportPushCPDisplay", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			ht.call(context.getString(R.string.namespace)+"ReportPushCPDisplay", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			aResult.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
		}
		return aResult;
	}
	
	/**
	 * Follows the same flow as ReportPushCPDisplay and reports a click for the given push id.
	 */
	public static ActionResult ReportPushCPClick(Context context,String PushID){
		ActionResult aResult = new ActionResult();
		try{
			if (!NetStatus.isNetworkAvailable(context)) return aResult;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pushid", PushID);
			SoapObject request  = Token.BuildRequest(context, "ReportPushCPClick", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			ht.call(context.getString(R.string.namespace)+"ReportPushCPClick", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			aResult.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
		}
		return aResult;
	} 
	
	/**
	 * Follows the same flow as ReportPushCPDisplay and reports a download for the given push id.
	 */
	public static ActionResult ReportPushCPDown(Context context,String PushID){
		ActionResult aResult = new ActionResult();
		try{
			if (!NetStatus.isNetworkAvailable(context)) return aResult;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pushid", PushID);
			SoapObject request  = Token.BuildRequest(context, "ReportPushCPDown", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			ht.call(context.getString(R.string.namespace)+"ReportPushCPDown", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			aResult.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
		}
		return aResult;
	}
	
	/**
	 * Follows the same flow as ReportPushCPDisplay and also sends the package name and download
	 * type with the push id.
	 */
	public static ActionResult ReportPushCPInstall(Context context,String PushID,String packagename,String downtype){
		ActionResult aResult = new ActionResult();
		try{
			if (!NetStatus.isNetworkAvailable(context)) return aResult;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pushid", PushID);
			map.put("packagename", packagename);
			map.put("downtype", downtype);
			
			SoapObject request  = Token.BuildRequest(context, "ReportPushCPInstall", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			ht.call(context.getString(R.string.namespace)+"ReportPushCPInstall", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			aResult.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
		}
		return aResult;
	}
	
	/**
	 * Returns null when there is no network, when the response is null or has no properties, or
	 * when anything throws, so callers never receive an empty list. Each child property of the
	 * response becomes one AppItemInfo, in order.
	 */
	public static List<AppItemInfo> GetBannerDefaultList(Context context){
		List<AppItemInfo> list = null;
		try{
			if (!NetStatus.isNetworkAvailable(context)) return list;
			Map<String, Object> map = new HashMap<String, Object>();
			
			SoapObject request  = Token.BuildRequest(context, "GetBannerDefaultList", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.PushAPI));
			CustumApplication application = (CustumApplication)context.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetBannerDefaultList", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			// Returning here skips the list allocation, so an empty response is reported as null,
			// the same as a failure.
			if (so==null||so.getPropertyCount()==0) return null;
			list = new ArrayList<AppItemInfo>();
			for(int i=0;i<so.getPropertyCount();i++){
				// Each child is cast to SoapObject, so one non-object child throws and the catch
				// discards the whole list.
				SoapObject sso = (SoapObject)so.getProperty(i);
				AppItemInfo app = new AppItemInfo();
				app.LoadElement(sso);
				list.add(app);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	/**
	 * Works like GetBannerDefaultList but sends the book type and book id as parameters; it
	 * returns null in the same cases.
	 */
	public static List<AppItemInfo> GetBannerList(Context ctx,String booktype,String bookid){
		List<AppItemInfo> list = null;
		try{
			if (!NetStatus.isNetworkAvailable(ctx)) return list;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("booktype", booktype);
			map.put("bookid", bookid);
			
			SoapObject request  = Token.BuildRequest(ctx, "GetBannerList", false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.bodyOut = request; 
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request); 
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(ctx,ctx.getString(R.string.PushAPI));
			CustumApplication application = (CustumApplication)ctx.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetBannerList", envelope);
			SoapObject so = (SoapObject)envelope.getResponse();
			if (so==null||so.getPropertyCount()==0) return null;
			list = new ArrayList<AppItemInfo>();
			for(int i=0;i<so.getPropertyCount();i++){
				SoapObject sso = (SoapObject)so.getProperty(i);
				AppItemInfo app = new AppItemInfo();
				app.LoadElement(sso);
				list.add(app);
			}
		
		}catch(Exception e){
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
