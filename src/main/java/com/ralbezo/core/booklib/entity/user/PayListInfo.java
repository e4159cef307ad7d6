/*
 * One row in the membership payment list: its name, bonus text, amount and special pay type, all
 * strings with no defaults.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * FileName：PayListInfo
 * Description：会员支付列表中的数据
 */
public class PayListInfo implements Serializable {
    /**
     * Every field here has no initializer, so all four are null until set.
     */
    private String PayName;

    public String getPayName() {
        return PayName;
    }

    public void setPayName(String payName) {
        PayName = payName;
    }

    private String SendInfo;

    public String getSendInfo() {
        return SendInfo;
    }

    public void setSendInfo(String sendInfo) {
        SendInfo = sendInfo;
    }

    /**
     * The amount is a string, so any arithmetic requires parsing by the caller.
     */
    private String PayMoney;

    public String getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(String payMoney) {
        PayMoney = payMoney;
    }

    private String Specialpaytype;

    public String getSpecialpaytype() {
        return Specialpaytype;
    }

    public void setSpecialpaytype(String specialpaytype) {
        Specialpaytype = specialpaytype;
    }
}
