/*
 * Carries the outcome of a top-up: a success flag, error text, the amount just added and the
 * resulting balance with its unit, through plain getters and setters with no loading logic.
 */
package com.alsazo.entity;

public class UserPayResult {
	/**
	 * Starts as failure with empty text and zero amounts, so an instance that is never filled
	 * reads as a failed top-up.
	 */
	private boolean IsSuccess=false;
	private String ErrorMessageString="";
	
	private int RechargeMoney=0;
	private int TotalMoney=0;
	private String MoneyUnit="乐读币";
	
	
	public boolean isIsSuccess() {
		return IsSuccess;
	}
	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}
	public String getErrorMessageString() {
		return ErrorMessageString;
	}
	public void setErrorMessageString(String errorMessageString) {
		ErrorMessageString = errorMessageString;
	}
	public int getRechargeMoney() {
		return RechargeMoney;
	}
	public void setRechargeMoney(int rechargeMoney) {
		RechargeMoney = rechargeMoney;
	}
	public int getTotalMoney() {
		return TotalMoney;
	}
	public void setTotalMoney(int totalMoney) {
		TotalMoney = totalMoney;
	}
	public String getMoneyUnit() {
		return MoneyUnit;
	}
	public void setMoneyUnit(String moneyUnit) {
		MoneyUnit = moneyUnit;
	}

}
