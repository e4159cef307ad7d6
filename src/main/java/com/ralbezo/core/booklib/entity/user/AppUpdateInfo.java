/*
 * Carries the result of an app update check: an update flag, a message and a download URL.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * FileName：AppUpdateInfo
 * Description：APP的软件更新信息
 */
public class AppUpdateInfo implements Serializable {
    /**
     * These fields are public, so code can read or change them directly without the setters;
     * HasUpdate is a plain int that starts at 0 and is not checked here.
     */
    public int HasUpdate=0;
    public String UpdateMessage="";
    public String UpdateURL="";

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
}
