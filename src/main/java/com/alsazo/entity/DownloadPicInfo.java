/*
 * Describes one picture to download, made of a picture URL, a folder and a must-download flag, and
 * is filled from a SoapObject.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class DownloadPicInfo implements ISoapObjectElement {
    private String picurl;
    private String picfold;
    private Boolean mustdown;

    public DownloadPicInfo(){
        picurl="";
        picfold="";
        mustdown=false;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPicfold() {
        return picfold;
    }

    public void setPicfold(String picfold) {
        this.picfold = picfold;
    }

    public Boolean getMustdown() {
        return mustdown;
    }

    public void setMustdown(Boolean mustdown) {
        this.mustdown = mustdown;
    }

    @Override
    public boolean LoadElement(SoapObject so) {
                // All three properties are read without a prior check. Any exception from
                // getProperty, or from toString on a missing value, reaches the caller, and fields
                // set before it keep their new values. MustDown goes through LeDuUtil.getBoolValue
                // with false as the fallback.
                this.setPicurl(so.getProperty("PicURL").toString());
                this.setPicfold(so.getProperty("PicFold").toString());
                this.setMustdown(LeDuUtil.getBoolValue(so.getProperty("MustDown").toString(),false));

                return true;
    }
}
