/*
 * Wraps a set of remote SOAP operations for user accounts, payments, vouchers, notifications and
 * settings, each as a static call that takes an Android Context. Most methods put their parameters
 * in a map, pass it to Token.BuildRequest with the remote method name, wrap the request in a SOAP
 * 1.1 envelope, post it to the address in the UserAPI string resource, and load the reply into an
 * entity through LoadElement. No state is shared between calls, and no call depends on another
 * having run first. Failure handling differs by method: some return null, some return a default or
 * empty object, and GetUserMoney returns 0.
 */
package com.alsazo.webservice;

import android.content.Context;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AppNotification;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.DefaultPayInfo;
import com.alsazo.entity.DownloadPicInfo;
import com.alsazo.entity.OnLineSetting;
import com.alsazo.entity.QuanInfo;
import com.alsazo.entity.QuanListInfo;
import com.alsazo.entity.SMSYanZhengInfo;
import com.alsazo.entity.SmsPayInfo;
import com.alsazo.entity.SplashInfo;
import com.alsazo.entity.TianyiPayInfo;
import com.alsazo.entity.UnicomReadPayInfo;
import com.alsazo.entity.UserAward;
import com.alsazo.entity.UserInfo;
import com.alsazo.entity.UserLoginResult;
import com.alsazo.entity.UserPayGiftInfo;
import com.alsazo.entity.UserPayResult;
import com.alsazo.entity.UserRegisterResult;
import com.alsazo.utility.LeDuUtil;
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

/**
 * Has no fields. Every member is a standalone static method, so callers may invoke them in any
 * order.
 */
public class UserDataService {
	
	/**
	 * Asks the server to check a verification code (yzm) for a trade. The result starts out as a
	 * failure with a default message, so if anything in the try block throws, the caller gets that
	 * failure object instead of null.
	 */
	public static ActionResult GetSMSYanZhengResult(Context context,String operatertype,String tradeno,String yzm){
		ActionResult info = new ActionResult();
		info.setSuccess(false);
		info.setErrorMsg("未知错误");
		try{
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("operatertype", operatertype);
			map.put("tradeno", tradeno);
			map.put("yzm", yzm);
			
			SoapObject request = Token.BuildRequest(context,"GetUserSMSYanZhengResult",false,map);
			
        	// Same envelope setup in every method: SOAP 1.1, with ksoap2's dotNet flag set so the
        	// body is serialized the way ASMX-style services expect. The request is attached as
        	// the outgoing body.
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	// The SOAPAction is the namespace resource plus the method name. It must match the
        	// name given to Token.BuildRequest, or the server will not route the call to the right
        	// method.
        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserSMSYanZhengResult", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
            // A fresh object replaces the prefilled failure, so the default flag and message are
            // lost once a response arrives. If LoadElement throws partway, the caller gets this
            // partly loaded object.
            info = new ActionResult();
            info.LoadElement(so);		
		}catch(Exception e){
		}
		return info;
	}
	
	/**
	 * Requests verification-code data for a phone number and trade. It returns null when the
	 * network is down or when any step throws, including the cast of the response.
	 */
	public static SMSYanZhengInfo GetSMSYanZhengInfo(Context context, String phoneno, String tradeno, Integer paytype, Integer specialpaytype, String plusdata) {
		SMSYanZhengInfo info = new SMSYanZhengInfo();
		try{
			if(NetStatus.isNetworkAvailable(context) == false) return null;
			Map<String,Object> map=new HashMap<String,Object>();
			
			map.put("tradeno", tradeno);
			map.put("phoneno", phoneno);
			map.put("paytype", paytype);
			// The paymoney field is sent as the fixed value 10, whatever the arguments. plusdata
			// goes out under the key "pluspara".
			map.put("paymoney", 10);
			map.put("specialpaytype", specialpaytype);
			map.put("pluspara", plusdata);
			
			SoapObject request = Token.BuildRequest(context,"GetUserSMSYanZhengInfo",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserSMSYanZhengInfo", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
            info.LoadElement(so);		
		}catch(Exception e){
			info =  null;
		}
		return info;
	}	
	
	/**
	 * Fetches the default payment setup. Sends the fixed recommendpaytype 1022, the current mobile
	 * operator and the phone number to the remote method GetUserDefaultPayInfo2. Returns null when
	 * offline or on any failure.
	 */
	public static DefaultPayInfo GetUserDefaultPayInfo(Context context){
		DefaultPayInfo info = new DefaultPayInfo();
		try{
			if(NetStatus.isNetworkAvailable(context) == false) return null;
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("recommendpaytype", 1022);
			// The application context must be a CustumApplication. If the cast fails, or if
			// getCurrentMobileOperater returns null and toString throws, the catch turns it into a
			// null result.
			map.put("operater", ((CustumApplication)context.getApplicationContext()).getCurrentMobileOperater().toString());
			map.put("mobileno", LeDuUtil.GetPhoneNo(context));
			
			SoapObject request = Token.BuildRequest(context,"GetUserDefaultPayInfo2",false,map);
			
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserDefaultPayInfo2", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
            info.LoadElement(so);		
		}catch(Exception e){
			info =  null;
		}
		return info;		
	}
	
	//用户选择 畅读 书籍接口
	public static ActionResult UserGetChangDuSelectBook(Context context, String cdid, String bookid){
		// Records which book the user picked for the given cdid. It uses the same default-failure
		// pattern as GetSMSYanZhengResult: exceptions are swallowed and the prefilled failure is
		// returned.
		ActionResult info = new ActionResult();
		info.setSuccess(false);
		info.setErrorMsg("未知错误");
		try{
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("cdid", cdid);
			map.put("bookid", bookid);
			
			SoapObject request = Token.BuildRequest(context,"UserGetChangDuSelectBook",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"UserGetChangDuSelectBook", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
            info = new ActionResult();
            info.LoadElement(so);		
		}catch(Exception e){
		}
		return info;
	}
	
	//更新手机信息
	public static ActionResult UserUpdateProInfo(Context context){
		// Sends device details as one query-like string under the single key "info", for example
		// "imsi=X&mobileoperater=y".
		ActionResult info = new ActionResult();
		info.setSuccess(false);
		info.setErrorMsg("未知错误");

		CustumApplication app = (CustumApplication)context.getApplicationContext();
		Map<String,Object> map=new HashMap<String,Object>();

		// The IMSI is read outside any try block, so an exception from LeDuUtil.GetIMSI reaches
		// the caller.
		String info2 = "imsi=" + LeDuUtil.GetIMSI(context);
		try{
			// The operator lookup has its own try, so a failure there still sends the IMSI part
			// alone. String.valueOf turns a null operator into "null", which is then sent in
			// lowercase.
			String currentop = String.valueOf(app.getCurrentMobileOperater());
			info2 = info2 + "&mobileoperater=" + currentop.toLowerCase();
		}catch (Exception e){
			
		}
		map.put("info", info2);
		
		// Building the request and the transport happens outside the try. Exceptions from these
		// steps propagate to the caller instead of becoming the default failure result; only the
		// call and the parsing are caught.
		SoapObject request = Token.BuildRequest(context,"UserUpdateProInfo",false,map);
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
    	envelope.bodyOut = request;
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request); 
    	
    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        try {
			ht.call(context.getString(R.string.namespace)+"UserUpdateProInfo", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
            info = new ActionResult();
            info.LoadElement(so);				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Binds a phone number to the current user. As in UserUpdateProInfo, request and transport
	 * construction are not caught, while call and parse errors are printed and the default failure
	 * is returned.
	 */
	public static ActionResult UserBindPhone(Context context,String phone){
		ActionResult info = new ActionResult();
		info.setSuccess(false);
		info.setErrorMsg("未知错误");
		
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("phone", phone);
		
		SoapObject request = Token.BuildRequest(context,"UserBindPhone",false,map);
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
    	envelope.bodyOut = request;
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request); 
    	
    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        try {
			ht.call(context.getString(R.string.namespace)+"UserBindPhone", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
            info = new ActionResult();
            info.LoadElement(so);				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;	
	}
	
	/**
	 * Submits a payment. paymoney travels as a string, and specialType is sent under the key
	 * "specialpaytype". This request and the other payment and balance calls pass true as
	 * Token.BuildRequest's flag.
	 */
	public static ActionResult UserPay(Context context,String paymoney,int paytype,String tradeno, int specialType, String pluspara){
		ActionResult info = new ActionResult();
		info.setSuccess(false);
		info.setErrorMsg("未知错误");
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("paymoney", paymoney);
		map.put("paytype", paytype);
		map.put("tradeno", tradeno);
		map.put("specialpaytype", specialType);
		map.put("pluspara", pluspara);
		
		SoapObject request = Token.BuildRequest(context,"UserPayPayTypePara",true,map);
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
    	envelope.bodyOut = request;
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request); 
    	
    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        try {
			ht.call(context.getString(R.string.namespace)+"UserPayPayTypePara", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
            info = new ActionResult();
            info.LoadElement(so);
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}	
	
	/**
	 * Reports the outcome of a trade. It reads named response fields directly instead of using
	 * LoadElement. The returned object is never null once construction succeeds; on error it keeps
	 * whatever fields were set before the failure.
	 */
	public static UserPayResult UserPayUpdate(Context context,String tradeno,Integer ispayon, Integer isprepayon){
		UserPayResult info = new UserPayResult();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("tradeno", tradeno);
		map.put("ispayon", ispayon);
		map.put("isprepayon", isprepayon);
		
		SoapObject request = Token.BuildRequest(context,"UserPayUpdateWithPrePayOn",true,map);
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
    	envelope.bodyOut = request;
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request); 
    	
    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        try {
			ht.call(context.getString(R.string.namespace)+"UserPayUpdateWithPrePayOn", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	// IsSuccess is compared to "true" case-sensitively, so "True" counts as false. The
        	// fields are set in order. If RechargeMoney is "12.5", parseInt throws after the
        	// success flag, message and unit are set, and TotalMoney stays unset.
        	info.setIsSuccess(so.getProperty("IsSuccess").toString().equals("true") ? true : false);
        	info.setErrorMessageString(so.getProperty("RechargeMessage").toString());
        	info.setMoneyUnit(so.getProperty("MoneyUnit").toString());
        	info.setRechargeMoney(Integer.parseInt(so.getProperty("RechargeMoney").toString()));
        	info.setTotalMoney(Integer.parseInt(so.getProperty("TotalMoney").toString()));
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;		
	}
	
	public static SmsPayInfo GetSMSPayInfo(Context context,Integer paymoney,int paytype,Integer specialpaytype, String pluspara,String tradeno){
		// Builds SMS payment data for the current operator. On any failure the empty SmsPayInfo
		// created here is returned, so callers must check its contents, not null.
		SmsPayInfo info = new SmsPayInfo();
		try{
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("paymoney", paymoney);
			map.put("paytype", paytype);
			map.put("specialpaytype", specialpaytype);
			map.put("pluspara", pluspara);
			map.put("tradeno", tradeno);
			map.put("operater", ((CustumApplication)context.getApplicationContext()).getCurrentMobileOperater().toString());
			SoapObject request = Token.BuildRequest(context,"GetSMSPayInfo",true,map);
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	    	envelope.bodyOut = request;
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request); 
	    	
	    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
			ht.call(context.getString(R.string.namespace)+"GetSMSPayInfo", envelope);
	    	SoapObject so = (SoapObject) envelope.getResponse();
	    	
	    	info.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}
	
	
	/**
	 * Builds the request by hand instead of through Token.BuildRequest, so only the properties
	 * listed here are sent. It posts to a fixed endpoint instead of the UserAPI resource.
	 * Exceptions from the LeDuUtil lookups before the try reach the caller; call or parse errors
	 * return null.
	 */
	public static UnicomReadPayInfo getUnicomReadPayInfo(Context context, String userid, Integer paymoney, Integer specialpaytype) {
		UnicomReadPayInfo ti = new UnicomReadPayInfo();
		
		SoapObject request = new SoapObject(context.getString(R.string.namespace), "GetTradeInfo3"); 
		
		request.addProperty("imei", LeDuUtil.GetIMEI(context));
		request.addProperty("uid", userid);
		request.addProperty("versionid", LeDuUtil.getVersionName(context)); 
		request.addProperty("paymoney", paymoney);
		request.addProperty("mediacode", LeDuUtil.getMediaCode(context));
		request.addProperty("specialpaytype", specialpaytype);
		
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
    	envelope.bodyOut = request;
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request); 

    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,"http://api.readpay.example/ledu/unionread/unicom.asmx"); 
        try {
			ht.call(context.getString(R.string.namespace)+"GetTradeInfo3", envelope);
		
	    	SoapObject so = (SoapObject) envelope.getResponse();
	    	
	    	ti.LoadElement(so);			
		} catch (Exception e) {
			e.printStackTrace();
			ti = null;
		} 
		
		return ti;
	}		
	
	/**
	 * Also builds the request by hand and posts to its own fixed endpoint, not the UserAPI
	 * resource. Failures inside the try print a stack trace and return null, while errors while
	 * building the request propagate.
	 */
	public static TianyiPayInfo getTianyiPayInfo(Context context, String userid, Integer paymoney, Integer specialpaytype) {
		TianyiPayInfo ti = new TianyiPayInfo();
		
		SoapObject request = new SoapObject(context.getString(R.string.namespace), "GetTianyiPay3"); 
		
		request.addProperty("userid", userid);
		request.addProperty("versionid", LeDuUtil.getVersionName(context)); 
		request.addProperty("paymoney", paymoney);
		request.addProperty("mediacode", LeDuUtil.getMediaCode(context));
		request.addProperty("specialpaytype", specialpaytype);
		
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
    	envelope.bodyOut = request;
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request); 

    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,"http://api.readpay.example/ledu/tianyipay/tianyipay.asmx"); 
        try {
			ht.call(context.getString(R.string.namespace)+"GetTianyiPay4", envelope);
		
	    	SoapObject so = (SoapObject) envelope.getResponse();
	    	
	    	ti.LoadElement(so);			
		} catch (Exception e) {
			e.printStackTrace();
			ti = null;
		} 
		
		return ti;
	}		
	
	public static UserInfo login(Context context,String email, String pwd) {
		// Builds the login request manually with version, device id, media code and credentials.
		// Token.AddToken then returns the request that is actually sent, so its return value must
		// be reassigned.
		SoapObject request = new SoapObject(context.getString(R.string.namespace), "UserLogin"); 
		 request.addProperty("versionid", LeDuUtil.getVersionName(context)); 
		 request.addProperty("imei", LeDuUtil.GetIMEI(context));
		 request.addProperty("mediacode", LeDuUtil.getMediaCode(context));
		request.addProperty("email", email);
		request.addProperty("password", pwd);
		request = Token.AddToken(context, request);
		
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
    	envelope.bodyOut = request;
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request); 

    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        try {
			ht.call(context.getString(R.string.namespace)+"UserLogin", envelope);
		
	    	SoapObject so = (SoapObject) envelope.getResponse();
	    	// LoginResult is matched to "loginsuccess" ignoring case. The user record is read by
	    	// position 1, so the server must put it second in the response. Any other result, or
	    	// any exception, returns null.
	    	String loginresult = so.getProperty("LoginResult").toString();
	    	if(loginresult.equalsIgnoreCase("loginsuccess")){
		    	SoapObject soUser = (SoapObject)so.getProperty(1);
		    	UserInfo user = new UserInfo();
		    	user.LoadElement(soUser);
		    	
		    	return user;
	    	}
	    	else {
	    		return null;
	    	}	    	
	    	
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
		
	} 

	
	/**
	 * Creates an account and returns the parsed result, or null when offline or on any exception.
	 * All properties are added by hand, with no token step.
	 */
	public static UserRegisterResult register(Context ctx, String email, String pwd, String nickName) {
		try{
			if(NetStatus.isNetworkAvailable(ctx) == false) return null;
			
			SoapObject request = new SoapObject(ctx.getString(R.string.namespace), "UserRegister"); 
			
			String imei = LeDuUtil.GetIMEI(ctx);
			// Only a null IMEI is actually changed here: an empty string is reassigned to another
			// empty string. This keeps a null value out of the request.
			if(imei==null || imei.length()<1) imei="";
			
			request.addProperty("deviceid", imei);
			request.addProperty("email", email);
			request.addProperty("nickname", nickName);
			request.addProperty("password", pwd);
			// The sex field is sent as a fixed value; the method has no parameter for it.
			request.addProperty("sex", "男");
			request.addProperty("mediacode", LeDuUtil.getMediaCode(ctx));
			
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	    	envelope.bodyOut = request;
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request); 
	
	    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(ctx,ctx.getString(R.string.UserAPI)); 
        
			ht.call(ctx.getString(R.string.namespace)+"UserRegister", envelope);
		
	    	SoapObject so = (SoapObject) envelope.getResponse();
	    	UserRegisterResult result = new UserRegisterResult();
	    	result.LoadElement(so);
	    	
	    	return result;
	    	
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
		
	}	
	
	/**
	 * Fetches repeat-payment gift data for a notification number together with the current
	 * operator. Returns null when offline or on any failure, including a missing CustumApplication
	 * operator.
	 */
	public static UserPayGiftInfo UserRepeatPay(Context context, String notifyno, String pluspara, String recommendpaytype){
		UserPayGiftInfo payGiftInfo = new UserPayGiftInfo();
		try{
			if(NetStatus.isNetworkAvailable(context) == false) return null;
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("notifyno", notifyno);
			map.put("recommendpaytype", recommendpaytype);
			map.put("pluspara", pluspara);
			map.put("operater", ((CustumApplication)context.getApplicationContext()).getCurrentMobileOperater().toString());
			
			SoapObject request = Token.BuildRequest(context,"GetUserRepeatPayInfo",false,map);
			
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserRepeatPayInfo", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	payGiftInfo.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
			payGiftInfo = null;
		}
		return payGiftInfo;
	}	
	
	public static UserPayGiftInfo getUserPayGiftInfo(Context context, String bookid, String recommendpaytype, String paypara) {
		UserPayGiftInfo payGiftInfo = new UserPayGiftInfo();
		try{
			if(NetStatus.isNetworkAvailable(context) == false) return null;
			// A null paypara becomes "", and an empty one stays "", so the map never holds null
			// for this key. Other keys, such as bookid, are passed through unchanged.
			if(paypara==null || paypara.equalsIgnoreCase("")) paypara = "";
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("bookid", bookid);
			map.put("recommendpaytype", recommendpaytype);
			map.put("paypara", paypara);
			map.put("operater", ((CustumApplication)context.getApplicationContext()).getCurrentMobileOperater().toString());
			
			SoapObject request = Token.BuildRequest(context,"GetUserPayGiftInfoV2",false,map);
			
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserPayGiftInfoV2", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	payGiftInfo.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
			payGiftInfo = null;
		}
		return payGiftInfo;
	}	
	
	
	//推荐书籍的元素来自 BookShelfTopRecom 结构
	public static UserInfo UserAutoLogin(Context context){
		// Logs in with the device session and no credentials. It sends the application's op value
		// and iswifi, which is "1" when Wi-Fi is active and "0" otherwise.
		try{
			if(NetStatus.isNetworkAvailable(context) == false) return null;
			
			Map<String,Object> map=new HashMap<String,Object>();
			String iswifi = "0";
			if(NetStatus.isWiFiActive(context)) iswifi = "1";
			map.put("op", ((CustumApplication)context.getApplicationContext()).getOp());
			map.put("iswifi", iswifi);			
			SoapObject request = Token.BuildRequest(context,"UserAutoLogin",true,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"UserAutoLogin", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	String loginresult = so.getProperty("LoginResult").toString();
	    	if(loginresult.equalsIgnoreCase("loginsuccess")){
		    	// The user record is read by position 1, as in login. The award and recommendation
		    	// children are optional and looked up by name, so a response without them still
		    	// yields a user.
		    	SoapObject soUser = (SoapObject)so.getProperty(1);
		    	UserInfo user = new UserInfo();
		    	try {
		    		user.LoadElement(soUser);	
		    		if(so.hasProperty("UserAward")){
	    				SoapObject soaward = (SoapObject)so.getProperty("UserAward");
	    				UserAward award = new UserAward();
	    				award.LoadElement(soaward);
	    				user.setUserAwardInfo(award);
	    			}
	    			if(so.hasProperty("UserRecom")){
	    				SoapObject sorecom = (SoapObject)so.getProperty("UserRecom");
	    				BookShelfTopRecom recom = new BookShelfTopRecom();
	    				recom.LoadElement(sorecom);
	    				user.setUserRecom(recom);
	    			}
		    		return user;
		    	} catch (Exception e) {
		    		return null;
		    	}
		    	
	    	}
	    	else {
	    		return null;
	    	}    	
		}catch(Exception e){
			return null;
		}
		
	}

	public static ActionResult UserFeedback(Context context,String qq, String mobile, String feedback){
		// Sends feedback with QQ number and mobile. Returns null on any failure, including an
		// offline call, because unlike most methods this one makes no network check first.
		ActionResult aResult = new ActionResult();
		try{
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("mobile", mobile);
			map.put("qq", qq);
			map.put("feedback", feedback);
			
			SoapObject request = Token.BuildRequest(context,"UserFeedBack",false,map);
			
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	
        	ht.call(context.getString(R.string.namespace)+"UserFeedBack", envelope);
	
        	// Get the SoapResult from the envelope body.
        	SoapObject resultsRequestSOAP = (SoapObject)envelope.bodyIn;
        	SoapObject so1 = (SoapObject)resultsRequestSOAP.getProperty(0);
        	
        	aResult.LoadElement(so1);
        	
		}catch(Exception e){
			e.printStackTrace();
			aResult = null;
		}
		return aResult;
	}	
	
	public static ActionResult GetAppUpdateInfo(Context context){
		// Sends an empty parameter map, so only what Token.BuildRequest adds goes out. Never
		// returns null: on error the empty ActionResult is returned.
		ActionResult aResult = new ActionResult();
		try{
			Map<String,Object> map=new HashMap<String,Object>();
			
			SoapObject request = Token.BuildRequest(context,"GetAppUpdateInfo",false,map);
			
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetAppUpdateInfo", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	aResult.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
		}
		return aResult;
	}	
	
	public static UserLoginResult UserUpdate(Context context,String nickname,String email,String oldpwd, String newpwd){
		// Updates nickname, email and password. Returns null on any failure.
		UserLoginResult result = new UserLoginResult();
		try{
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("nickname", nickname);
			map.put("email", email);
			map.put("newpwd", newpwd);
			
			SoapObject request = Token.BuildRequest(context,"UserUpdate",false,map);
			// The old password is added after Token.BuildRequest has run, so it is appended after
			// whatever that call put in the request.
			request.addProperty("pwd", oldpwd);
			
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"UserUpdate", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	result.LoadElement(so);
		}catch(Exception e){
			result = null;
		}
		return result;
	}	
	
	public static List<DownloadPicInfo> GetUserDownloadPicInfo(Context context){
		 // Returns a list that is never null. It is empty when offline or when the request fails
		 // before any item is parsed.
		 List<DownloadPicInfo> list = new ArrayList<DownloadPicInfo>();
		 try {
			 if (NetStatus.isNetworkAvailable(context)) {
				 Map<String,Object> map=new HashMap<String,Object>();
				 
				 SoapObject request = Token.BuildRequest(context,"GetUserDownloadPicInfo",false,map);
				 
				 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				 envelope.bodyOut = request;
				 envelope.dotNet = true;
				 envelope.setOutputSoapObject(request);
				 
				 ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI));
				 ht.call(context.getString(R.string.namespace)+"GetUserDownloadPicInfo", envelope);
				 SoapObject so = (SoapObject)envelope.getResponse();  
				 
				 //得到数量
				 int recmdSize = so.getPropertyCount();
				 for (int i=0; i<recmdSize; i++) {
					 SoapObject obj = (SoapObject)so.getProperty(i);
					 
					 DownloadPicInfo book = new DownloadPicInfo();
					 book.LoadElement(obj);
					 list.add(book);
				 }
			 }
		 }catch (Exception e){
			 e.printStackTrace();
		 }
		 
		 return list;
	}		
	
	public static ActionResult UserSBBIn(Context context, int money) {
		// Starts as null and is only replaced after a response is parsed. Both "offline" and
		// "failed" therefore reach the caller as null.
		ActionResult result = null;
		
		try {
			if (NetStatus.isNetworkAvailable(context)) {
				Map<String, Object> map = new HashMap<String,Object>();
				map.put("money", money);
				SoapObject request = Token.BuildRequest(context, "UserSBBIn", true, map);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request); 
				
				ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
				ht.call(context.getString(R.string.namespace)+"UserSBBIn", envelope);
				SoapObject so = (SoapObject)envelope.getResponse();
				result = new ActionResult();
				result.LoadElement(so);
			}				
		} catch(Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

	public static ActionResult UserSBBOut(Context context, int money) {
		// Mirrors UserSBBIn with the remote method UserSBBOut: null when offline or on failure,
		// otherwise the parsed result for the given amount.
		ActionResult result = null;
		
		try {
			if (NetStatus.isNetworkAvailable(context)) {
				Map<String, Object> map = new HashMap<String,Object>();
				map.put("money", money);
				SoapObject request = Token.BuildRequest(context, "UserSBBOut", true, map);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request); 
				
				ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
				ht.call(context.getString(R.string.namespace)+"UserSBBOut", envelope);
				SoapObject so = (SoapObject)envelope.getResponse();
				result = new ActionResult();
				result.LoadElement(so);
			}				
		} catch(Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	public static ActionResult UserActiveShuBiQuanCode(Context context, String quancode){
		// Activates a voucher by code. Every failure path, and the offline case, returns null. The
		// inner catch separates parse errors from transport errors only for readability; both give
		// null.
		try{
			if (NetStatus.isNetworkAvailable(context) == false) return null;
			
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("quancode", quancode);
			SoapObject request = Token.BuildRequest(context,"UserActiveShuBiQuanCode",true,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"UserActiveShuBiQuanCode", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	ActionResult aResult = new ActionResult();
        	try{
        		aResult.LoadElement(so);
        		return aResult;
        	}catch (Exception e){
        		return null;
        	}
		}catch(Exception e){
			return null;
		}		
	}
	
	public static ActionResult GetUserGetShuBiQuan(Context context, int gettype){
		// Unlike the neighbouring voucher calls, this returns an ActionResult even when offline or
		// on failure. Callers get an empty object, not null.
		ActionResult aResult = new ActionResult();
		try{
			if (NetStatus.isNetworkAvailable(context) == false) return aResult;
			
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("gettype", gettype);
			SoapObject request = Token.BuildRequest(context,"GetUserGetShuBiQuan",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserGetShuBiQuan", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	// The object is replaced after the response arrives, so a parse failure returns a
        	// partly loaded result.
        	aResult = new ActionResult();
        	try{
        		aResult.LoadElement(so);
        		return aResult;
        	}catch (Exception e){
        		return aResult;
        	}	
		}catch(Exception e){
			return aResult;
		}		
	}
	
	public static ActionResult GetUserShuBiQuanActiveResult(Context context, int quanid){
		// Offline returns the prefilled failure with its message, but an exception returns null.
		// Callers must therefore handle both a failure object and null.
		ActionResult info = new ActionResult();
		info.setSuccess(false);
		info.setErrorMsg("出现错误，请稍后再试");
		try{
			if (NetStatus.isNetworkAvailable(context) == false) return info;
			
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("quanid", quanid);
			
			SoapObject request = Token.BuildRequest(context,"GetUserShuBiQuanActiveResult",true,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserShuBiQuanActiveResult", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	// The response is loaded into the prefilled object, so anything LoadElement does not
        	// set keeps its default.
        	info.LoadElement(so);
		}catch(Exception e){
			info = null;
		}		
		return info;
	}
	
	public static QuanInfo GetUserShuBiQuanInfo(Context context, int quanid){
		// Fetches one voucher by id. Returns null when offline, on transport failure, or when the
		// response cannot be loaded.
		try{
			if (NetStatus.isNetworkAvailable(context) == false) return null;
			
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("quanid", quanid);
			
			SoapObject request = Token.BuildRequest(context,"GetUserShuBiQuanInfo",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserShuBiQuanInfo", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	QuanInfo info = new QuanInfo();
        	try{
        		info.LoadElement(so);
        		return info;
        	}catch (Exception e){
        		return null;
        	}	
		}catch(Exception e){
			return null;
		}		
	}
	
	public static QuanListInfo GetUserQuanListInfo(Context context, int listtype, int pageindex){
		// The page number goes out under the key "listpage", not "pageindex". Returns null in
		// every failure case.
		try{
			if (NetStatus.isNetworkAvailable(context) == false) return null;
			
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("listtype", listtype);
			map.put("listpage", pageindex);
			SoapObject request = Token.BuildRequest(context,"GetUserShuBiQuanList",false,map);
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	    	envelope.bodyOut = request;
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request); 

	    	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
	    	ht.call(context.getString(R.string.namespace)+"GetUserShuBiQuanList", envelope);
	    	SoapObject so = (SoapObject) envelope.getResponse();
	    	
	    	QuanListInfo info = new QuanListInfo();
	    	try{
	    		info.LoadElement(so);
	    		return info;
	    	}catch (Exception e){
	    		return null;
	    	}	
		}catch(Exception e){
			return null;
		}
	}
	
	public static ActionResult UserGetSBBMoney(Context context) {
		// Reads the balance as an ActionResult. Null means offline or failure; the amount itself
		// comes from whatever LoadElement parses.
		ActionResult result = null;
		
		try {
			if (NetStatus.isNetworkAvailable(context)) {
				Map<String, Object> map = new HashMap<String,Object>();

				SoapObject request = Token.BuildRequest(context, "UserGetSBBMoney", true, map);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request); 
				
				ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
				ht.call(context.getString(R.string.namespace)+"UserGetSBBMoney", envelope);
				SoapObject so = (SoapObject)envelope.getResponse();
				result = new ActionResult();
				result.LoadElement(so);
			}				
		} catch(Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	public static List<OnLineSetting> getOnLineSettings(Context ctx) {
		 // Returns every setting that parsed. The list is empty when offline, and any exception
		 // outside the loop is swallowed silently.
		 List<OnLineSetting> list = new ArrayList<OnLineSetting>();
		 try {
			 if (NetStatus.isNetworkAvailable(ctx)) {
				 Map<String,Object> map=new HashMap<String,Object>();
				 
				 SoapObject request = Token.BuildRequest(ctx,"GetUserSettings",false,map);
				 
				 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				 envelope.bodyOut = request;
				 envelope.dotNet = true;
				 envelope.setOutputSoapObject(request);
				 
				 ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(ctx,ctx.getString(R.string.UserAPI));
				 ht.call(ctx.getString(R.string.namespace)+"GetUserSettings", envelope);
				 SoapObject so = (SoapObject)envelope.getResponse(); 				 
				 for (int i=0; i<so.getPropertyCount(); i++) {
					 // Each item has its own try, so a bad entry is skipped and the rest are kept.
					 // With three children where the second fails, the list holds the first and
					 // third.
					 try{
					 OnLineSetting setting = new OnLineSetting();
					 SoapObject so2 = (SoapObject)so.getProperty(i);
					 setting.LoadElement(so2);
					 list.add(setting);
					 } catch (Exception e){
						continue; 
					 }
				 }
			 }
		 } catch (Exception e){
			 
		 }
		 
		 return list;
	}			
	
	
	public static AppNotification getNotification(Context context,String notifytype, String notifyno, String pluspara){
		// Fetches one notification, but first consults a local record of notification numbers
		// already handled, so a handled number makes no network call. Returns null when handled,
		// offline or on failure.
		AppNotification notify = null;
		try{
			if(NetStatus.isNetworkAvailable(context)==false) return null;
			//先检查notifyno 是否 已经处理过
			try{
				// The local check runs only for a non-empty notifyno. If it throws, including when
				// a null Boolean fails to unbox in the if test, the exception is swallowed and the
				// request goes ahead.
				if(notifyno != null && notifyno.equalsIgnoreCase("") == false){
					Boolean hashandle = AppNotification.CheckNotifyNOHandled(context, notifyno);
					if (hashandle){
						return null;
					}
				}
			}catch(Exception e){
				
			}
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("notifytype", notifytype);
			map.put("notifyno", notifyno);
			map.put("pluspara", pluspara);
			SoapObject request = Token.BuildRequest(context,"GetAppNotification",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetAppNotification", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	notify = new AppNotification();
        	notify.LoadElement(so);
		} catch (Exception e){
			notify = null;
		}
		
		return notify;
	}
	
	public static ActionResult ReportNotificationDisplay(Context context, String notifyno){
		// Reports that a notification was shown. Never returns null: offline returns the empty
		// object, and errors are printed and the empty or partly loaded object is returned.
		ActionResult aResult = new ActionResult();
		try{
			if(NetStatus.isNetworkAvailable(context)==false) return aResult;
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("notifyno", notifyno);
			
			SoapObject request = Token.BuildRequest(context,"ReportNotificationDisplay",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"ReportNotificationDisplay", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	aResult.LoadElement(so);
		}catch(Exception e){
			e.printStackTrace();
		}
		return aResult;
	}
	
	public static ActionResult ReportNotificationClick(Context context, String notifyno){
		// Reports a notification click. Behaves like ReportNotificationDisplay, except that
		// exceptions are swallowed without being printed.
		ActionResult aResult = new ActionResult();
		try{
			if(NetStatus.isNetworkAvailable(context)==false) return aResult;
			
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("notifyno", notifyno);
			
			SoapObject request = Token.BuildRequest(context,"ReportNotificationClick",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"ReportNotificationClick", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	aResult.LoadElement(so);
		}catch(Exception e){
			
		}
		return aResult;
	}	
	
	//写入用户日记
	public static ActionResult ReportActivityLog(Context aContext,String op,String oppara){
		try{
			if(NetStatus.isNetworkAvailable(aContext)==false) return null;
			
			Map<String,Object> map=new HashMap<String,Object>();
			// The activity name is the simple class name of the Context passed in. Passing the
			// application context instead of an activity reports the application class name.
			map.put("activity",aContext.getClass().getSimpleName());
			map.put("op", op);
			map.put("oppara",oppara);
			
			SoapObject request = Token.BuildRequest(aContext,"ReportActivityLog",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(aContext,aContext.getString(R.string.UserAPI)); 
        	ht.call(aContext.getString(R.string.namespace)+"ReportActivityLog", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	ActionResult aResult = new ActionResult();
        	try{
        		aResult.LoadElement(so);
        		return aResult;
        	}catch (Exception e){
        		return null;
        	}			
		}catch(Exception e){
			return null;
		}		
	}
	
	public static ActionResult UserPushAccountBind(Context aContext,String pushname,String pushid){
		// Binds a push-service account name and id to the user. Returns null when offline or on
		// any failure.
		try{
			if(NetStatus.isNetworkAvailable(aContext)==false) return null;
			
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("pushname",pushname);
			map.put("pushid", pushid);
			
			SoapObject request = Token.BuildRequest(aContext,"UserPushAccountBind",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(aContext,aContext.getString(R.string.UserAPI)); 
        	ht.call(aContext.getString(R.string.namespace)+"UserPushAccountBind", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	ActionResult aResult = new ActionResult();
        	try{
        		aResult.LoadElement(so);
        		return aResult;
        	}catch (Exception e){
        		return null;
        	}			
		}catch(Exception e){
			return null;
		}		
	}
	
	public static int GetUserMoney(Context context){
		// The balance arrives as a plain value and is parsed with Integer.parseInt. "150" gives
		// 150, while being offline, a failed call or a reply like "abc" all give 0, which cannot
		// be told apart from a real zero balance.
		int money = 0;
		try{
			if(NetStatus.isNetworkAvailable(context)==false) return 0;
			Map<String,Object> map=new HashMap<String,Object>();
			SoapObject request = Token.BuildRequest(context,"GetUserMoney",true,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.UserAPI)); 
        	ht.call(context.getString(R.string.namespace)+"GetUserMoney", envelope);
        	String mstr = envelope.getResponse().toString();
        	money = Integer.parseInt(mstr);
		}
		catch(Exception e){
			
		}
		return money;
	}
	
	
	public static SplashInfo GetSplashInfo(Context aContext){
		// Fetches splash-screen data. Every failure path, including the swallowed outer exception,
		// ends in null.
		try{
			if (NetStatus.isNetworkAvailable(aContext) == false) return null;
			
			Map<String,Object> map=new HashMap<String,Object>();
			
			SoapObject request = Token.BuildRequest(aContext,"GetUserSplashInfo",false,map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(aContext,aContext.getString(R.string.UserAPI)); 
        	ht.call(aContext.getString(R.string.namespace)+"GetUserSplashInfo", envelope);
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	SplashInfo info = new SplashInfo();
        	try{
        		info.LoadElement(so);
        		return info;
        	}catch (Exception e){
        		return null;
        	}			
		}catch(Exception e){
			
		}
		return null;
	}
	
	
	public static AppNotification getExitNotification(Context ctx) {
		// Fetches the notification to show on exit. It returns null when offline, when the
		// response element is missing, or when loading fails.
		try {
			if (NetStatus.isNetworkAvailable(ctx) == false) return null;
			
			Map<String, Object> map = new HashMap<String, Object>();
			
			SoapObject request = Token.BuildRequest(ctx, "GetUserExitNotification", false, map);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        	envelope.bodyOut = request;
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request); 

        	ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(ctx,ctx.getString(R.string.UserAPI)); 
        	ht.call(ctx.getString(R.string.namespace)+"GetUserExitNotification", envelope);
        	
        	SoapObject so = (SoapObject) envelope.getResponse();
        	
        	if (so == null) return null;
        	
        	AppNotification notify = new AppNotification();
        	try{
        		notify.LoadElement(so);
        		return notify;
        	}catch (Exception e){
        		return null;
        	}   	
		} catch (Exception e) {
			return null;
		}
	}
	
}
