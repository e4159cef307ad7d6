/*
 * Serializable holder for one chapter price option: name, current and original price, discount,
 * discount image and buy type, all kept as strings with no parsing or checks.
 */
package com.ralbezo.core.booklib.entity;

import java.io.Serializable;

public class ChapterPriceList implements Serializable {
	/**
	 * Every field starts as an empty string, so getters return "" rather than null unless a setter
	 * stores null.
	 */
	private String PriceName="";		//价格名称
	private String ChapterPrice="";		//本次的价格
	private String DiscountImg="";		//打折图片
	private String BuyType="";
	//原价
	private String OriginPrice="";
	private String Discount="";
	public String getPriceName() {
		return PriceName;
	}
	public void setPriceName(String priceName) {
		PriceName = priceName;
	}
	public String getChapterPrice() {
		return ChapterPrice;
	}
	public void setChapterPrice(String chapterPrice) {
		ChapterPrice = chapterPrice;
	}
	public String getDiscountImg() {
		return DiscountImg;
	}
	public void setDiscountImg(String discountImg) {
		DiscountImg = discountImg;
	}
	public String getBuyType() {
		return BuyType;
	}
	public void setBuyType(String buyType) {
		BuyType = buyType;
	}
	public String getOriginPrice() {
		return OriginPrice;
	}
	public void setOriginPrice(String originPrice) {
		OriginPrice = originPrice;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	
		
}
