/*
 * Describes one plain link inside a LinksInfo group: image, title, color, intro, an extra data
 * string and an optional BookShelfTopRecom action. Text fields default to empty strings and the
 * color to "#000000", so only the action can be null when unset.
 */
package com.ralbezo.core.booklib.entity.sc;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import java.io.Serializable;

/**
 * 书库和阅读器中专用的链接
 *
 */
public class TagLinksInfo implements Serializable{
	/**
	 * Fixed serialization ID for Java serialization.
	 */
	private static final long serialVersionUID = 6037148397615430707L;
	
	private String LinkImage = "";
	public String getLinkImage() {
		return LinkImage;
	}
	public void setLinkImage(String linkImage) {
		LinkImage = linkImage;
	}
	
	private String LinkTitle = "";
	public String getLinkTitle() {
		return LinkTitle;
	}
	public void setLinkTitle(String linkTitle) {
		LinkTitle = linkTitle;
	}
	/**
	 * Static, so it returns the class constant and is not a property of any single link.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	private String LinkColor = "#000000";
	public String getLinkColor() {
		return LinkColor;
	}
	public void setLinkColor(String linkColor) {
		LinkColor = linkColor;
	}
	
	private String LinkIntro = "";
	public String getLinkIntro() {
		return LinkIntro;
	}

	public void setLinkIntro(String linkIntro) {
		LinkIntro = linkIntro;
	}
	
	/**
	 * Raw extra data for the link; this class stores it without parsing.
	 */
	private String LinkPlusData = "";

	public String getLinkPlusData() {
		return LinkPlusData;
	}
	public void setLinkPlusData(String linkPlusData) {
		LinkPlusData = linkPlusData;
	}
	
	
	/**
	 * Null by default; a link with no action leaves it unset.
	 */
	private BookShelfTopRecom Linkop = null;
	
	public BookShelfTopRecom getLinkop() {
		return Linkop;
	}
	public void setLinkop(BookShelfTopRecom linkop) {
		Linkop = linkop;
	}
	
	
	

}
