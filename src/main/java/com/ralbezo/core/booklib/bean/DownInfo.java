package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * A file the web page asks to download: its type (e.g. "apk") and address.
 */
public class DownInfo implements Serializable {

    private String filetype = "";
    private String fileurl = "";

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}
