package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of reportaction: the reading coins (daibi) the action earned, the suggested next step
 * and the list of further actions; the reward screen shows it.
 */
public class ReportActionInfo implements Serializable {

    private String daibi = "0";
    private RecomAction recomaction = new RecomAction();
    private List<BookShelfTopRecom> actionlist;

    public String getDaibi() {
        return daibi;
    }

    public void setDaibi(String daibi) {
        this.daibi = daibi;
    }

    public RecomAction getRecomaction() {
        return recomaction;
    }

    public void setRecomaction(RecomAction recomaction) {
        this.recomaction = recomaction;
    }

    public List<BookShelfTopRecom> getActionlist() {
        return actionlist;
    }

    public void setActionlist(List<BookShelfTopRecom> actionlist) {
        this.actionlist = actionlist;
    }

    /**
     * The suggested next step: a line of text and the operation of its button.
     */
    public static class RecomAction implements Serializable {

        private String recomtext = "";
        private BookShelfTopRecom recom;

        public String getRecomtext() {
            return recomtext;
        }

        public void setRecomtext(String recomtext) {
            this.recomtext = recomtext;
        }

        public BookShelfTopRecom getRecom() {
            return recom;
        }

        public void setRecom(BookShelfTopRecom recom) {
            this.recom = recom;
        }
    }
}
