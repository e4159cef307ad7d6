/*
 * Serializable holder for one ad entry: an ad number, an image string, an extra-data string and a
 * BookShelfTopRecom recommendation. Each is read and written through plain accessors with no
 * checks or defaults, so every field is null until its setter runs.
 */
package com.ralbezo.core.booklib.entity.ad;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import java.io.Serializable;

public class AppAdInfo implements Serializable {
	
	private String AdNO;
	public String getAdNO() {
		return AdNO;
	}

	public void setAdNO(String adNO) {
		AdNO = adNO;
	}
	private String AdImage;
	public String getAdImage() {
		return AdImage;
	}

	public void setAdImage(String adImage) {
		AdImage = adImage;
	}
	private BookShelfTopRecom AdRecom;
	public BookShelfTopRecom getAdRecom() {
		return AdRecom;
	}

	public void setAdRecom(BookShelfTopRecom adRecom) {
		AdRecom = adRecom;
	}
	private String AdPlusData;
	public String getAdPlusData() {
		return AdPlusData;
	}

	public void setAdPlusData(String adPlusData) {
		AdPlusData = adPlusData;
	}

}
