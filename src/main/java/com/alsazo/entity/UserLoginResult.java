/*
 * Wraps a login reply: a result code, a message and, when the reply holds a real user, a UserInfo.
 * The code and message start as "Other" and a fixed error text, and only keys present in the reply
 * replace them.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import org.ksoap2.serialization.SoapObject;

public class UserLoginResult implements ISoapObjectElement {

	private String LoginResult = "Other";
	private String LoginMessage = "未知错误，请稍后再试";
	private UserInfo LoginUserInfo = null;

	public String getLoginResult() {
		return LoginResult;
	}

	public void setLoginResult(String loginResult) {
		LoginResult = loginResult;
	}

	public String getLoginMessage() {
		return LoginMessage;
	}

	public void setLoginMessage(String loginMessage) {
		LoginMessage = loginMessage;
	}

	public UserInfo getLoginUserInfo() {
		return LoginUserInfo;
	}

	public void setLoginUserInfo(UserInfo loginUserInfo) {
		LoginUserInfo = loginUserInfo;
	}

	/**
	 * A user is kept only if UserInfo loads without throwing and its id is not "0". Otherwise
	 * LoginUserInfo stays as it was, which is null on a fresh object. Callers must test that field
	 * for null, because the method always returns true.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		if(so.hasProperty("LoginResult"))
			setLoginResult(so.getProperty("LoginResult").toString());
		if(so.hasProperty("LoginMessage"))
			setLoginMessage(so.getProperty("LoginMessage").toString());
		if(so.hasProperty("LoginUserInfo")){
			try {
				SoapObject userSoap = (SoapObject)so.getProperty("LoginUserInfo");
				UserInfo tmpUser = new UserInfo();
				tmpUser.LoadElement(userSoap);
				if(!tmpUser.getUserID().equalsIgnoreCase("0")){
					setLoginUserInfo(tmpUser);
				}
			} catch (Exception e) {
			}
		}
		return true;
	}
}
