/*
 * Holds one group of books for home page or reader data: tag name, image, color and intro, a list
 * of TagBooksInfo entries, two optional BookShelfTopRecom actions for "more" and the foot mark,
 * and display settings. It is a mutable bean with no logic beyond getters and setters. It
 * implements IIndexDataItem, and IndexData keeps a list of these in its Books field.
 */
package com.ralbezo.core.booklib.entity.sc;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.alsazo.interfaces.IIndexDataItem;

import java.io.Serializable;
import java.util.List;

/**
 * 首页或阅读器数据中专用的TagsInfo
 */
public class BooksInfo implements Serializable,IIndexDataItem {
    /**
     * Fixed serialization ID, so serialized instances stay readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -6710664874968751632L;
    /**
     * The four tag text fields have no initializer, so they are null until set, unlike LinksInfo,
     * where they start as empty strings.
     */
    private String TagName;
    private String TagImage;
    private String TagColor;
    private String TagIntro;

    /**
     * The only constructor; it sets nothing, so every field keeps the default given at its
     * declaration.
     */
    public BooksInfo()
    {

    }

    /**
     * 书籍的集合
     */
    private List<TagBooksInfo> TagBooks=null;

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getTagImage() {
        return TagImage;
    }

    public void setTagImage(String tagImage) {
        TagImage = tagImage;
    }

    public String getTagColor() {
        return TagColor;
    }

    public void setTagColor(String tagColor) {
        TagColor = tagColor;
    }

    public String getTagIntro() {
        return TagIntro;
    }

    public void setTagIntro(String tagIntro) {
        TagIntro = tagIntro;
    }

    /**
     * Returns the stored list reference itself, which is null until setTagBooks is called, so
     * callers must check for null before iterating.
     */
    public List<TagBooksInfo> getTagBooks() {
        return TagBooks;
    }

    public void setTagBooks(List<TagBooksInfo> tagBooks) {
        TagBooks = tagBooks;
    }

    /**
     *
     * 查看更多的Operation
     */
    private BookShelfTopRecom MoreOP = null;

    public BookShelfTopRecom getMoreOP() {
        return MoreOP;
    }

    public void setMoreOP(BookShelfTopRecom moreOP) {
        MoreOP = moreOP;
    }

    /**
     * 脚标的Operation
     */
    private BookShelfTopRecom FootOP = null;

    public BookShelfTopRecom getFootOP() {
        return FootOP;
    }

    public void setFootOP(BookShelfTopRecom footOP) {
        FootOP = footOP;
    }

    /**
     * Starts as an empty string rather than null, so reading it without setting it first is safe
     * for string calls.
     */
    private String DisplayModule="";

    public String getDisplayModule() {
        return DisplayModule;
    }

    public void setDisplayModule(String displayModule) {
        DisplayModule = displayModule;
    }



    /**
     * Primitive int, so it can never be null and reads 0 when unset.
     */
    private int DisplayOrder=0;

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    private boolean ShowBigBlank = false;

    public boolean isShowBigBlank() {
        return ShowBigBlank;
    }

    public void setShowBigBlank(boolean showBigBlank) {
        ShowBigBlank = showBigBlank;
    }

    /**
     * Extra data for the group, kept as a raw string; this class does not parse it.
     */
    private String TagPlusData="";

    public String getTagPlusData() {
        return TagPlusData;
    }

    public void setTagPlusData(String tagPlusData) {
        TagPlusData = tagPlusData;
    }
}
