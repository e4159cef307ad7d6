/*
 * Holds the purchase terms for a chapter read from a SOAP reply: monthly-plan and need-to-buy
 * flags, a message, optional pay flag and user money, and a list of named discounts. LoadElement
 * rebuilds the discount list from the reply on each call, while the two optional fields keep their
 * previous values when absent.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ChapterBuyPriceInfo  implements ISoapObjectElement{
	private Boolean isBaoYue = false;
	private Boolean needbuy = false;
	private String buymessage = "" ;
	private Boolean isToPay = false ;
	private Integer userMoney=0;
	private List<DiscountInfo> discountInfos=new ArrayList<DiscountInfo>();
	
	public Boolean getIsBaoYue() {
		return isBaoYue;
	}

	public void setIsBaoYue(Boolean isBaoYue) {
		this.isBaoYue = isBaoYue;
	}
	
	public List<DiscountInfo> getDiscountInfos() {
		return discountInfos;
	}

	public void setDiscountInfos(List<DiscountInfo> discountInfos) {
		this.discountInfos = discountInfos;
	}
	public void setNeedbuy(Boolean needbuy) {
		this.needbuy = needbuy;
	}

	public Boolean getNeedbuy() {
		return needbuy;
	}

	public void setBuymessage(String buymessage) {
		this.buymessage = buymessage;
	}

	public String getBuymessage() {
		return buymessage;
	}

	public void setIsToPay(Boolean isToPay) {
		this.isToPay = isToPay;
	}

	public Boolean getIsToPay() {
		return isToPay;
	}
	
	public void setUserMoney(Integer userMoney) {
		this.userMoney = userMoney;
	}

	public Integer getUserMoney() {
		return userMoney;
	}

	/**
	 * IsBaoYue is trimmed and lower-cased, so "True " counts as true. NeedBuy goes through
	 * getBoolValue with false as the fallback. DiscountList is required, and each child must be a
	 * SoapObject with Name, Discount and DiscountType, or a cast or parse exception reaches the
	 * caller. Always returns false.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		this.setIsBaoYue(so.getProperty("IsBaoYue").toString().trim().toLowerCase().equals("true"));
		this.setNeedbuy(LeDuUtil.getBoolValue(so.getProperty("NeedBuy").toString(), false));
		this.setBuymessage(so.getProperty("BuyMessage").toString());
		// A fresh list replaces the old one, so reloading the same object does not append
		// duplicate discounts.
		this.discountInfos=new ArrayList<DiscountInfo>();
		SoapObject discountList=(SoapObject)so.getProperty("DiscountList");
		for(int i=0;i<discountList.getPropertyCount();i++)
		{
			DiscountInfo discountInfo=new DiscountInfo();
			SoapObject discountSo=(SoapObject)discountList.getProperty(i);
			discountInfo.setName(discountSo.getProperty("Name").toString());
			discountInfo.setDiscount(Integer.parseInt(discountSo.getProperty("Discount").toString()));
			discountInfo.setDiscountType((Integer.parseInt(discountSo.getProperty("DiscountType").toString())));
		    this.discountInfos.add(discountInfo);
		}
		// IsToPay and UserMoney are read only when present; otherwise their defaults or earlier
		// values stay.
		if (so.hasProperty("IsToPay"))
        {
        	this.setIsToPay(LeDuUtil.getBoolValue(so.getProperty("IsToPay").toString(), false));
        }
		if (so.hasProperty("UserMoney"))
        {
        	this.setUserMoney(Integer.parseInt(so.getProperty("UserMoney").toString()));
        }
		return false;
	}
	
	/**
	 * Non-static inner class, so each DiscountInfo needs an enclosing ChapterBuyPriceInfo
	 * instance, as in LoadElement. Its field defaults are overwritten there from each discount
	 * entry.
	 */
	public class DiscountInfo
	{
		private String name="订阅后10章";
		private int discount=95;//折扣率打95折
		private int discountType=1;//折扣分类，1：订阅后10章
		public DiscountInfo()
		{
			
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getDiscount() {
			return discount;
		}
		public void setDiscount(int discount) {
			this.discount = discount;
		}
		public int getDiscountType() {
			return discountType;
		}
		public void setDiscountType(int discountType) {
			this.discountType = discountType;
		}
		
	}
}
