/*
 * Fills in BasicPayActivity's header title and pay-type code 1023 for UserPay.
 */
package com.alsazo.pay;

public  class YeepayActivity extends BasicPayActivity {
	@Override
	public String SetPayTitle(){
		return "易宝支付";
	}
	@Override
	public Integer SetPayType(){
		return 1023;
	}
}
