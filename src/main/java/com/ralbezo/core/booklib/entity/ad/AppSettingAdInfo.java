/*
 * Groups three AppAdInfo slots, top, right and foot, into one serializable setting. Each slot
 * starts null and stays null until its setter runs, so readers must check every slot before use.
 */
package com.ralbezo.core.booklib.entity.ad;

import java.io.Serializable;

public class AppSettingAdInfo implements Serializable {
	
	private AppAdInfo TopAd=null;
	public AppAdInfo getTopAd() {
		return TopAd;
	}

	public void setTopAd(AppAdInfo topAd) {
		TopAd = topAd;
	}
	private AppAdInfo RightAd=null;
	public AppAdInfo getRightAd() {
		return RightAd;
	}

	public void setRightAd(AppAdInfo rightAd) {
		RightAd = rightAd;
	}
	private AppAdInfo FootAd=null;
	public AppAdInfo getFootAd() {
		return FootAd;
	}

	public void setFootAd(AppAdInfo footAd) {
		FootAd = footAd;
	}

}
