/*
 * Holds one luck log entry: a time string, a message string and a HasTiQu flag, filled from a
 * SoapObject by LoadElement.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class DownGiftLuckLogInfo implements ISoapObjectElement {
    private String logTime;
    private String logMessage;
    private Boolean HasTiQu;

    public DownGiftLuckLogInfo(){
        logTime="";
        logMessage="";
        HasTiQu=false;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public void setHasTiQu(Boolean hasTiQu) {
        HasTiQu = hasTiQu;
    }

    public Boolean getHasTiQu() {
        return HasTiQu;
    }

    @Override
    public boolean LoadElement(SoapObject so) {
        // A field is set only when LeDuUtil.CheckSoapValid accepts its property, so missing ones
        // keep the empty strings and false from the constructor. HasTiQu is converted by
        // LeDuUtil.getBoolValue with false as the fallback.
        if(LeDuUtil.CheckSoapValid(so,"LogTime"))
            this.setLogTime(so.getProperty("LogTime").toString());

        if(LeDuUtil.CheckSoapValid(so, "LogMessage"))
            this.setLogMessage(so.getProperty("LogMessage").toString());

        if(LeDuUtil.CheckSoapValid(so,"HasTiQu"))
            this.setHasTiQu(LeDuUtil.getBoolValue(so.getProperty("HasTiQu").toString(),false));

        return false;
    }
}
