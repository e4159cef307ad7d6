/*
 * Carries one entry read from a SOAP object: numeric id, amount and status, display strings, a
 * colour, progress values and an optional nested BookShelfTopRecom action. The getters and setters
 * are plain field access. LoadElement fills the fields one property at a time, each guarded by
 * LeDuUtil.CheckSoapValid, so any property that fails that check leaves its field at the initial
 * value. QuanListInfo builds one of these for each element of its list.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class QuanInfo implements ISoapObjectElement{
	private int quanID = 0;
	public int getQuanID() {
		return quanID;
	}

	public void setQuanID(int quanID) {
		this.quanID = quanID;
	}

	public int getQuanMoney() {
		return quanMoney;
	}

	public void setQuanMoney(int quanMoney) {
		this.quanMoney = quanMoney;
	}

	public String getQuanUnit() {
		return quanUnit;
	}

	public void setQuanUnit(String quanUnit) {
		this.quanUnit = quanUnit;
	}

	public String getQuanType() {
		return quanType;
	}

	public void setQuanType(String quanType) {
		this.quanType = quanType;
	}

	public String getQuanDescription() {
		return quanDescription;
	}

	public void setQuanDescription(String quanDescription) {
		this.quanDescription = quanDescription;
	}

	public String getQuanCondition() {
		return quanCondition;
	}

	public void setQuanCondition(String quanCondition) {
		this.quanCondition = quanCondition;
	}

	public String getQuanIntro() {
		return quanIntro;
	}

	public void setQuanIntro(String quanIntro) {
		this.quanIntro = quanIntro;
	}

	public String getQuanTime() {
		return quanTime;
	}

	public void setQuanTime(String quanTime) {
		this.quanTime = quanTime;
	}

	
	private int quanMoney = 0;
	private String quanUnit = "";
	private String quanType = "";
	private String quanDescription = "";
	private String quanCondition = "";
	private String quanIntro = "";
	private String quanTime = "";
	
	/**
	 * Initial colour, kept when the SOAP data supplies no usable QuanColor.
	 */
	private String quanColor = "#46b0d8";
	public void setQuanColor(String quanColor) {
		this.quanColor = quanColor;
	}

	public String getQuanColor() {
		return quanColor;
	}

	private int quanStatus = 0;
	public void setQuanStatus(int quanStatus) {
		this.quanStatus = quanStatus;
	}

	public int getQuanStatus() {
		return quanStatus;
	}

	/**
	 * Starts true, and the ShowProgress conversion also uses true as its fallback.
	 */
	private boolean showProgress = true;
	
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	private int progress = 0;
	
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

	
	private String progressText = "";
	
	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public String getProgressText() {
		return progressText;
	}
	
	private String progressTitle = "";
	
	public void setProgressTitle(String progressTitle) {
		this.progressTitle = progressTitle;
	}

	public String getProgressTitle() {
		return progressTitle;
	}
	
	/**
	 * Stays null unless LoadElement finds a non-null QuanAction object.
	 */
	private BookShelfTopRecom quanAction = null;
	
	public void setQuanAction(BookShelfTopRecom quanAction) {
		this.quanAction = quanAction;
	}

	public BookShelfTopRecom getQuanAction() {
		return quanAction;
	}

	@Override
	public boolean LoadElement(SoapObject so) {
		// Numeric properties go through Integer.parseInt with no catch, so a non-numeric QuanID,
		// QuanMoney, QuanStatus or Progress throws out of this method. Fields assigned before that
		// point keep their new values, and later ones keep their old ones.
		if (LeDuUtil.CheckSoapValid(so,"QuanID"))
			setQuanID(Integer.parseInt(so.getProperty("QuanID").toString()));
		if (LeDuUtil.CheckSoapValid(so,"QuanMoney"))
			setQuanMoney(Integer.parseInt(so.getProperty("QuanMoney").toString()));
		if (LeDuUtil.CheckSoapValid(so,"QuanUnit"))
			setQuanUnit(so.getProperty("QuanUnit").toString());
		if (LeDuUtil.CheckSoapValid(so,"QuanType"))
			setQuanType(so.getProperty("QuanType").toString());
		if (LeDuUtil.CheckSoapValid(so,"QuanIntro"))
			setQuanIntro(so.getProperty("QuanIntro").toString());
		if (LeDuUtil.CheckSoapValid(so,"QuanCondition"))
			setQuanCondition(so.getProperty("QuanCondition").toString());
		if (LeDuUtil.CheckSoapValid(so,"QuanDescription"))
			setQuanDescription(so.getProperty("QuanDescription").toString());
		if (LeDuUtil.CheckSoapValid(so,"QuanTime"))
			setQuanTime(so.getProperty("QuanTime").toString());
		if (LeDuUtil.CheckSoapValid(so,"QuanColor"))
			setQuanColor(so.getProperty("QuanColor").toString());
		if (LeDuUtil.CheckSoapValid(so,"QuanStatus"))
			setQuanStatus(Integer.parseInt(so.getProperty("QuanStatus").toString()));
		
		// The text is converted by getBoolValue with true as fallback, matching the field's
		// initial value.
		if (LeDuUtil.CheckSoapValid(so,"ShowProgress"))
			setShowProgress(LeDuUtil.getBoolValue(so.getProperty("ShowProgress").toString(), true));
		
		if (LeDuUtil.CheckSoapValid(so,"Progress"))
			setProgress(Integer.parseInt(so.getProperty("Progress").toString()));
		
		if (LeDuUtil.CheckSoapValid(so,"ProgressText"))
			setProgressText(so.getProperty("ProgressText").toString());
		if (LeDuUtil.CheckSoapValid(so,"ProgressTitle"))
			setProgressTitle(so.getProperty("ProgressTitle").toString());
		if (LeDuUtil.CheckSoapValid(so,"QuanAction")) {
			// The property is cast to SoapObject. The null check then skips building the action,
			// which leaves quanAction as it was.
			SoapObject obj = (SoapObject) so.getProperty("QuanAction");
			if (obj != null) {
				BookShelfTopRecom action = new BookShelfTopRecom();
				action.LoadElement(obj);
				setQuanAction(action);
			}
		}
		// Returns true whenever parsing finishes without an exception.
		return true;
	}
	
}
