/*
 * Describes one alert dialog as plain data: its title, body text, dialog kind, icon kind, button
 * captions, optional image and a listener for the buttons. The static Build methods start from the
 * constructor defaults and overwrite only the fields each dialog kind needs. The fluent setters
 * for buttons, image and listener return the same instance, so calls can be chained, as
 * AppNotification does for its confirm dialog.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.IAlertDialogListener;

import java.io.Serializable;

public class AlertDialogInfo implements Serializable{
	private static final long serialVersionUID = -7169849770086612741L;
	private String title;
	private AlertDialogTypeEnum alertDialogType;
	private AlertDialogPicTypeEnum alertDialogPicType;
	private String alertIntro;
	
	public String getTitle() {
		return title;
	}
 
	public void setTitle(String title) {
		this.title = title;
	}
 
	public AlertDialogTypeEnum getAlertDialogType() {
		return alertDialogType;
	}
 
	public void setAlertDialogType(AlertDialogTypeEnum alertDialogType) {
		this.alertDialogType = alertDialogType;
	}

	public AlertDialogPicTypeEnum getAlertDialogPicType() {
		return alertDialogPicType;
	}
 
	public void setAlertDialogPicType(AlertDialogPicTypeEnum alertDialogPicType) {
		this.alertDialogPicType = alertDialogPicType;
	}
	
	public String getAlertIntro() {
		return alertIntro;
	}
 
	public void setAlertIntro(String alertIntro) {
		this.alertIntro = alertIntro;
	}
	
	/**
	 * Defaults give a Notice dialog with a Question icon, a fixed Chinese title and body, and no
	 * button captions (an empty array, not null). The image string is empty and there is no
	 * listener, so a caller that sets nothing still gets usable values.
	 */
	public AlertDialogInfo(){
		this.title = "提示";
		alertDialogType = AlertDialogTypeEnum.Notice;
		alertDialogPicType = AlertDialogPicTypeEnum.Question;
		alertIntro = "提示框信息";
		bTNText = new String[0];
		alertImage = "";
		dialogListener = null;
	} 
	
	private String[] bTNText;
	
	public AlertDialogInfo  setBTNText(String[] btn){
		bTNText = btn;
		return this;
	}
	public String[] getBTNText(){
		return bTNText;
	}
	
	private String alertImage;	
 
	public AlertDialogInfo  setAlertImage(String alertimage){
		alertImage = alertimage;
		return this;
	}
	public String getAlertImage(){
		return alertImage;
	}
	
	
	private IAlertDialogListener dialogListener;	
	
	public AlertDialogInfo  setDialogListener(IAlertDialogListener dialoglistener){
		dialogListener = dialoglistener;
		return this;
	}
	public IAlertDialogListener getDialogListener(){
		return dialogListener;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * The constructor picks Question; the Build methods pick Notice, Question or the caller's
	 * value.
	 */
	public static enum AlertDialogPicTypeEnum {
	    Success, Error, Question,Notice,Gone
	}
	
	public static enum AlertDialogTypeEnum {
	    Notice,OneBTN,Confirm
	}
	/**
	 * A Notice dialog with a caller-chosen icon; the button captions, image and listener stay at
	 * their constructor defaults.
	 */
	public static AlertDialogInfo BuildNoticeAlertDialog(AlertDialogPicTypeEnum pictype,String mtitle,String mnotice){
		AlertDialogInfo adi = new AlertDialogInfo();
		adi.setTitle(mtitle);
		adi.setAlertIntro(mnotice);
		adi. setAlertDialogPicType(pictype);  
		adi. setAlertDialogType(AlertDialogTypeEnum.Notice);
		return adi;
	}
	public static AlertDialogInfo BuildNoticeAlertDialog(String mtitle,String mnotice){
		AlertDialogInfo adi = new AlertDialogInfo();
		adi.setTitle(mtitle);
		adi.setAlertIntro(mnotice);
		adi. setAlertDialogPicType(AlertDialogPicTypeEnum.Notice);  
		adi. setAlertDialogType(AlertDialogTypeEnum.Notice);
		return adi;
	}
	/**
	 * A Confirm dialog with a Question icon; callers that need custom captions or a listener chain
	 * setBTNText and setDialogListener on the result.
	 */
	public static AlertDialogInfo BuildConfirmAlertDialog(String mtitle,String mcontent){
		AlertDialogInfo adi = new AlertDialogInfo();
		adi.setTitle(mtitle);
		adi.setAlertIntro(mcontent);
		adi. setAlertDialogPicType(AlertDialogPicTypeEnum.Question);  
		adi. setAlertDialogType(AlertDialogTypeEnum.Confirm);
		return adi;
	}
	/**
	 * Only the title and image are set here; the body text keeps the constructor's default string.
	 */
	public static AlertDialogInfo BuildImageAlertDialog(String mtitle,String mimageurl){
		AlertDialogInfo adi = new AlertDialogInfo();
		adi.setTitle(mtitle);
		adi. setAlertDialogPicType(AlertDialogPicTypeEnum.Notice);  
		adi. setAlertDialogType(AlertDialogTypeEnum.Notice);
		adi. setAlertImage(mimageurl);
		return adi;
	}
 
	
	
}
