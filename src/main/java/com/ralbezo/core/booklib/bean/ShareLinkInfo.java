/*
 * Holds the four texts of a share as a serializable bean whose getters and setters touch nothing
 * but their own field.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * What a share sends: title, description, image and link.
 */
public class ShareLinkInfo implements Serializable {

    /**
     * All four fields start as empty strings, so a share built without setting one reads back ""
     * rather than null, unless a setter is handed null.
     */
    private String sharetitle = "";
    private String sharedesc = "";
    private String shareimage = "";
    private String shareurl = "";

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharedesc() {
        return sharedesc;
    }

    public void setSharedesc(String sharedesc) {
        this.sharedesc = sharedesc;
    }

    public String getShareimage() {
        return shareimage;
    }

    public void setShareimage(String shareimage) {
        this.shareimage = shareimage;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
