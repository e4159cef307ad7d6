/*
 * Holds the texts and settings, read from a SOAP object, for a dialog that asks for a phone number
 * and a verification code. These include the title, intro and button labels, phone and trade
 * numbers, a mode, an SMS send number and message, flags, a code-matching regex and an optional
 * BookShelfTopRecom. Fields start with display defaults, and LoadElement overwrites only those
 * whose property is present, so a sparse response keeps the built-in texts. Boolean properties go
 * through LeDuUtil.getBoolValue with false as fallback.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class SMSYanZhengInfo implements ISoapObjectElement{
	private BookShelfTopRecom recom = null;
	
	public BookShelfTopRecom getRecom() {
		return recom;
	}

	public void setRecom(BookShelfTopRecom recom) {
		this.recom = recom;
	}

	public Boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSubmitText() {
		return submitText;
	}

	public void setSubmitText(String submitText) {
		this.submitText = submitText;
	}

	public String getCancelText() {
		return cancelText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public String getPhoneNO() {
		return phoneNO;
	}

	public void setPhoneNO(String phoneNO) {
		this.phoneNO = phoneNO;
	}

	public Boolean getIsToCode() {
		return isToCode;
	}

	public void setIsToCode(Boolean isToCode) {
		this.isToCode = isToCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTradeNO() {
		return tradeNO;
	}

	public void setTradeNO(String tradeNO) {
		this.tradeNO = tradeNO;
	}



	public String getYanZhengMode() {
		return yanZhengMode;
	}

	public void setYanZhengMode(String yanZhengMode) {
		this.yanZhengMode = yanZhengMode;
	}

	public String getSendNO() {
		return sendNO;
	}

	public void setSendNO(String sendNO) {
		this.sendNO = sendNO;
	}

	public String getSmsMessage() {
		return smsMessage;
	}

	public void setSmsMessage(String smsMessage) {
		this.smsMessage = smsMessage;
	}

	public void setIsAutoSubmit(Boolean isAutoSubmit) {
		this.isAutoSubmit = isAutoSubmit;
	}

	public Boolean getIsAutoSubmit() {
		return isAutoSubmit;
	}

	private Boolean isSuccess = false;
	/**
	 * Default dialog texts, kept when the response has no Title, Intro, SubmitText or CancelText.
	 */
	private String title = "领取礼包确认";
	private String intro = "请输入手机号码后点击确认领取按钮领取。领取礼包即可免费畅读或随心离线下载。";
	private String submitText = "确认领取礼包";
	private String cancelText = "放弃礼包";
	private String phoneNO = "";
	private Boolean isToCode = false;
	private String message = "";
	private String tradeNO = "";
	private String operaterType = "";
	public void setOperaterType(String operaterType) {
		this.operaterType = operaterType;
	}

	public String getOperaterType() {
		return operaterType;
	}

	/**
	 * Default mode value, used when YanZhengMode is absent.
	 */
	private String yanZhengMode = "2";
	private String sendNO = "";
	private String smsMessage = "";
	private Boolean isAutoSubmit = false;
	/**
	 * The default pattern matches an optional repeated literal prefix, then any non-digits, then 4
	 * to 6 digits captured as group 2. For example, a message ending in ": 482913" leaves 482913
	 * in that group.
	 */
	private String yZMRegex = "(验证码)*\\D*([0-9]{4,6})";

	public void setyZMRegex(String yZMRegex) {
		this.yZMRegex = yZMRegex;
	}

	public String getyZMRegex() {
		return yZMRegex;
	}

	@Override
	public boolean LoadElement(SoapObject so) {
		// Most properties are tested with hasProperty alone, so any property that is present
		// replaces its default with its toString text.
		if (so.hasProperty("IsSuccess")){
			setIsSuccess(LeDuUtil.getBoolValue(so.getProperty("IsSuccess").toString(), false));		
		}
		if (so.hasProperty("Title")){
			setTitle(so.getProperty("Title").toString());		
		}
		if (so.hasProperty("Intro")){
			setIntro(so.getProperty("Intro").toString());		
		}
		if (so.hasProperty("SubmitText")){
			setSubmitText(so.getProperty("SubmitText").toString());		
		}
		if (so.hasProperty("CancelText")){
			setCancelText(so.getProperty("CancelText").toString());		
		}
		// PhoneNO must also pass LeDuUtil.CheckSoapValid, so a value rejected there leaves the
		// phone number empty.
		if (so.hasProperty("PhoneNO") && LeDuUtil.CheckSoapValid(so, "PhoneNO"))
			setPhoneNO(so.getProperty("PhoneNO").toString());
		if (so.hasProperty("IsToCode")){
			setIsToCode(LeDuUtil.getBoolValue(so.getProperty("IsToCode").toString(), false));		
		}
		if (so.hasProperty("Message")){
			setMessage(so.getProperty("Message").toString());		
		}
		
		if (so.hasProperty("TradeNO")){
			setTradeNO(so.getProperty("TradeNO").toString());		
		}
		if (so.hasProperty("YanZhengMode")){
			setYanZhengMode(so.getProperty("YanZhengMode").toString());		
		}
		
		if (so.hasProperty("SendNO")){
			setSendNO(so.getProperty("SendNO").toString());		
		}
		if (so.hasProperty("SMSMessage")){
			setSmsMessage(so.getProperty("SMSMessage").toString());		
		}
		
		if (so.hasProperty("IsAutoSubmit")){
			setIsAutoSubmit(LeDuUtil.getBoolValue(so.getProperty("IsAutoSubmit").toString(), false));		
		}
		if (so.hasProperty("OperaterType")){
			setOperaterType(so.getProperty("OperaterType").toString());		
		}
		if (so.hasProperty("YZMRegex")){
			// A supplied YZMRegex replaces the default pattern entirely.
			setyZMRegex(so.getProperty("YZMRegex").toString());		
		}
		// Recom is read only after CheckSoapValid accepts it. It is then cast to SoapObject and
		// parsed into a fresh BookShelfTopRecom.
		if (LeDuUtil.CheckSoapValid(so, "Recom")) {	
			SoapObject soobj = (SoapObject) so.getProperty("Recom");
			BookShelfTopRecom temprecom = new BookShelfTopRecom();
			temprecom.LoadElement(soobj);
			setRecom(temprecom);
		}
		return true;
	}

}
