/*
 * Holds the gift and payment options the server returns for a top-up. LoadElement copies each SOAP
 * property that is present into its field, so any property the response leaves out keeps the
 * default set here.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户充值相关的操作信息
 */
public class UserPayGiftInfo implements ISoapObjectElement {

	private String giftType = "none";// 礼物的类型
	private String giftmessage = "无";// 礼物的说明
	private Integer directPayType = 0;// 充值方式
	/**
	 * Loaded from the property NeedTwoSubmitToPay, whose capital P differs from this field's name.
	 */
	private boolean NeedTwoSubmitTopay = false;//是否需要二次提交给支付客户端
	private Integer payMoney = 10;        //用户费用信息
	private Integer specialPayType=0;		//特殊的需要在客户端增加的操作
	private String plusPara="";//特殊操作的附加参数
	
	public String getGiftType() {
		return giftType;
	}
	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}
	public String getGiftmessage() {
		return giftmessage;
	}
	public void setGiftmessage(String giftmessage) {
		this.giftmessage = giftmessage;
	}
	
	public void setDirectPayType(Integer directPayType) {
		this.directPayType = directPayType;
	}
	public Integer getDirectPayType() {
		return directPayType;
	}
	 

	@Override
	public boolean LoadElement(SoapObject so) {
		// Every property is optional and checked with hasProperty first, so loading never clears a
		// field that already holds a value.
		if(so.hasProperty("GiftType")){setGiftType(so.getProperty("GiftType").toString());}
		if(so.hasProperty("GiftMessage")){setGiftmessage(so.getProperty("GiftMessage").toString());}
		// Integer.parseInt throws NumberFormatException if the text is not a whole number, for
		// example "10.0", and that exception leaves LoadElement while the fields set above keep
		// their new values.
		if(so.hasProperty("DirectPayType")){setDirectPayType(Integer.parseInt(so.getProperty("DirectPayType").toString()));}
		if(so.hasProperty("NeedTwoSubmitToPay")){setNeedTwoSubmitTopay(LeDuUtil.getBoolValue(so.getProperty("NeedTwoSubmitToPay").toString(),false));}
		if(so.hasProperty("PayMoney")){setPayMoney(Integer.parseInt(so.getProperty("PayMoney").toString()));}		
		if(so.hasProperty("SpecialPayType")){setSpecialPayType(Integer.parseInt(so.getProperty("SpecialPayType").toString()));}
		// PlusPara is the one property gated by LeDuUtil.CheckSoapValid rather than by
		// hasProperty.
		if(LeDuUtil.CheckSoapValid(so, "PlusPara")){setPlusPara(so.getProperty("PlusPara").toString());};
        return false;
	}
	public void setNeedTwoSubmitTopay(boolean needTwoSubmitTopay) {
		NeedTwoSubmitTopay = needTwoSubmitTopay;
	}
	public boolean isNeedTwoSubmitTopay() {
		return NeedTwoSubmitTopay;
	}
	public void setPayMoney(Integer payMoney) {
		this.payMoney = payMoney;
	}
	public Integer getPayMoney() {
		return payMoney;
	}
	public void setSpecialPayType(Integer specialPayType) {
		this.specialPayType = specialPayType;
	}
	public Integer getSpecialPayType() {
		return specialPayType;
	}
	public void setPlusPara(String plusPara) {
		this.plusPara = plusPara;
	}
	public String getPlusPara() {
		return plusPara;
	}

}
