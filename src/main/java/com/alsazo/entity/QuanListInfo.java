/*
 * Reads a SOAP response made of an optional top image, an optional BookShelfTopRecom header and a
 * list of QuanInfo entries. LoadElement parses each part only when LeDuUtil.CheckSoapValid accepts
 * its property. It hands each nested object to that type's own LoadElement.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class QuanListInfo implements ISoapObjectElement{
	private String topImage = "";
	
	public String getTopImage() {
		return topImage;
	}

	public void setTopImage(String topImage) {
		this.topImage = topImage;
	}

	public BookShelfTopRecom getTopRecom() {
		return topRecom;
	}

	public void setTopRecom(BookShelfTopRecom topRecom) {
		this.topRecom = topRecom;
	}

	public List<QuanInfo> getQuanList() {
		return quanList;
	}

	public void setQuanList(List<QuanInfo> quanList) {
		this.quanList = quanList;
	}

	private BookShelfTopRecom topRecom = null;	
	/**
	 * Starts as an empty list, so getQuanList returns non-null unless a caller sets null.
	 */
	private List<QuanInfo> quanList = new ArrayList<QuanInfo>();
	
	@Override
	public boolean LoadElement(SoapObject so) {
		if (LeDuUtil.CheckSoapValid(so,"TopImage"))
			setTopImage(so.getProperty("TopImage").toString());
		if (LeDuUtil.CheckSoapValid(so,"TopRecom")) {
			BookShelfTopRecom recom = new BookShelfTopRecom();
			SoapObject recomso = (SoapObject)so.getProperty("TopRecom");
			recom.LoadElement(recomso);
			setTopRecom(recom);
		}
		
		if (LeDuUtil.CheckSoapValid(so,"QuanList")) {
			SoapObject listso = (SoapObject)so.getProperty("QuanList");
			// Each child of QuanList is cast to SoapObject and parsed as a QuanInfo. Entries are
			// appended to the existing list, so loading twice keeps the first call's entries as
			// well.
			for (Integer i = 0; i < listso.getPropertyCount(); i++) {
				SoapObject obj = (SoapObject) listso.getProperty(i);
				QuanInfo info = new QuanInfo();
				info.LoadElement(obj);
				quanList.add(info);
			}
		}
		return false;
	}

}
