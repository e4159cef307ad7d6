package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * One book class (category) of a class list: its id and name.
 */
public class ClassBean implements Serializable {

    private String classid = "";
    private String classname = "";

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
