package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * Answer of getdaibimoneyexchangeinfo and userdaibiexchange: the user's coins (daibi) and cash
 * (restmoney), the coins per yuan (changerate) and what a share sends.
 */
public class DaiBiMoneyExchangeInfoBean implements Serializable {

    private String daibi = "";
    private String restmoney = "";
    private String changerate = "";
    private ShareLinkInfo sharelink;

    public String getDaibi() {
        return daibi;
    }

    public void setDaibi(String daibi) {
        this.daibi = daibi;
    }

    public String getRestmoney() {
        return restmoney;
    }

    public void setRestmoney(String restmoney) {
        this.restmoney = restmoney;
    }

    public String getChangerate() {
        return changerate;
    }

    public void setChangerate(String changerate) {
        this.changerate = changerate;
    }

    public ShareLinkInfo getSharelink() {
        return sharelink;
    }

    public void setSharelink(ShareLinkInfo sharelink) {
        this.sharelink = sharelink;
    }
}
