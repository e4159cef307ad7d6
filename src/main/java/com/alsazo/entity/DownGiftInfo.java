/*
 * Holds reward and gift details read from a SOAP reply: an alert text, three counters kept as
 * strings, a next-draw time and a list of app entries. LoadElement fills each scalar only when
 * LeDuUtil.CheckSoapValid accepts its property, and builds one AppItemInfo per child of AppList.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class DownGiftInfo implements ISoapObjectElement {
	
	private String topAlarmInfo="";
	/**
	 * The counters are strings defaulting to "0", and any text the reply sends is stored unparsed.
	 */
	private String changDuDayCount="0";
	private String huaFeiSum="0";
	private String ticketCount="0";
	private String nextLuckTime="";
	private List<AppItemInfo> appList=new ArrayList<AppItemInfo>();

	public String getTopAlarmInfo() {
		return topAlarmInfo;
	}

	public void setTopAlarmInfo(String topAlarmInfo) {
		this.topAlarmInfo = topAlarmInfo;
	}

	public String getChangDuDayCount() {
		return changDuDayCount;
	}

	public void setChangDuDayCount(String changDuDayCount) {
		this.changDuDayCount = changDuDayCount;
	}

	public String getHuaFeiSum() {
		return huaFeiSum;
	}

	public void setHuaFeiSum(String huaFeiSum) {
		this.huaFeiSum = huaFeiSum;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getNextLuckTime() {
		return nextLuckTime;
	}

	public void setNextLuckTime(String nextLuckTime) {
		this.nextLuckTime = nextLuckTime;
	}

	public  List<AppItemInfo> getAppList() {
		return appList;
	}

	public void setAppList( List<AppItemInfo> appList) {
		this.appList = appList;
	}

	/**
	 * The reply property TicketNum fills ticketCount, so the two names differ. Properties that
	 * CheckSoapValid rejects keep their defaults or earlier values. Returns true whether or not
	 * AppList is present.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		if(LeDuUtil.CheckSoapValid(so, "TopAlarmInfo"))
		{
			this.setTopAlarmInfo(so.getProperty("TopAlarmInfo").toString());
		}
		if(LeDuUtil.CheckSoapValid(so, "ChangDuDayCount"))
		{
			this.setChangDuDayCount(so.getProperty("ChangDuDayCount").toString());
		}
		if(LeDuUtil.CheckSoapValid(so, "HuaFeiSum"))
		{
			this.setHuaFeiSum(so.getProperty("HuaFeiSum").toString());
		}
		if(LeDuUtil.CheckSoapValid(so, "TicketNum"))
		{
			this.setTicketCount(so.getProperty("TicketNum").toString());
		}
		if(LeDuUtil.CheckSoapValid(so, "NextLuckTime"))
		{
			this.setNextLuckTime(so.getProperty("NextLuckTime").toString());
		}
		// AppList entries are appended to the existing list without clearing it first, so loading
		// the same object twice doubles the app entries. Each child must be a SoapObject, or the
		// cast throws.
		if(so.hasProperty("AppList"))
		{
			SoapObject applist=(SoapObject)so.getProperty("AppList");
			for(int i=0;i<applist.getPropertyCount();i++)
			{
				SoapObject confso=(SoapObject)applist.getProperty(i);
				AppItemInfo confinfo=new AppItemInfo();
				confinfo.LoadElement(confso);
				
				this.appList.add(confinfo);
			}
			return true;
		}
		return true;
	}

}
