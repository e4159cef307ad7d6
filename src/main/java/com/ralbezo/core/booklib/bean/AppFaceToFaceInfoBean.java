/*
 * Holds one face-to-face invite answer as fields with a getter and setter each.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * Answer of getappfacetofaceinfo: the user's invite code, its QR code image, the rules
 * (rulerecom) and what a share sends.
 */
public class AppFaceToFaceInfoBean implements Serializable {

    /**
     * The strings start empty, so a field missing from the answer reads as an empty string. The
     * two object fields have no default and stay null when absent, so check them before use.
     */
    private String usercode = "";
    private String qrcode = "";
    private BookShelfTopRecom rulerecom;
    private ShareLinkInfo sharelink;

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public BookShelfTopRecom getRulerecom() {
        return rulerecom;
    }

    public void setRulerecom(BookShelfTopRecom rulerecom) {
        this.rulerecom = rulerecom;
    }

    public ShareLinkInfo getSharelink() {
        return sharelink;
    }

    public void setSharelink(ShareLinkInfo sharelink) {
        this.sharelink = sharelink;
    }
}
