/*
 * Serializable update-check result holding an update flag, a message, a URL and a version.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable {
    /**
     * Defaults to 0. The two other public strings default to empty and can be read directly or
     * through accessors. The private UpdateVersion starts null.
     */
    public int HasUpdate = 0; // 是否可更新
    public String UpdateMessage = "";// 更新信息
    public String UpdateURL = "";// 更新地址
    private String UpdateVersion ;

    public int getHasUpdate() {
        return HasUpdate;
    }

    public void setHasUpdate(int hasUpdate) {
        HasUpdate = hasUpdate;
    }

    public String getUpdateMessage() {
        return UpdateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        UpdateMessage = updateMessage;
    }

    public String getUpdateURL() {
        return UpdateURL;
    }

    public void setUpdateURL(String updateURL) {
        UpdateURL = updateURL;
    }

    public String getUpdateVersion() {
        return UpdateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        UpdateVersion = updateVersion;
    }
}
