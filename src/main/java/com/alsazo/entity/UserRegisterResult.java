/*
 * Reads a registration response from SOAP, recording the result code and building a UserInfo from
 * the nested user object only when that code is RegSuccess.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import org.ksoap2.serialization.SoapObject;

public class UserRegisterResult implements ISoapObjectElement {
	private String  registerResult="Other";
	private String  regMessage="";
	/**
	 * Stays null unless the result is RegSuccess, so callers must check it before use.
	 */
	private UserInfo regUserInfo=null;
	public String getRegisterResult() {
		return registerResult;
	}
	public void setRegisterResult(String registerResult) {
		this.registerResult = registerResult;
	}
	public String getRegMessage() {
		return regMessage;
	}
	public void setRegMessage(String regMessage) {
		this.regMessage = regMessage;
	}
	public UserInfo getRegUserInfo() {
		return regUserInfo;
	}
	public void setRegUserInfo(UserInfo regUserInfo) {
		this.regUserInfo = regUserInfo;
	}
	@Override
	public boolean LoadElement(SoapObject so) {
		setRegisterResult(so.getProperty("RegisterResult").toString());
		setRegMessage(so.getProperty("RegisterResult").toString());
		if(getRegisterResult().equals("RegSuccess")){
			// The user object is taken by position, as the second property, rather than by name,
			// so this depends on the order of properties in the response.
			SoapObject soUser=(SoapObject)so.getProperty(1);
			regUserInfo=new UserInfo();
			regUserInfo.setUserID(soUser.getProperty("UserID").toString());
			regUserInfo.setEmail(soUser.getProperty("Email").toString());
			regUserInfo.setNickName(soUser.getProperty("NickName").toString());
			regUserInfo.setSex(soUser.getProperty("Sex").toString());
			// Any value other than "false" in any letter case, such as "True" or "1", marks the
			// user as VIP.
			regUserInfo.setVip(!(soUser.getProperty("IsVIP").toString().equalsIgnoreCase("false"))); 
			regUserInfo.setLastLoginTime(soUser.getProperty("LastLoginTime").toString());
			regUserInfo.setUserMoney(soUser.getProperty("UserMoney").toString().trim());
			regUserInfo.setMoneyUnit(soUser.getProperty("MoneyUnit").toString().trim());
		}
		
		return true;
	}
}
