/*
 * Holds ten string fields of a pay order read from a SOAP reply, among them ids, a pay code, order
 * and send numbers, a key and a message. LoadElement fills them in one pass from properties of
 * matching names. The getters and setters are plain field access, and every field starts as an
 * empty string.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import org.ksoap2.serialization.SoapObject;

public class UnicomReadPayInfo implements ISoapObjectElement {
	private String cPID="";
	private String appID="";
	private String myID="";
	private String serviceID="";
    private String productID="";
    private String payCode="";
    private String orderNO="";
    private String sendNO="";
    private String key="";
    private String message="";
    
     
	public String getcPID() {
		return cPID;
	}
	public void setcPID(String cPID) {
		this.cPID = cPID;
	}
	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public String getMyID() {
		return myID;
	}
	public void setMyID(String myID) {
		this.myID = myID;
	}
	public String getServiceID() {
		return serviceID;
	}
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getPayCode() {
		return payCode;
	}
	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}
	public String getOrderNO() {
		return orderNO;
	}
	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}
	public String getSendNO() {
		return sendNO;
	}
	public void setSendNO(String sendNO) {
		this.sendNO = sendNO;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
	
	/**
	 * Reads each property in the order shown, with no presence check. An exception, such as a
	 * NullPointerException from a null property value, is swallowed. Fields read before it keep
	 * the new values and the rest keep their previous values. The result is true in both cases, so
	 * it does not tell a partial load from a full one.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		try {
			 setAppID(so.getProperty("AppID").toString());
			 this.setcPID(so.getProperty("CPID").toString());
			 this.setMyID(so.getProperty("MyID").toString());
			 setOrderNO(so.getProperty("OrderNO").toString());
			 this.setPayCode(so.getProperty("PayCode").toString());
			 this.setProductID(so.getProperty("ProductID").toString());
			 setSendNO(so.getProperty("SendNO").toString());
			 setServiceID(so.getProperty("ServiceID").toString());
			 this.setKey(so.getProperty("Key").toString());
			 this.setMessage(so.getProperty("Message").toString());
		} catch (Exception e) {
		}
		return true;
	}
    
    
}
