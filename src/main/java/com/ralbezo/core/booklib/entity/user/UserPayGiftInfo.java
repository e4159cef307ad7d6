/*
 * Serializable bag of payment settings with no logic of its own: gift type, amount, book id,
 * several pay-type flags, tip text and image, gateway and extra data strings, price strings with
 * their defaults, and the gold and changdutime values, each read and written through a getter and
 * setter pair.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

public class UserPayGiftInfo implements Serializable {

	/**
	 * Defaults to "none" rather than empty, so an unset gift type still reads as a non-empty
	 * string.
	 */
	private String GiftType = "none";

	public String getGiftType() {
		return GiftType;
	}

	public void setGiftType(String giftType) {
		GiftType = giftType;
	}

	/**
	 * The numeric settings are boxed Integer: a setter accepts null, unboxing a null into int
	 * throws NullPointerException, and values should be compared with equals, since == only
	 * matches reliably inside the small Integer cache.
	 */
	private Integer DirectPayType = 0;

	public Integer getDirectPayType() {
		return DirectPayType;
	}

	public void setDirectPayType(Integer directPayType) {
		DirectPayType = directPayType;
	}

	/**
	 * Starts at 10, not 0, so an object never given an amount still reports 10.
	 */
	private Integer PayMoney = 10;

	public Integer getPayMoney() {
		return PayMoney;
	}

	public void setPayMoney(Integer payMoney) {
		PayMoney = payMoney;
	}

	private Integer SpecialPayType = 0;

	public Integer getSpecialPayType() {
		return SpecialPayType;
	}

	public void setSpecialPayType(Integer specialPayType) {
		SpecialPayType = specialPayType;
	}

	/**
	 * Unlike the Integer fields this is a primitive int, so it cannot be null and defaults to 0.
	 */
	private int BookID = 0;

	public int getBookID() {
		return BookID;
	}

	public void setBookID(int bookID) {
		BookID = bookID;
	}

	private String PayTip = "";

	public String getPayTip() {
		return PayTip;
	}

	public void setPayTip(String payTip) {
		PayTip = payTip;
	}

	private String PayTipImage = "";

	public String getPayTipImage() {
		return PayTipImage;
	}

	public void setPayTipImage(String payTipImage) {
		PayTipImage = payTipImage;
	}

	private String PayPlusData = "";

	public String getPayPlusData() {
		return PayPlusData;
	}

	public void setPayPlusData(String payPlusData) {
		PayPlusData = payPlusData;
	}

	private String IPayNowAppID = "";

	public String getIPayNowAppID() {
		return IPayNowAppID;
	}

	public void setIPayNowAppID(String iPayNowAppID) {
		IPayNowAppID = iPayNowAppID;
	}

	private String IPayNowAppKey = "";

	public String getIPayNowAppKey() {
		return IPayNowAppKey;
	}

	public void setIPayNowAppKey(String iPayNowAppKey) {
		IPayNowAppKey = iPayNowAppKey;
	}

	private String PlusPara = "";

	public String getPlusPara() {
		return PlusPara;
	}

	public void setPlusPara(String plusPara) {
		PlusPara = plusPara;
	}

	/**
	 * WeixinPayType and AliPayType are public while the other pay-type fields are private, so
	 * these two can be changed without their setters.
	 */
	public Integer WeixinPayType = 0;

	public Integer getWeixinPayType() {
		return WeixinPayType;
	}

	public void setWeixinPayType(Integer weixinPayType) {
		WeixinPayType = weixinPayType;
	}

	public Integer AliPayType = 0;

	public Integer getAliPayType() {
		return AliPayType;
	}

	public void setAliPayType(Integer aliPayType) {
		AliPayType = aliPayType;
	}

	private Integer BankPayType = 0;

	public Integer getBankPayType() {
		return BankPayType;
	}

	public void setBankPayType(Integer bankPayType) {
		BankPayType = bankPayType;
	}

	private String PayGate = "";

	public String getPayGate() {
		return PayGate;
	}

	public void setPayGate(String payGate) {
		PayGate = payGate;
	}

	/**
	 * These three price strings, like gold and changdutime below, have no initializer and stay
	 * null until set, while most other String fields start empty.
	 */
	private String changdubaoprice;
	private String xiazaibaoprice;
	private String yuedubiprice;

	public String getChangdubaoprice() {
		return changdubaoprice;
	}

	public void setChangdubaoprice(String changdubaoprice) {
		this.changdubaoprice = changdubaoprice;
	}

	public String getXiazaibaoprice() {
		return xiazaibaoprice;
	}

	public void setXiazaibaoprice(String xiazaibaoprice) {
		this.xiazaibaoprice = xiazaibaoprice;
	}

	public String getYuedubiprice() {
		return yuedubiprice;
	}

	public void setYuedubiprice(String yuedubiprice) {
		this.yuedubiprice = yuedubiprice;
	}

	/**
	 * The defaults are held as text, not numbers, so callers must parse them before any
	 * arithmetic.
	 */
	private String ChangdubaoDefault = "2";

	public String getChangdubaoDefault() {
		return ChangdubaoDefault;
	}

	public void setChangdubaoDefault(String changdubaoDefault) {
		ChangdubaoDefault = changdubaoDefault;
	}

	private String XiazaibaoDefault = "3";

	public String getXiazaibaoDefault() {
		return XiazaibaoDefault;
	}

	public void setXiazaibaoDefault(String xiazaibaoDefault) {
		XiazaibaoDefault = xiazaibaoDefault;
	}

	private String YuedubiDefault = "3";

	public String getYuedubiDefault() {
		return YuedubiDefault;
	}

	public void setYuedubiDefault(String yuedubiDefault) {
		YuedubiDefault = yuedubiDefault;
	}

	// @付款选项链接
	private String PayReferer = "";

	public String getPayReferer() {
		return PayReferer;
	}

	public void setPayReferer(String payReferer) {
		PayReferer = payReferer;
	}

	/**
	 * No initializer, so getAttachData returns null until setAttachData is called.
	 */
	private AttachDataInfo AttachData;

	public AttachDataInfo getAttachData() {
		return AttachData;
	}

	public void setAttachData(AttachDataInfo attachData) {
		AttachData = attachData;
	}

	private String goldname = "";

	public String getGoldname() {
		return goldname;
	}

	public void setGoldname(String goldname) {
		this.goldname = goldname;
	}

	private String gold;

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	private String changdutime;

	public String getChangdutime() {
		return changdutime;
	}

	public void setChangdutime(String changdutime) {
		this.changdutime = changdutime;
	}
}
