package com.ralbezo.core.booklib.bean.store;

import com.ralbezo.core.booklib.bean.CategoryBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getbookrank: the categories (one page each) and the rank lists of the rank screen.
 */
public class BookRankBean implements Serializable {

    private List<CategoryBean> category;
    private List<RankBean> rank;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    public void setRank(List<RankBean> rank) {
        this.rank = rank;
    }
}
