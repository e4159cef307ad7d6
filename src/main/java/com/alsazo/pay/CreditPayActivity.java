/*
 * Fills in BasicPayActivity's header title and pay-type code 1012 for UserPay.
 */
package com.alsazo.pay;

public  class CreditPayActivity extends BasicPayActivity {
	@Override
	public String SetPayTitle(){
		return "信用卡支付";
	}
	@Override
	public Integer SetPayType(){
		return 1012;
	}
}
