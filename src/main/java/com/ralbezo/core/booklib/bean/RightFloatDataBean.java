package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * A floating button offered at the right edge of the screens: its picture and what a tap opens.
 */
public class RightFloatDataBean implements Serializable {

    private String image = "";
    private BookShelfTopRecom recom;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public BookShelfTopRecom getRecom() {
        return recom;
    }

    public void setRecom(BookShelfTopRecom recom) {
        this.recom = recom;
    }
}
