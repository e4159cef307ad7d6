/*
 * Fills in BasicPayActivity's header title and pay-type code 1011 for UserPay.
 */
package com.alsazo.pay;

public  class BankPayActivity extends BasicPayActivity {
	@Override
	public String SetPayTitle(){
		return "储蓄卡支付";
	}
	@Override
	public Integer SetPayType(){
		return 1011;
	}
}
