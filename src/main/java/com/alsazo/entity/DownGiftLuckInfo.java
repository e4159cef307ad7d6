/*
 * Holds one gift luck draw result read from a SOAP response: several string counters, a phone
 * value, two time strings, a list of result strings and a list of DownGiftLuckLogInfo entries. The
 * constructor fills fixed defaults, and LoadElement then overwrites only what the SoapObject
 * carries. The getters hand out the stored objects themselves, including both lists. A later load
 * assigns fresh lists, so a list a caller already holds does not change.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class DownGiftLuckInfo implements ISoapObjectElement {
    private String huaFei;
    private String huaFeiSum;
    private String ticketCount;
    private String userPhone;

    private String thisLuckTime;
    private String nextLuckTime;

    private List<String> luckResult;
    private List<DownGiftLuckLogInfo> luckLog;

    /**
     * Until a load or setter replaces them, every getter returns non-null values: the counters are
     * "0", the phone is empty, both times share one fixed timestamp string and the lists are
     * empty.
     */
    public DownGiftLuckInfo(){
        huaFei="0";
        huaFeiSum="0";
        ticketCount="0";
        userPhone="";

        thisLuckTime="2015-01-01 10:00:00";
        nextLuckTime="2015-01-01 10:00:00";

        luckResult=new ArrayList<String>();
        luckLog=new ArrayList<DownGiftLuckLogInfo>();
    }

    public String getHuaFei() {
        return huaFei;
    }

    public void setHuaFei(String huaFei) {
        this.huaFei = huaFei;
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

    public String getThisLuckTime() {
        return thisLuckTime;
    }

    public void setThisLuckTime(String thisLuckTime) {
        this.thisLuckTime = thisLuckTime;
    }

    public String getNextLuckTime() {
        return nextLuckTime;
    }

    public void setNextLuckTime(String nextLuckTime) {
        this.nextLuckTime = nextLuckTime;
    }

    public List<String> getLuckResult() {
        return luckResult;
    }

    public void setLuckResult(List<String> luckResult) {
        this.luckResult = luckResult;
    }

    public List<DownGiftLuckLogInfo> getLuckLog() {
        return luckLog;
    }

    public void setLuckLog(List<DownGiftLuckLogInfo> luckLog) {
        this.luckLog = luckLog;
    }

    public void setUserPhone(String userPhone){
        this.userPhone=userPhone;
    }

    public String getUserPhone(){
        return this.userPhone;
    }

    @Override
    public boolean LoadElement(SoapObject so) {
        try{
            // A scalar is overwritten only when LeDuUtil.CheckSoapValid accepts its property.
            // Otherwise the earlier value, such as the constructor default, stays.
            if(LeDuUtil.CheckSoapValid(so,"HuaFei"))
                this.setHuaFei(so.getProperty("HuaFei").toString());

            if(LeDuUtil.CheckSoapValid(so, "HuaFeiSum"))
                this.setHuaFeiSum(so.getProperty("HuaFeiSum").toString());

            if(LeDuUtil.CheckSoapValid(so,"TicketCount"))
                this.setTicketCount(so.getProperty("TicketCount").toString());

            if(LeDuUtil.CheckSoapValid(so,"ThisLuckTime"))
                this.setThisLuckTime(so.getProperty("ThisLuckTime").toString());

            if(LeDuUtil.CheckSoapValid(so,"NextLuckTime"))
                this.setNextLuckTime(so.getProperty("NextLuckTime").toString());

            if(LeDuUtil.CheckSoapValid(so,"UserPhone"))
                this.setUserPhone(so.getProperty("UserPhone").toString());

            // A present LuckResult replaces the list with a new one that holds the string form of
            // each child, in order. When LuckResult is absent, the previous list is kept.
            if(so.hasProperty("LuckResult")){
                SoapObject _luckresult =(SoapObject) so.getProperty("LuckResult");
                Integer _luckcount = _luckresult.getPropertyCount();

                luckResult = new ArrayList<String>();
                for (int i = 0; i < _luckcount; i++) {
                    luckResult.add(_luckresult.getProperty(i).toString());
                }
            }

            if(so.hasProperty("LuckLog")){
                SoapObject _luckLog=(SoapObject) so.getProperty("LuckLog");
                Integer _luckLogRecord=_luckLog.getPropertyCount();

                // The new list is assigned before the loop. If the child at index 2 fails to cast
                // or load, the catch below leaves luckLog holding only the entries for indexes 0
                // and 1.
                luckLog=new ArrayList<DownGiftLuckLogInfo>();
                for (int j = 0; j < _luckLogRecord; j++) {
                    DownGiftLuckLogInfo _dgli = new DownGiftLuckLogInfo();
                    // Each child must be a SoapObject. DownGiftLuckLogInfo.LoadElement fills the
                    // entry from it, and its return value is not checked.
                    _dgli.LoadElement( (SoapObject) _luckLog.getProperty(j) );
                    luckLog.add(_dgli);
                }
            }

            return true;
        }
        catch(Exception e){}
        return true;
    }
}
