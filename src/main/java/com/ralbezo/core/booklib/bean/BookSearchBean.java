package com.ralbezo.core.booklib.bean;

import com.ralbezo.core.booklib.bean.store.RankBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getbooksearch and getbooksearchresult: the suggested keyword, the hot keywords, the
 * rank lists a search can be shown in, and the books.
 */
public class BookSearchBean implements Serializable {

    private String keyword = "";
    private List<String> searchkeys;
    private List<RankBean> ranktypelist;
    private List<BookInfo> booklist;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<String> getSearchkeys() {
        return searchkeys;
    }

    public void setSearchkeys(List<String> searchkeys) {
        this.searchkeys = searchkeys;
    }

    public List<RankBean> getRanktypelist() {
        return ranktypelist;
    }

    public void setRanktypelist(List<RankBean> ranktypelist) {
        this.ranktypelist = ranktypelist;
    }

    public List<BookInfo> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<BookInfo> booklist) {
        this.booklist = booklist;
    }
}
