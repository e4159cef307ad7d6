/*
 * Holds one link entry read from a SoapObject: image, text, colour, intro, an extra data string
 * and an optional BookShelfTopRecom action. LoadElement copies each property that
 * LeDuUtil.CheckSoapValid accepts and hands LinkOP to BookShelfTopRecom. LinkListItem builds these
 * entries from its TagLinks collection.
 */
package com.alsazo.entity.sc;

import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import org.ksoap2.serialization.SoapObject;

public class LinkInfo implements ISoapObjectElement,java.io.Serializable {
	private static final long serialVersionUID = 6037148397615430707L;
	private String linkImage="";
	private String linkText="";
	private String linkColor="#000000";
	private String linkIntro="";
	private String linkPlusData="";
	/**
	 * Null unless the response has a LinkOP property.
	 */
	private BookShelfTopRecom linkOP=null;
	
	public String getLinkImage() {
		return linkImage;
	}
	public void setLinkImage(String linkImage) {
		this.linkImage = linkImage;
	}
	public String getLinkText() {
		return linkText;
	}
	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}
	public BookShelfTopRecom getLinkOP() {
		return linkOP;
	}
	public void setLinkOP(BookShelfTopRecom linkOP) {
		this.linkOP = linkOP;
	}
	public void setLinkColor(String linkColor)
	{
		this.linkColor=linkColor;
	}
	public String getLinkColor()
	{
		return this.linkColor;
	}
	public void setLinkIntro(String linkIntro)
	{
		this.linkIntro=linkIntro;
	}
	public String getLinkIntro()
	{
		return this.linkIntro;
	}
	public void setLinkPlusData(String linkPlusData)
	{
		this.linkPlusData=linkPlusData;
	}
	public String getLinkPlusData()
	{
		return this.linkPlusData;
	}
	
	public LinkInfo(){}
	
	/**
	 * Returns true only if no exception occurred. Fields already copied before a failure keep
	 * their new values.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		boolean rval=false;
		try
		{
			if(LeDuUtil.CheckSoapValid(so, "LinkImage"))
			{
				this.setLinkImage(so.getProperty("LinkImage").toString());
			}
			// The server property LinkTitle feeds the linkText field. The two names differ, so a
			// rename on either side must keep this mapping in step.
			if(LeDuUtil.CheckSoapValid(so, "LinkTitle"))
			{
				this.setLinkText(so.getProperty("LinkTitle").toString());
			}
			if(LeDuUtil.CheckSoapValid(so, "LinkColor"))
			{
				this.setLinkColor(so.getProperty("LinkColor").toString());
			}
			if(LeDuUtil.CheckSoapValid(so, "LinkIntro"))
			{
				this.setLinkIntro(so.getProperty("LinkIntro").toString());
			}
			if(LeDuUtil.CheckSoapValid(so, "LinkPlusData"))
			{
				this.setLinkPlusData(so.getProperty("LinkPlusData").toString());
			}
			if(LeDuUtil.CheckSoapValid(so, "LinkOP"))
			{
				// A LinkOP value that is not a SoapObject throws ClassCastException, so the method
				// returns false after the earlier fields were already set.
				SoapObject op=(SoapObject)so.getProperty("LinkOP");
				BookShelfTopRecom recom=new BookShelfTopRecom();
				recom.LoadElement(op);
				this.setLinkOP(recom);
			}
			rval=true;
		}
		catch(Exception ex)
		{
			
		}
		return rval;
	}
	
	
}
