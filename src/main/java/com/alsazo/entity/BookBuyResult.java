/*
 * Holds the outcome of a book purchase as parsed from a ksoap2 SoapObject. LoadElement fills the
 * fields, and BuySuccess then counts both a "success" and an "alreadybuy" result, compared
 * case-insensitively, as a successful purchase.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import org.ksoap2.serialization.SoapObject;

public class BookBuyResult implements ISoapObjectElement {
	/**
	 * The default "Other" keeps BuySuccess false until LoadElement reads a real result.
	 */
	private String buyResult="Other";
	private int userNewMoney=0;
	private String buyMessage="未知错误";
	private String orderNO="0";
    public String getOrderNO() {
		return orderNO;
	}
	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}
	public boolean BuySuccess(){
    	return (buyResult.equalsIgnoreCase("success")||buyResult.equalsIgnoreCase("alreadybuy"));
    }
	public String getBuyResult() {
		return buyResult;
	}
	public void setBuyResult(String buyResult) {
		this.buyResult = buyResult;
	}
	public int getUserNewMoney() {
		return userNewMoney;
	}
	public void setUserNewMoney(int userNewMoney) {
		this.userNewMoney = userNewMoney;
	}
	public String getBuyMessage() {
		return buyMessage;
	}
	public void setBuyMessage(String buyMessage) {
		this.buyMessage = buyMessage;
	}
	@Override
	public boolean LoadElement(SoapObject so) {
		// BookBuyResult, UserMoney and BuyMessage are read unconditionally. Any exception while
		// reading them, such as Integer.parseInt on a non-integer UserMoney, is caught and makes
		// the method return false. Fields set before the failure keep their new values, and
		// OrderNO is optional, keeping "0" when absent.
		boolean result=true;
		try {
			this.setBuyResult(so.getProperty("BookBuyResult").toString());
			int usermoney=Integer.parseInt(so.getProperty("UserMoney").toString());
			this.setUserNewMoney(usermoney);
			this.setBuyMessage(so.getProperty("BuyMessage").toString());
			if(so.hasProperty("OrderNO")){
				this.setOrderNO(so.getProperty("OrderNO").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
		}
		return result;
	}
}
