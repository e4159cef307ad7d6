/*
 * Holds the outcome of a batch chapter purchase read from a SOAP reply: a result code, a message
 * and a user money amount. isSuccess maps the result code to a yes or no answer.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import org.ksoap2.serialization.SoapObject;

public class ChapterBatchBuyResult implements ISoapObjectElement {
	private String result="";
    private String buyMessage="";
    private Integer userMoney=0;
    
	public String getResult() {
		return result;
	}
	public void setResult(String value) {
		this.result = value;
	}
	public String getBuyMessage() {
		return buyMessage;
	}
	public void setBuyMessage(String buyMessage) {
		this.buyMessage = buyMessage;
	}
	public Integer getUserMoney() {
		return userMoney;
	}
	public void setUserMoney(Integer userMoney) {
		this.userMoney = userMoney;
	}
	
	/**
	 * Compares ignoring case, so "Success" also passes. A null result throws inside the try and
	 * yields false.
	 */
	public Boolean isSuccess()
	{
		//Result解释，success,notneedbuy,alreadybuy都算成功
		try
		{
			if (this.result.equalsIgnoreCase("success")||this.result.equalsIgnoreCase("notneedbuy")||this.result.equalsIgnoreCase("alreadybuy"))
			{
				return true;
			}
		}
		catch(Exception e){}
	    return false;
	}
	/**
	 * Returns false even when every field loads. A non-integer UserMoney throws after Result and
	 * BuyMessage are already set.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		this.setResult(so.getProperty("Result").toString());
		this.setBuyMessage(so.getProperty("BuyMessage").toString());
		this.setUserMoney(Integer.parseInt(so.getProperty("UserMoney").toString()));
		return false;
	}
}
