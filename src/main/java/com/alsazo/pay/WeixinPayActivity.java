/*
 * Fills in BasicPayActivity's header title and pay-type code 1019 for UserPay.
 */
package com.alsazo.pay;

public  class WeixinPayActivity extends BasicPayActivity {
	@Override
	public String SetPayTitle(){
		return "微信支付";
	}
	@Override
	public Integer SetPayType(){
		return 1019;
	}
}
