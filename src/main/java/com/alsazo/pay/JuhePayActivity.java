/*
 * Fills in BasicPayActivity's header title and pay-type code 1018 for UserPay.
 */
package com.alsazo.pay;

public  class JuhePayActivity extends BasicPayActivity {
	@Override
	public String SetPayTitle(){
		return "聚合支付";
	}
	@Override
	public Integer SetPayType(){
		return 1018;
	}
}
