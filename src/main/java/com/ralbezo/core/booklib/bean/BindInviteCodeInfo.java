package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * Answer of getbindinvitecodeinfo: the tips shown under the invite-code form.
 */
public class BindInviteCodeInfo implements Serializable {

    private String tips = "";

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
