/*
 * Serializable settings holder: an isaudit value kept as a string and a nested AppPlusSettingBean.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

public class AppSettingBean implements Serializable {


    /**
     * Defaults to the text "false" when never set.
     */
    private String isaudit="false";

    public String getIsaudit() {
        return isaudit;
    }

    public void setIsaudit(String isaudit) {
        this.isaudit = isaudit;
    }

    private AppPlusSettingBean appplussetting;

    public AppPlusSettingBean getAppplussetting() {
        return appplussetting;
    }

    public void setAppplussetting(AppPlusSettingBean appplussetting) {
        this.appplussetting = appplussetting;
    }
}
