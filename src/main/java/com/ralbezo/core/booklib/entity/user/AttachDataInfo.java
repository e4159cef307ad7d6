/*
 * Serializable wrapper around one CommonPayDataInfo, which stays null until set, so readers must
 * check for it.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * 支付礼包信息的附加数据
 */
public class AttachDataInfo implements Serializable {
    //常规支付所需要的数据
    private CommonPayDataInfo commonpaydata = null;

    public CommonPayDataInfo getCommonpaydata() {
        return commonpaydata;
    }

    public void setCommonpaydata(CommonPayDataInfo commonpaydata) {
        this.commonpaydata = commonpaydata;
    }
}
