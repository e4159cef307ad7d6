/*
 * Models a user account: id, email, nickname, sex, password, last login time, balance and unit,
 * VIP and monthly-plan flags, last pay type, phone-binding flags, and optional award and
 * recommendation objects. LoadElement fills it from a SOAP user element, where some keys are
 * required and others are optional. UserLoginResult relies on userID staying "0" when no real user
 * loaded. RegisterResult lists the outcomes of a registration attempt.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class UserInfo implements ISoapObjectElement {

	/**
	 * The text "0" marks an unloaded user, and UserLoginResult discards an instance whose id is
	 * still "0".
	 */
	private String userID="0";
	private String email;
	private String nickName;
	private String sex;
	private boolean isVip;
	private String pwd = "";
	private String lastLoginTime;
	private String userMoney;
	private String moneyUnit;
	private boolean isOnlyIMEIInfo = false;
	private String regMessage;
	//用户最后的付费类型
	private Integer lastPayType=0;
	//该用户是否包月
	private boolean hasBaoYue=false;
	private UserAward userAwardInfo=null;
	private BookShelfTopRecom userRecom=null;
	//用户是否已绑定手机
	private Boolean hasBindPhone=true;
	private Boolean isDoBindPhone=false;
	/**
	 * The default end time stands until a reply supplies BaoYueEndTime. It is stored and returned
	 * as text and is never parsed here.
	 */
	private String baoYueEndTime="2014-1-1 0:00:00";
	//用户注册的结果
	public enum RegisterResult {
		EmailExist(0), NickNameExist(1), Other(2);
		/**
		 * Each constant carries its own code, and for these three the code equals the ordinal: 0,
		 * 1 and 2.
		 */
		final int nativeInt;

		RegisterResult(int ni) {
			nativeInt = ni;
		}
	}

	
	public boolean isHasBaoYue() {
		return hasBaoYue;
	}

	public void setHasBaoYue(boolean hasBaoYue) {
		this.hasBaoYue = hasBaoYue;
	}

	public String getBaoYueEndTime() {
		return baoYueEndTime;
	}

	public void setBaoYueEndTime(String baoYueEndTime) {
		this.baoYueEndTime = baoYueEndTime;
	}

	public Integer getLastPayType() {
		return lastPayType;
	}

	public void setLastPayType(Integer lastPayType) {
		this.lastPayType = lastPayType;
	}
 
	


	public boolean isOnlyIMEIInfo() {
		return isOnlyIMEIInfo;
	}

	public void setOnlyIMEIInfo(boolean isOnlyIMEIInfo) {
		this.isOnlyIMEIInfo = isOnlyIMEIInfo;
	}

	public String getRegMessage() {
		return regMessage;
	}

	public void setRegMessage(String regMessage) {
		this.regMessage = regMessage;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getUserMoney() {
		return userMoney;
	}

	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}

	public String getMoneyUnit() {
		return moneyUnit;
	}

	public void setMoneyUnit(String moneyUnit) {
		this.moneyUnit = moneyUnit;
	}
    
	public void setUserRecom(BookShelfTopRecom userRecom) {
		this.userRecom = userRecom;
	}

	public BookShelfTopRecom getUserRecom() {
		return userRecom;
	}
	
	
	public void setUserAwardInfo(UserAward userAwardInfo) {
		this.userAwardInfo = userAwardInfo;
	}

	public UserAward getUserAwardInfo() {
		return userAwardInfo;
	}

	public void setHasBindPhone(Boolean hasBindPhone) {
		this.hasBindPhone = hasBindPhone;
	}

	public Boolean getHasBindPhone() {
		return hasBindPhone;
	}

	public void setIsDoBindPhone(Boolean isDoBindPhone) {
		this.isDoBindPhone = isDoBindPhone;
	}

	public Boolean getIsDoBindPhone() {
		return isDoBindPhone;
	}

	/**
	 * The properties from UserID through IsOnlyIMEIInfo are read without a presence check. A
	 * missing or null one throws out of the method and leaves earlier fields set, and
	 * UserLoginResult catches this. Flags read here are true for any text except "false" in any
	 * case, so "true", "1" and an empty value all count as true.
	 */
	@Override
	public boolean LoadElement(SoapObject soUser) {
		setUserID(soUser.getProperty("UserID").toString());
		setEmail(soUser.getProperty("Email").toString());
		// The text anyType{} is treated as no email and stored as an empty string. The password
		// gets the same mapping below.
		if (email.equalsIgnoreCase("anyType{}"))
			email = "";
		setNickName(soUser.getProperty("NickName").toString());
		setSex(soUser.getProperty("Sex").toString());
		setVip(!soUser.getProperty("IsVIP").toString().equalsIgnoreCase(
				"false"));
		setLastLoginTime(soUser.getProperty("LastLoginTime").toString());
		// Money and unit are trimmed of surrounding whitespace. The other text fields are kept
		// exactly as sent.
		setUserMoney(soUser.getProperty("UserMoney").toString().trim());
		setMoneyUnit(soUser.getProperty("MoneyUnit").toString().trim());
		setPwd(soUser.getProperty("UserPass").toString());
		if (pwd.equalsIgnoreCase("anyType{}"))
			pwd = "";

		setOnlyIMEIInfo(!soUser.getProperty("IsOnlyIMEIInfo").toString()
				.equalsIgnoreCase("false"));
		// Integer.parseInt throws NumberFormatException for non-numeric text such as an empty
		// value, which aborts the remaining optional reads.
		if (soUser.hasProperty("LastPayType")) {
			setLastPayType(Integer.parseInt(soUser
					.getProperty("LastPayType").toString()));
		}
		if (soUser.hasProperty("HasBaoYue")) {
			setHasBaoYue(!soUser.getProperty("HasBaoYue").toString()
					.equalsIgnoreCase("false"));
		}
		if(soUser.hasProperty("BaoYueEndTime")){
			setBaoYueEndTime(soUser.getProperty("BaoYueEndTime").toString());
		}
		// Unlike the award and splash flags, both phone flags pass true, not false, as the second
		// argument of LeDuUtil.getBoolValue.
		if(soUser.hasProperty("HasBindPhone")){
			this.setHasBindPhone(LeDuUtil.getBoolValue(soUser.getProperty("HasBindPhone").toString(),true));
		}
		if(soUser.hasProperty("IsDoBindPhone")){
			this.setIsDoBindPhone(LeDuUtil.getBoolValue(soUser.getProperty("IsDoBindPhone").toString(),true));
		}
		// Reached only when no required read threw, so there is no false result.
		return     true ;
	}
}
