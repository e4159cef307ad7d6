/*
 * Holds the buy status for a book read from a SOAP response: NeedBuy and IsBaoYue flags, the price
 * as text, a message, and optional IsToPay and UserMoney values. Constructor defaults stand for
 * anything not loaded.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class BookBuyPriceInfo implements ISoapObjectElement {
	private Boolean needbuy ; 
	private Boolean isbaoyue ;  
	private String bookmoney;
	private String buymessage;
	private Boolean isToPay;
	private Integer userMoney;
	public BookBuyPriceInfo(){
		needbuy  = false;  
		isbaoyue = false; 
		bookmoney= "0";
		buymessage= "";
		isToPay = false;
		userMoney = 0;
	}
	
	public Boolean getNeedbuy() {
		return needbuy;
	}
	public void setNeedbuy(Boolean needbuy) {
		this.needbuy = needbuy;
	}
	public Boolean getIsbaoyue() {
		return isbaoyue;
	}
	public void setIsbaoyue(Boolean isbaoyue) {
		this.isbaoyue = isbaoyue;
	}
	public String getBookmoney() {
		return bookmoney;
	}
	public void setBookmoney(String bookmoney) {
		this.bookmoney = bookmoney;
	}
	public String getBuymessage() {
		return buymessage;
	}
	public void setBuymessage(String buymessage) {
		this.buymessage = buymessage;
	}
	public void setIsToPay(Boolean isToPay){
		this.isToPay = isToPay;
	}
	public Boolean getIsToPay(){
		return isToPay;
	}
	public void setUserMoney(Integer userMoney){
		this.userMoney = userMoney;
	}
	public Integer getUserMoney(){
		return userMoney;
	}
	/**
	 * NeedBuy, IsBaoYue, BookMoney and BuyMessage are read without a presence check, so the
	 * response must carry them. IsToPay and UserMoney are optional and keep false and 0 when
	 * absent. BookMoney stays text, while UserMoney must parse as an int. Returns false in every
	 * case.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		setNeedbuy(LeDuUtil.getBoolValue(so.getProperty("NeedBuy").toString(), false));
		setIsbaoyue(LeDuUtil.getBoolValue(so.getProperty("IsBaoYue").toString(), false));
		setBookmoney(so.getProperty("BookMoney").toString());
		setBuymessage(so.getProperty("BuyMessage").toString());
		if( so.hasProperty("IsToPay")){
			setIsToPay(LeDuUtil.getBoolValue(so.getProperty("IsToPay").toString(), false));
		}
		if( so.hasProperty("UserMoney")){
			setUserMoney(Integer.parseInt(so.getProperty("UserMoney").toString()));
		}
		return false;
	}

}
