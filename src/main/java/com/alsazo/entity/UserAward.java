/*
 * Describes a reward given to a user, as read from a SOAP reply: whether credit was awarded, its
 * type, the amount as text, and a message. The type starts as a fixed label and the amount as "0".
 * LoadElement replaces only the keys the reply carries.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class UserAward implements ISoapObjectElement {
	
	private Boolean  hasAwardCredit=false;
	private String awardType="乐读币";
	private String awardNumber="0";
	private String awardMessage="";
	
	
	public Boolean getHasAwardCredit() {
		return hasAwardCredit;
	}

	public void setHasAwardCredit(Boolean hasAwardCredit) {
		this.hasAwardCredit = hasAwardCredit;
	}

	public String getAwardType() {
		return awardType;
	}

	public void setAwardType(String awardType) {
		this.awardType = awardType;
	}

	public String getAwardNumber() {
		return awardNumber;
	}

	public void setAwardNumber(String awardNumber) {
		this.awardNumber = awardNumber;
	}

	public String getAwardMessage() {
		return awardMessage;
	}

	public void setAwardMessage(String awardMessage) {
		this.awardMessage = awardMessage;
	}

	/**
	 * Each key is copied only when present, and AwardNumber stays text rather than being parsed.
	 * The method returns false even when every key loaded, so its result does not report success.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		if(so.hasProperty("HasAwardCredit")){
			setHasAwardCredit(LeDuUtil.getBoolValue(so.getProperty("HasAwardCredit").toString(),false));
		}
		if(so.hasProperty("AwardType")){
			setAwardType(so.getProperty("AwardType").toString());
		}
		if(so.hasProperty("AwardNumber")){
			setAwardNumber(so.getProperty("AwardNumber").toString());
		}
		if(so.hasProperty("AwardMessage")){
			setAwardMessage(so.getProperty("AwardMessage").toString());
		}
		return false;
	}

}
