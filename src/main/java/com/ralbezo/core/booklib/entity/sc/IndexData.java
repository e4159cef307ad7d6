/*
 * Top-level data for a home or reader page: a title, a list of LinksInfo groups, a list of
 * BooksInfo groups, paging settings and an optional "more" action. It is a plain bean with getters
 * and setters and no logic, so any rule about how these parts combine lives with its callers.
 */
package com.ralbezo.core.booklib.entity.sc;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import java.io.Serializable;
import java.util.List;

/**
 * 首页或阅读器数据
 */
public class IndexData implements Serializable {
    /**
     * Fixed serialization ID for Java serialization.
     */
    private static final long serialVersionUID = -3441905914066277809L;
    /**
     * 标题
     */
    private String  Title="详细信息";

    /**
     * Returns the built-in default title until setTitle replaces it; the setter accepts any value,
     * including null.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * 各员分类,书库中的各员分类，阅读器中的分类链接
     */
    private List<LinksInfo> Links = null;

    /**
     * Null until set, so callers must check for null before iterating.
     */
    public List<LinksInfo> getLinks() {
        return Links;
    }

    public void setLinks(List<LinksInfo> links) {
        Links = links;
    }

    /**
     * 各书组分类，主要是阅读器中各书组
     */
    private List<BooksInfo> Books=null;

    /**
     * Null until set, like Links.
     */
    public List<BooksInfo> getBooks() {
        return Books;
    }

    public void setBooks(List<BooksInfo> books) {
        Books = books;
    }

    /**
     * A boxed Boolean, so the setter can store null, and unboxing that null into a boolean throws
     * NullPointerException.
     */
    private Boolean CanPullUpload=false;

    public Boolean getCanPullUpload() {
        return CanPullUpload;
    }

    public void setCanPullUpload(Boolean canPullUpload) {
        CanPullUpload = canPullUpload;
    }

    /**
     * Defaults to "none"; the setter accepts any string and nothing here checks it against a fixed
     * set.
     */
    private String LoadMoreType="none";

    public String getLoadMoreType() {
        return LoadMoreType;
    }

    public void setLoadMoreType(String loadMoreType) {
        LoadMoreType = loadMoreType;
    }

    private String PagePlusData="";

    public String getPagePlusData() {
        return PagePlusData;
    }

    public void setPagePlusData(String pagePlusData) {
        PagePlusData = pagePlusData;
    }

    /**
     * Null by default; a page without a "more" action simply leaves it unset.
     */
    private BookShelfTopRecom MoreOP=null;

    public BookShelfTopRecom getMoreOP() {
        return MoreOP;
    }

    public void setMoreOP(BookShelfTopRecom moreOP) {
        MoreOP = moreOP;
    }
}
