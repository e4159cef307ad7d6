/*
 * Holds a user's lucky-draw state, filled from a SOAP reply: a ticket count, a user count, and a
 * history of draws as nickname and result pairs. The class and its history items implement
 * Serializable, so an instance can be serialized with its history list.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UserLuckInfo implements Serializable,ISoapObjectElement {

	private static final long serialVersionUID = 8966160080741636312L;
	private int userLuckTicket=0;
	private int userCount = 0;
	private List<LuckHistoryInfo> luckHistory = new ArrayList<LuckHistoryInfo>();

	public int getUserLuckTicket() {
		return userLuckTicket;
	}
	
	public void setUserLuckTicket(int userLuckTicket) {
		this.userLuckTicket = userLuckTicket;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public List<LuckHistoryInfo> getLuckHistory() {
		return luckHistory;
	}

	public void setLuckHistory(List<LuckHistoryInfo> luckHistory) {
		this.luckHistory = luckHistory;
	}

	/**
	 * A non-static inner class, so each item is tied to its owning UserLuckInfo and carries that
	 * reference when serialized.
	 */
	public class LuckHistoryInfo implements Serializable {
		private String nickName = "";
		private String luckResult = "";

		public String getLuckResult() {
			return luckResult;
		}

		public void setLuckResult(String luckResult) {
			this.luckResult = luckResult;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getNickName() {
			return nickName;
		}
	}

	/**
	 * UserCount and UserLuckTicket are required and parsed with Integer.parseInt, so a missing,
	 * null or non-numeric value throws to the caller. History items are appended to the existing
	 * list, so loading twice on one instance doubles the entries. Each child must be a SoapObject
	 * with NickName and LuckResult. The method returns false even on success.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		setUserCount(Integer.parseInt(so.getProperty("UserCount").toString()));
		setUserLuckTicket(Integer.parseInt(so.getProperty("UserLuckTicket").toString()));
		if(so.hasProperty("LuckHistory")){
			LuckHistoryInfo lhi;
			SoapObject ts = (SoapObject)so.getProperty("LuckHistory");
			// Children are read by index from 0 to getPropertyCount() minus 1, so an empty
			// LuckHistory adds nothing.
			Integer historyCount=ts.getPropertyCount();
			for( int m=0;m<historyCount;m++){
				SoapObject item = (SoapObject)ts.getProperty(m);
				lhi=new LuckHistoryInfo();
				lhi.setNickName(item.getProperty("NickName").toString());
				lhi.setLuckResult(item.getProperty("LuckResult").toString());
				luckHistory.add(lhi);
			}
		}
		return false;
	}

}
