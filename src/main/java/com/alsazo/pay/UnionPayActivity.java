/*
 * Fills in BasicPayActivity's header title and pay-type code 1020 for UserPay.
 */
package com.alsazo.pay;

public  class UnionPayActivity extends BasicPayActivity {
	@Override
	public String SetPayTitle(){
		return "网银支付";
	}
	@Override
	public Integer SetPayType(){
		return 1020;
	}
}
