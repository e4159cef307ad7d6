/*
 * Holds one group of links for home page or reader data: tag name, image, color and intro, a list
 * of TagLinksInfo entries, optional "more" and foot-mark actions, and display settings. Its fields
 * match BooksInfo, with links in place of books, and it also implements IIndexDataItem so both can
 * be handled as items of index data. IndexData keeps a list of these in its Links field. Text
 * fields start as empty strings and the color as "#000000", so unset values are never null.
 */
package com.ralbezo.core.booklib.entity.sc;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IIndexDataItem;

import java.io.Serializable;
import java.util.List;

/**
 * 首页或阅读器数据中专用的TagsInfo
 */
public class LinksInfo implements Serializable,IIndexDataItem {
	/**
	 * Fixed serialization ID for Java serialization.
	 */
	private static final long serialVersionUID = -6710664874968751632L;
	/**
	 * 各员名称
	 */
	private String TagName = "";
	public String getTagName() {
		return TagName;
	}
	public void setTagName(String tagName) {
		TagName = tagName;
	}
	/**
	 * 各员图标
	 */
	private String TagImage = "";
	public String getTagImage() {
		return TagImage;
	}
	public void setTagImage(String tagImage) {
		TagImage = tagImage;
	}
	/**
	 * 各员文字颜色
	 */
	private String TagColor = "#000000";
	public String getTagColor() {
		return TagColor;
	}
	public void setTagColor(String tagColor) {
		TagColor = tagColor;
	}
	/**
	 * 各员简介
	 */
	private String TagIntro = "";
	public String getTagIntro() {
		return TagIntro;
	}
	public void setTagIntro(String tagIntro) {
		TagIntro = tagIntro;
	}
	/**
	 * 普通链接的集合
	 */
	private List<TagLinksInfo> TagLinks=null;
	/**
	 * Null until set, so callers must check for null before iterating.
	 */
	public List<TagLinksInfo> getTagLinks() {
		return TagLinks;
	}
	public void setTagLinks(List<TagLinksInfo> tagLinks) {
		TagLinks = tagLinks;
	}

	/**
	 * 查看更多的Operation
	 */
	private BookShelfTopRecom MoreOP = null;
	/**
	 * Both action fields start as null; a group without the action leaves it unset.
	 */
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
	 * 显示模式
	 */
	private String DisplayModule = "";
	public String getDisplayModule() {
		return DisplayModule;
	}
	public void setDisplayModule(String displayModule) {
		DisplayModule = displayModule;
	}

	/**
	 * Boxed Integer here, while BooksInfo uses int; a null passed to the setter is stored and
	 * throws NullPointerException if unboxed.
	 */
	private Integer DisplayOrder=0;
	public Integer getDisplayOrder() {
		return DisplayOrder;
	}
	public void setDisplayOrder(Integer displayOrder) {
		DisplayOrder = displayOrder;
	}

	/**
	 * Raw extra data string, not parsed in this class; empty by default.
	 */
	private String TagPlusData="";
	public String getTagPlusData() {
		return TagPlusData;
	}

	public void setTagPlusData(String tagPlusData) {
		TagPlusData = tagPlusData;
	}
}
