package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * A channel (category) of the store or the rank screen: its id, name and the request parameters
 * of its pages (plusdata).
 */
public class CategoryBean implements Serializable {

    private String categoryid = "";
    private String categoryname = "";
    private String plusdata = "";

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getPlusdata() {
        return plusdata;
    }

    public void setPlusdata(String plusdata) {
        this.plusdata = plusdata;
    }
}
