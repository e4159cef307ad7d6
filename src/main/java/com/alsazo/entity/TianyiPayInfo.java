/*
 * Holds five string fields of a pay order read from a SOAP reply: an app id, order number, send
 * number, pay order and message text. LoadElement fills them from the reply, and the setters let
 * callers fill them directly.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class TianyiPayInfo implements ISoapObjectElement {
	private String appID="";
	private String orderNO="";
	private String sendNO="";
	private String payOrder="";
	private String smsMessage="";
	public String getPayOrder() {
		return payOrder;
	}

	public void setPayOrder(String payOrder) {
		this.payOrder = payOrder;
	}

	public String getSendNO() {
		return sendNO;
	}

	public void setSendNO(String sendNO) {
		this.sendNO = sendNO;
	}

	 
 

	public String getAppID() {
		return appID;
	}

	 

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	
	
	


	public void setSmsMessage(String smsMessage) {
		this.smsMessage = smsMessage;
	}

	public String getSmsMessage() {
		return smsMessage;
	}

	/**
	 * A property is copied only when LeDuUtil.CheckSoapValid accepts it for that key, so rejected
	 * or absent keys keep their empty-string defaults. Any exception returns false, and fields set
	 * before it keep their new values.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		try {
			if (LeDuUtil.CheckSoapValid(so, "AppID")) {
				setAppID(so.getProperty("AppID").toString());
			}
			if (LeDuUtil.CheckSoapValid(so, "OrderNO")) {
				setOrderNO(so.getProperty("OrderNO").toString());
			}
			if (LeDuUtil.CheckSoapValid(so, "PayOrder")) {
				setPayOrder(so.getProperty("PayOrder").toString());
			}
			if (LeDuUtil.CheckSoapValid(so, "SendNO")) {
				setSendNO(so.getProperty("SendNO").toString());
			}
			if (LeDuUtil.CheckSoapValid(so, "SMSMessage")) {
				setSmsMessage(so.getProperty("SMSMessage").toString());
			}
		} catch (Exception e) {
			return  false;
		}
		return true;
	}

}
