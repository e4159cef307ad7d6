/*
 * Serializable holder for one cancellation status string, null until set.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

public class UserAccountCancelInfo implements Serializable {
    private String cancelstatus;

    public String getCancelstatus() {
        return cancelstatus;
    }

    public void setCancelstatus(String cancelstatus) {
        this.cancelstatus = cancelstatus;
    }
}
