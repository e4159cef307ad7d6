package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getpagedata: one page of the store, as modules.
 */
public class PageData implements Serializable {

    private List<ModulesBean> modules;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }
}
