/*
 * Serializable chapter list entry holding the ID, title and VIP marker as strings.
 */
package com.ralbezo.core.booklib.entity;

import java.io.Serializable;

public class ChapterListItem implements Serializable {
	private String ChapterID;
	private String ChapterTitle;	
	private String IsVip;
	public String getChapterID() {
		return ChapterID;
	}
	public void setChapterID(String chapterID) {
		ChapterID = chapterID;
	}
	public String getChapterTitle() {
		return ChapterTitle;
	}
	public void setChapterTitle(String chapterTitle) {
		ChapterTitle = chapterTitle;
	}
	public String getIsVip() {
		return IsVip;
	}
	public void setIsVip(String isVip) {
		IsVip = isVip;
	}	
	
	
	/**
	 * True only when IsVip equals "1" ignoring case; null or any other value gives false.
	 */
	public boolean isVip() {
		Boolean isvip=false;
		if("1".equalsIgnoreCase(this.getIsVip())){
			isvip=true;
		}
		return isvip;
	}
	

	
	
}
