package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * Answer of getexitadinfo: what the exit prompt shows. exitadtype is textexit (title and text),
 * flowadexit (a feed ad) or recomexit (an image that runs exitrecom).
 */
public class ExitAdInfo implements Serializable {

    private String exitadtype = "";
    private String exittitle = "";
    private String exittext = "";
    private BookShelfTopRecom exitrecom;

    public String getExitadtype() {
        return exitadtype;
    }

    public void setExitadtype(String exitadtype) {
        this.exitadtype = exitadtype;
    }

    public String getExittitle() {
        return exittitle;
    }

    public void setExittitle(String exittitle) {
        this.exittitle = exittitle;
    }

    public String getExittext() {
        return exittext;
    }

    public void setExittext(String exittext) {
        this.exittext = exittext;
    }

    public BookShelfTopRecom getExitrecom() {
        return exitrecom;
    }

    public void setExitrecom(BookShelfTopRecom exitrecom) {
        this.exitrecom = exitrecom;
    }
}
