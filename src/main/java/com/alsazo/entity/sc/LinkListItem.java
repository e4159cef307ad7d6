/*
 * Holds one titled group of links, the link counterpart of BookListItem, with display settings, an
 * extra TagPlusData string and optional MoreOP and FootOP actions. LoadElement gates each property
 * with SoapObject.hasProperty alone instead of LeDuUtil.CheckSoapValid, so any property that is
 * present is read whatever its value. TagLinks children are parsed into LinkInfo objects through
 * their own LoadElement. IndexData creates these items for both its Links and FloatLinks.
 */
package com.alsazo.entity.sc;

import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class LinkListItem implements ISoapObjectElement,java.io.Serializable,IIndexDataItem {
	private static final long serialVersionUID = -6710664874968751632L;
	private String tagName="";
	private String tagImage="";
	/**
	 * Null until a TagLinks property is parsed.
	 */
	private List<LinkInfo> tagLinks=null;
	private BookShelfTopRecom moreOP=null;
	private BookShelfTopRecom footOP=null;
	private String displayModule="";
	private Integer displayOrder=0;
	private Boolean showBigBlank=true;
	private String tagColor="#000000";
	private String tagIntro="";
	private String tagPlusData="";
	

	public LinkListItem(){}
	
	public void setTagColor(String tagColor)
	{
		this.tagColor=tagColor;
	}
	public String getTagColor()
	{
		return this.tagColor;
	}
	
	public void setTagIntro(String tagIntro)
	{
		this.tagIntro=tagIntro;
	}
	public String getTagIntro()
	{
		return this.tagIntro;
	}
	
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public String getTagImage() {
		return tagImage;
	}
	public void setTagImage(String tagImage) {
		this.tagImage = tagImage;
	}
	public List<LinkInfo> getTagLinks() {
		return tagLinks;
	}
	public void setTagLinks(List<LinkInfo> tagLinks) {
		this.tagLinks = tagLinks;
	}
	public BookShelfTopRecom getMoreOP() {
		return moreOP;
	}
	public void setMoreOP(BookShelfTopRecom moreOP) {
		this.moreOP = moreOP;
	}
	public BookShelfTopRecom getFootOP() {
		return footOP;
	}
	public void setFootOP(BookShelfTopRecom footOP) {
		this.footOP = footOP;
	}
	public String getDisplayModule() {
		return displayModule;
	}
	public void setDisplayModule(String displayModule) {
		this.displayModule = displayModule;
	}
	public void setDisplayOrder(Integer displayOrder)
	{
		this.displayOrder=displayOrder;
	}
	public Integer getDisplayOrder()
	{
		return this.displayOrder;
	}
	public void setShowBigBlank(Boolean showBigBlank)
	{
		this.showBigBlank=showBigBlank;
	}
	public Boolean getShowBigBlank()
	{
		return this.showBigBlank;
	}
	public void setTagPlusData(String tagPlusData)
	{
		this.tagPlusData=tagPlusData;
	}
	public String getTagPlusData()
	{
		return this.tagPlusData;
	}
	
	/**
	 * Returns true only if no exception occurred. Otherwise it returns false, with earlier fields
	 * updated and later ones unchanged.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		boolean rval=false;
		try
    	{
    		if(so.hasProperty("TagName"))
			{
				this.setTagName(so.getProperty("TagName").toString());
			}
    		if(so.hasProperty("TagImage"))
			{
				this.setTagImage(so.getProperty("TagImage").toString());
			}
    		if(so.hasProperty("DisplayModule"))
			{
				this.setDisplayModule(so.getProperty("DisplayModule").toString());
			}
    		if(so.hasProperty("DisplayOrder"))
			{
				// A non-integer such as "x" throws here, so TagPlusData, TagLinks and every later
				// property are skipped.
				this.setDisplayOrder(Integer.parseInt(so.getProperty("DisplayOrder").toString()));
			}
    		if(so.hasProperty("TagPlusData"))
			{
				this.setTagPlusData(so.getProperty("TagPlusData").toString());
			}
    		if(so.hasProperty("TagLinks"))
			{
				// Replaces any earlier list. Each LinkInfo is added even when its LoadElement
				// returns false, because that result is ignored.
				tagLinks=new ArrayList<LinkInfo>();
				SoapObject linksobj=(SoapObject)so.getProperty("TagLinks");
				for(int i=0;i<linksobj.getPropertyCount();i++)
				{
					LinkInfo info=new LinkInfo();
					info.LoadElement((SoapObject)linksobj.getProperty(i));
					tagLinks.add(info);
				}
			}
    		if(so.hasProperty("MoreOP"))
			{
				BookShelfTopRecom recom=new BookShelfTopRecom();
				SoapObject moreop=(SoapObject)so.getProperty("MoreOP");
				recom.LoadElement(moreop);
				this.setMoreOP(recom);
				
			}
    		if(so.hasProperty("FootOP"))
			{
				BookShelfTopRecom foot=new BookShelfTopRecom();
				SoapObject footop=(SoapObject)so.getProperty("FootOP");
				foot.LoadElement(footop);
				this.setFootOP(foot);
			}
   		
    		if(so.hasProperty("ShowBigBlank"))
    		{
    			// Passes true as the fallback to LeDuUtil.getBoolValue, the same as the field's
    			// own default.
    			this.setShowBigBlank(LeDuUtil.getBoolValue(so.getProperty("ShowBigBlank").toString(), true));
    		}
    		if(so.hasProperty("TagColor"))
			{
				this.setTagColor(so.getProperty("TagColor").toString());
			}
    		if(so.hasProperty("TagIntro"))
			{
				this.setTagIntro(so.getProperty("TagIntro").toString());
			}
    		rval=true;
    	}
        catch(Exception ex)
        {
        	
        }
        return rval;
	}

	
}
