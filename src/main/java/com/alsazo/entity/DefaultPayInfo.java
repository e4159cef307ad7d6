/*
 * Holds default payment settings as three pairs of pay type and amount: a general pair, an SMS
 * pair and an SMS CMCC pair. All pairs start at 1022 and 8, and LoadElement overwrites each value
 * only when the SOAP reply carries that property.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class DefaultPayInfo implements ISoapObjectElement, Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable only while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 5806631009188080778L;
	
	private Integer payType=1022;
	private Integer payMoney=8;
	private Integer SMSPayType=1022;
	private Integer SMSPayMoney=8;
	private Integer SMSCMCCPayType=1022;
	private Integer SMSCMCCPayMoney=8;
	public void setPayType(Integer payType) {
		this.payType = payType;
	}
	public Integer getPayType() {
		return payType;
	}
	public void setPayMoney(Integer payMoney) {
		this.payMoney = payMoney;
	}
	public Integer getPayMoney() {
		return payMoney;
	}
	public void setSMSPayType(Integer sMSPayType) {
		SMSPayType = sMSPayType;
	}
	public Integer getSMSPayType() {
		return SMSPayType;
	}
	public void setSMSPayMoney(Integer sMSPayMoney) {
		SMSPayMoney = sMSPayMoney;
	}
	public Integer getSMSPayMoney() {
		return SMSPayMoney;
	}
	public void setSMSCMCCPayMoney(Integer sMSCMCCPayMoney) {
		SMSCMCCPayMoney = sMSCMCCPayMoney;
	}
	public Integer getSMSCMCCPayMoney() {
		return SMSCMCCPayMoney;
	}
	public void setSMSCMCCPayType(Integer sMSCMCCPayType) {
		SMSCMCCPayType = sMSCMCCPayType;
	}
	public Integer getSMSCMCCPayType() {
		return SMSCMCCPayType;
	}
	/**
	 * Each property is optional and is checked with hasProperty before parsing. A present but
	 * non-integer value throws NumberFormatException and leaves the fields before it already
	 * updated. Returns false in all completed cases.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		if(so.hasProperty("PayType"))
        {
			this.setPayType(Integer.parseInt(so.getProperty("PayType").toString()));
        }
        if(so.hasProperty("PayMoney"))
        {
        	this.setPayMoney(Integer.parseInt(so.getProperty("PayMoney").toString()));
        }
        if(so.hasProperty("SMSPayType"))
        {
			this.setSMSPayType(Integer.parseInt(so.getProperty("SMSPayType").toString()));
        }
        if(so.hasProperty("SMSPayMoney"))
        {
        	this.setSMSPayMoney(Integer.parseInt(so.getProperty("SMSPayMoney").toString()));
        }
        if(so.hasProperty("SMSCMCCPayType"))
        {
			this.setSMSCMCCPayType(Integer.parseInt(so.getProperty("SMSCMCCPayType").toString()));
        }
        if(so.hasProperty("SMSCMCCPayMoney"))
        {
        	this.setSMSCMCCPayMoney(Integer.parseInt(so.getProperty("SMSCMCCPayMoney").toString()));
        }
		return false;
	}
}
