/*
 * Carries the download and payment terms for a book, as parsed from a SoapObject, and is
 * Serializable. LoadElement copies each named property only when it is present, so absent
 * properties keep the field defaults below. A nested DownBookInfo object is handed to BookInfo's
 * own SoapObject loader to build the attached book.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class BookDownloadInfo implements ISoapObjectElement, Serializable{
	private static final long serialVersionUID = -8149565122484712820L;
	/**
	 * The default "topay" stays in place when the response carries no BuyType.
	 */
	private String buyType="topay";
	private Integer downTicket=0;
	private Integer userMoney=0;
	private Integer downMoney=0;
	private Integer bookMoney=0;
	private String downPara="";
	private String downMessage="";
	private BookInfo downBookInfo=null;
	
	public String getBuyType() {
		return buyType;
	}
	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}
	public Integer getDownTicket() {
		return downTicket;
	}
	public void setDownTicket(Integer downTicket) {
		this.downTicket = downTicket;
	}
	public Integer getUserMoney() {
		return userMoney;
	}
	public void setUserMoney(Integer userMoney) {
		this.userMoney = userMoney;
	}
	public Integer getDownMoney() {
		return downMoney;
	}
	public void setDownMoney(Integer downMoney) {
		this.downMoney = downMoney;
	}
	public Integer getBookMoney() {
		return bookMoney;
	}
	public void setBookMoney(Integer bookMoney) {
		this.bookMoney = bookMoney;
	}
	public String getDownPara() {
		return downPara;
	}
	public void setDownPara(String downPara) {
		this.downPara = downPara;
	}
	public String getDownMessage() {
		return downMessage;
	}
	public void setDownMessage(String downMessage) {
		this.downMessage = downMessage;
	}
	@Override
	public boolean LoadElement(SoapObject so) {
		// The Integer fields go through Integer.parseInt outside any try block, so a present but
		// non-numeric value throws NumberFormatException out of this method. Only the DownBookInfo
		// step below is guarded.
		if(so.hasProperty("BuyType"))
			this.setBuyType(so.getProperty("BuyType").toString());
		if(so.hasProperty("DownTicket"))
		this.setDownTicket(Integer.parseInt(so.getProperty("DownTicket").toString()));
		if(so.hasProperty("UserMoney"))
		this.setUserMoney(Integer.parseInt(so.getProperty("UserMoney").toString()));
		if(so.hasProperty("DownMoney"))
		this.setDownMoney(Integer.parseInt(so.getProperty("DownMoney").toString()));
		if(so.hasProperty("BookMoney"))
		this.setBookMoney(Integer.parseInt(so.getProperty("BookMoney").toString()));
		if(so.hasProperty("DownPara"))
		this.setDownPara(so.getProperty("DownPara").toString());
		if(so.hasProperty("DownMessage"))
		this.setDownMessage(so.getProperty("DownMessage").toString());

		// Any failure while casting or loading the nested object is swallowed, for example a
		// required BookInfo property that is missing. In that case setDownBookInfo is skipped and
		// downBookInfo keeps its previous value, null on a fresh instance.
		if(so.hasProperty("DownBookInfo")){
			try {
				SoapObject sob=(SoapObject)so.getProperty("DownBookInfo");
				BookInfo bi=new BookInfo();
				bi.LoadElement(sob);
				this.setDownBookInfo(bi);
			} catch (Exception e) {
			}
		}
		return false;
	}
	public void setDownBookInfo(BookInfo downBookInfo) {
		this.downBookInfo = downBookInfo;
	}
	public BookInfo getDownBookInfo() {
		return downBookInfo;
	}
}
