/*
 * Serializable price details for a book. The price type, user balance, book price, begin chapter
 * name and gold name are strings that default to empty, and the per-chapter price list starts
 * null.
 */
package com.ralbezo.core.booklib.entity.book;

import com.ralbezo.core.booklib.entity.ChapterPriceList;

import java.io.Serializable;
import java.util.List;

public class BookPriceInfo implements Serializable {
	private String PriceType="";
	public String getPriceType(){
		return this.PriceType;
	}
	public void setPriceType(String priceType){
		this.PriceType=priceType;
	}
	private String UserMoney="";
	public String getUserMoney(){
		return this.UserMoney;
	}
	public void setUserMoney(String userMoney){
		this.UserMoney=userMoney;
	}
	private String BookPrice="";
	public String getBookPrice(){
		return this.BookPrice;
	}
	public void setBookPrice(String bookPrice){
		this.BookPrice=bookPrice;
	}
	/**
	 * Shares its name with its element type. Type positions such as the generic argument still
	 * resolve to the class, but a bare ChapterPriceList in an expression in this class means this
	 * field.
	 */
	private List<ChapterPriceList> ChapterPriceList=null;
	public List<ChapterPriceList> getChapterPriceList(){
		return this.ChapterPriceList;
	}
	public void setChapterPriceList(List<ChapterPriceList> chapterPriceList){
		this.ChapterPriceList=chapterPriceList;
	}
	private String BeginChapterName="";
	public String getBeginChapterName(){
		return this.BeginChapterName;
	}
	public void setBeginChapterName(String beginChapterName){
		this.BeginChapterName=beginChapterName;
	}
	private String GoldName="";
	public String getGoldName(){
		return this.GoldName;
	}
	public void setGoldName(String goldName){
		this.GoldName=goldName;
	}
}
