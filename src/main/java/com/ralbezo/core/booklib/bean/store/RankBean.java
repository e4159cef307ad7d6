package com.ralbezo.core.booklib.bean.store;

import java.io.Serializable;

/**
 * One rank list a rank or search screen offers: its type (the request key) and name.
 */
public class RankBean implements Serializable {

    private String ranktype = "";
    private String rankname = "";

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }
}
