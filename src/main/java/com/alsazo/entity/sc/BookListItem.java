/*
 * Holds one titled group of books read from a ksoap2 SoapObject, along with its display settings
 * and two optional BookShelfTopRecom actions. LoadElement reads each named property in a fixed
 * order, and only when LeDuUtil.CheckSoapValid accepts it. It builds the nested BookInfo list and
 * the MoreOP and FootOP records by passing child SoapObjects to their own LoadElement. A field
 * whose property is absent keeps its current value, so a fresh instance keeps the defaults
 * declared here. IndexData builds these items from its Books collection.
 */
package com.alsazo.entity.sc;

import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class BookListItem implements ISoapObjectElement,java.io.Serializable,IIndexDataItem {
	private static final long serialVersionUID = -6710664874968751632L;
	private String tagName="";
	private String tagImage="";
	/**
	 * Colour kept when the response carries no TagColor.
	 */
	private String tagColor="#000000";
	private String tagIntro="";
	/**
	 * Stays null until LoadElement finds a TagBooks property, so callers must allow for null as
	 * well as an empty list.
	 */
	private List<BookInfo> tagBooks=null;
	private BookShelfTopRecom moreOP=null;
	private BookShelfTopRecom footOP=null;
	private String displayModule="";
	private Integer displayOrder=0;
	/**
	 * Defaults to true, and the parser also passes true as the fallback to LeDuUtil.getBoolValue
	 * for ShowBigBlank.
	 */
	private Boolean showBigBlank=true;
	
	public BookListItem(){}
	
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
	public List<BookInfo> getTagBooks() {
		return tagBooks;
	}
	public void setTagBooks(List<BookInfo> tagBooks) {
		this.tagBooks = tagBooks;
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
	/**
	 * Returns true only when every step ran without an exception. Any exception is swallowed and
	 * gives false: fields set before the failure keep their new values, and later ones are left
	 * untouched.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		boolean rval=false;
		try
    	{
    		if(LeDuUtil.CheckSoapValid(so, "TagName"))
			{
				this.setTagName(so.getProperty("TagName").toString());
			}
    		if(LeDuUtil.CheckSoapValid(so, "TagImage"))
			{
				this.setTagImage(so.getProperty("TagImage").toString());
			}
    		if(LeDuUtil.CheckSoapValid(so, "DisplayModule"))
			{
				this.setDisplayModule(so.getProperty("DisplayModule").toString());
			}
    		if(LeDuUtil.CheckSoapValid(so, "DisplayOrder"))
			{
				// A non-numeric value such as "12a" throws NumberFormatException here, so the
				// method returns false. TagBooks, MoreOP, FootOP, ShowBigBlank, TagColor and
				// TagIntro are then never read, while TagName, TagImage and DisplayModule already
				// hold their new values.
				this.setDisplayOrder(Integer.parseInt(so.getProperty("DisplayOrder").toString()));
			}
    		if(LeDuUtil.CheckSoapValid(so, "TagBooks"))
			{
				// A new list replaces any earlier one. Each child is cast to SoapObject, and a
				// BookInfo is added even when its own LoadElement reports failure, because that
				// result is ignored.
				tagBooks=new ArrayList<BookInfo>();
				SoapObject booksobj=(SoapObject)so.getProperty("TagBooks");
				for(int i=0;i<booksobj.getPropertyCount();i++)
				{
					BookInfo info=new BookInfo();
					info.LoadElement((SoapObject)booksobj.getProperty(i));
					tagBooks.add(info);
				}
			}
    		if(LeDuUtil.CheckSoapValid(so, "MoreOP"))
			{
				BookShelfTopRecom recom=new BookShelfTopRecom();
				SoapObject moreop=(SoapObject)so.getProperty("MoreOP");
				recom.LoadElement(moreop);
				this.setMoreOP(recom);
			}
    		if(LeDuUtil.CheckSoapValid(so, "FootOP"))
			{
				BookShelfTopRecom foot=new BookShelfTopRecom();
				SoapObject footop=(SoapObject)so.getProperty("FootOP");
				foot.LoadElement(footop);
				this.setFootOP(foot);
			}
    		if(LeDuUtil.CheckSoapValid(so, "ShowBigBlank"))
    		{
    			this.setShowBigBlank(LeDuUtil.getBoolValue(so.getProperty("ShowBigBlank").toString(), true));
    		}
    		if(LeDuUtil.CheckSoapValid(so, "TagColor"))
			{
				this.setTagColor(so.getProperty("TagColor").toString());
			}
    		if(LeDuUtil.CheckSoapValid(so, "TagIntro"))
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
