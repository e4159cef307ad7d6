package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds the details of an SMS payment read from a SOAP object: order number, pay type, send
 * number, message, amount and a direct-send flag. LoadElement copies each property that is present
 * and keeps the initial value of each that is not. Any exception ends the load and yields false.
 */
public class SmsPayInfo implements ISoapObjectElement {
	private String tradeno = "";

	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public Integer getPaytype() {
		return paytype;
	}

	public void setPaytype(Integer paytype) {
		this.paytype = paytype;
	}

	public String getSendno() {
		return sendno;
	}

	public void setSendno(String sendno) {
		this.sendno = sendno;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPaymoney(Integer paymoney) {
		this.paymoney = paymoney;
	}

	public Integer getPaymoney() {
		return paymoney;
	}

	public void setIsdirectsend(Boolean isdirectsend) {
		this.isdirectsend = isdirectsend;
	}

	public Boolean getIsdirectsend() {
		return isdirectsend;
	}

	/**
	 * Initial values, kept when PayType, PayMoney or IsDirectSend are absent.
	 */
	private Integer paytype = 1015;
	private Integer paymoney = 10;
	private Boolean isdirectsend = false;
	private String sendno = "";
	private String message = "";

	@Override
	public boolean LoadElement(SoapObject so) {
		try {
			if (so.hasProperty("OrderNO"))
				setTradeno(so.getProperty("OrderNO").toString());
			// A non-numeric PayType or PayMoney makes parseInt throw. Fields already assigned stay
			// set, and later ones are skipped.
			if (so.hasProperty("PayType"))
				setPaytype(Integer.parseInt(so.getProperty("PayType")
						.toString()));
			if (so.hasProperty("SendNO"))
				setSendno(so.getProperty("SendNO").toString());
			if (so.hasProperty("Message"))
				setMessage(so.getProperty("Message").toString());
			if (so.hasProperty("PayMoney"))
				setPaymoney(Integer.parseInt(so.getProperty("PayMoney")
						.toString()));
			// getBoolValue receives true as its fallback. The field's own initial value, used only
			// when the property is absent, is false.
			if (so.hasProperty("IsDirectSend"))
				setIsdirectsend(LeDuUtil.getBoolValue(so.getProperty(
						"IsDirectSend").toString(), true));
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

}
