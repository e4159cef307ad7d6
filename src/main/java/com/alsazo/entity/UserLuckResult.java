/*
 * Carries the outcome of one lucky-wheel draw from a SOAP reply: a ticket count, a result type and
 * message, the index, name and intro of the drawn item, and an optional BookInfo. The defaults
 * "Other", "无" and 0 stand until LoadElement overwrites them. The class is Serializable with a
 * fixed serialVersionUID.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class UserLuckResult implements Serializable,ISoapObjectElement {

	private static final long serialVersionUID = -22797170616304506L;
	private int userLuckTicket = 0;
	private String resultType = "Other";
	private String resultMessage = "无";
	// 幸运大转盘结果的序号
	private int LuckItemIndex = 0;
	private String LuckItemName = "无";
	private String LuckItemIntro = "无";
	private BookInfo LuckBookInfo=null;

	public int getUserLuckTicket() {
		return userLuckTicket;
	}

	public void setUserLuckTicket(int userLuckTicket) {
		this.userLuckTicket = userLuckTicket;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public int getLuckItemIndex() {
		return LuckItemIndex;
	}

	public void setLuckItemIndex(int luckItemIndex) {
		LuckItemIndex = luckItemIndex;
	}

	public String getLuckItemName() {
		return LuckItemName;
	}

	public void setLuckItemName(String luckItemName) {
		LuckItemName = luckItemName;
	}

	public String getLuckItemIntro() {
		return LuckItemIntro;
	}

	public void setLuckItemIntro(String luckItemIntro) {
		LuckItemIntro = luckItemIntro;
	}

	public void setLuckBookInfo(BookInfo luckBookInfo) {
		LuckBookInfo = luckBookInfo;
	}

	public BookInfo getLuckBookInfo() {
		return LuckBookInfo;
	}

	/**
	 * The six scalar properties are required. A missing or null one, or non-numeric text for
	 * UserLuckTicket or LuckItemIndex, throws before any book is read and leaves earlier fields
	 * set. The method returns false whether or not loading succeeded.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		setUserLuckTicket(Integer.parseInt(so.getProperty("UserLuckTicket").toString()));
		setResultType(so.getProperty("ResultType").toString());
		setResultMessage(so.getProperty("ResultMessage").toString());
		setLuckItemIndex(Integer.parseInt(so.getProperty("LuckItemIndex").toString()));
		setLuckItemName(so.getProperty("LuckItemName").toString());
		setLuckItemIntro(so.getProperty("LuckItemIntro").toString());
		if(so.hasProperty("LuckBookInfo")){
			// The cast sits outside the try, so a LuckBookInfo that is not a SoapObject throws to
			// the caller. Only an exception from creating or loading the BookInfo resets the book
			// to null.
			SoapObject bookSoap = (SoapObject)so.getProperty("LuckBookInfo");
			try {
				this.LuckBookInfo=new BookInfo();
				LuckBookInfo.LoadElement(bookSoap);
			} catch (Exception e) {
				LuckBookInfo=null;
			}
		}
		return false;
	}

	
}
