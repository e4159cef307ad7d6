/*
 * Serializable holder for a book download or recharge offer: book details, money amounts kept as
 * strings, a ticket, a pay type, prompt and button texts, and an optional BookShelfTopRecom. The
 * string fields default to preset text or empty strings rather than null, so their getters return
 * non-null values unless a setter stores null.
 */
package com.ralbezo.core.booklib.entity.book;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import java.io.Serializable;

public class BookDownInfo implements Serializable {
	 /**
	  * Defaults to "topay10", so an instance that is never filled in still reports that type.
	  */
	 private String DownType="topay10";
	    public String getDownType(){
	        return this.DownType;
	    }
	    public void setDownType(String downtype){
	        this.DownType=downtype;
	    }
	    /**
	     * Amounts stay strings here with no parsing, and callers that convert them must handle the
	     * empty default.
	     */
	    private String BookMoney="";
	    public String getBookMoney(){
	        return this.BookMoney;
	    }
	    public void setBookMoney(String bookmoney){
	        this.BookMoney=bookmoney;
	    }
	    private String DownMoney="";
	    public String getDownMoney(){
	        return  this.DownMoney;
	    }
	    public void setDownMoney(String downmoney){
	       this.DownMoney=downmoney;
	    }
	    private String UserMoney="";
	    public String getUserMoney(){
	        return this.UserMoney;
	    }
	    public void setUserMoney(String usermoney){
	        this.UserMoney=usermoney;
	    }
	    private String DownTicket="";
	    public String getDownTicket(){
	        return this.DownTicket;
	    }
	    public void setDownTicket(String downticket){
	        this.DownTicket=downticket;
	    }
	    private String DirectPayType="";
	    public String getDirectPayType(){
	        return this.DirectPayType;
	    }
	    public void setDirectPayType(String directpaytype){
	        this.DirectPayType=directpaytype;
	    }
	    private String PayMoney="";
	    public String getPayMoney(){
	        return this.PayMoney;
	    }
	    public void setPayMoney(String paymoney){
	       this.PayMoney=paymoney;
	    }
	    /**
	     * Default prompt text about a first-recharge bonus, returned until a setter replaces it.
	     */
	    private String PayTip="首次充值用户充值阅读币50元以上即可免费赠送价值百元下载包1个，当前更享额外50%阅读币赠送，多冲多送，机会仅此一次！";
	    public String getPayTip(){
	        return this.PayTip;
	    }
	    public void setPayTip(String paytip){
	        this.PayTip=paytip;
	    }
	    /**
	     * Default button label, meaning "recharge now".
	     */
	    private String PayBTNText="立即充值";
	    public String getPayBTNText(){
	        return this.PayBTNText;
	    }
	    public void setPayBTNText(String paybtntext){
	       this.PayBTNText=paybtntext;
	    }
	    private String BookName="";
	    public String getBookName(){
	    	return this.BookName;
	    }
	    public void setBookName(String bookName){
	    	this.BookName=bookName;
	    }
	    private String BookImg="";
	    public String getBookImg(){
	    	return this.BookImg;
	    }
	    public void setBookImg(String bookImg){
	    	this.BookImg=bookImg;
	    }
	    private String BookIntro="";
	    public String getBookIntro(){
	    	return this.BookIntro;
	    }
	    public void setBookIntro(String bookIntro){
	    	this.BookIntro=bookIntro;
	    }
	    private String BookLen="";
	    public String getBookLen(){
	    	return this.BookLen;
	    }
	    public void setBookLen(String bookLen){
	    	this.BookLen=bookLen;
	    }
	    /**
	     * Unlike the string fields, this starts null, so callers must check it before use.
	     */
	    private BookShelfTopRecom LibaoRecom=null;
	    public BookShelfTopRecom getLibaoRecom(){
	    	return this.LibaoRecom;
	    }
	    public void setLibaoRecom(BookShelfTopRecom libaoRecom){
	    	this.LibaoRecom=libaoRecom;
	    }
}
