package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One module of a store page: how it is drawn (displaymodule: topimage, picnav, bookliststyle1 to
 * 3), its name, its books and the operation of its "more" link.
 */
public class ModulesBean implements Serializable {

    private String displaymodule = "";
    private String modulename = "";
    private List<BookInfo> moduledata;
    private BookShelfTopRecom morerecom;

    public String getDisplaymodule() {
        return displaymodule;
    }

    public void setDisplaymodule(String displaymodule) {
        this.displaymodule = displaymodule;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public List<BookInfo> getModuledata() {
        return moduledata;
    }

    public void setModuledata(List<BookInfo> moduledata) {
        this.moduledata = moduledata;
    }

    public BookShelfTopRecom getMorerecom() {
        return morerecom;
    }

    public void setMorerecom(BookShelfTopRecom morerecom) {
        this.morerecom = morerecom;
    }
}
