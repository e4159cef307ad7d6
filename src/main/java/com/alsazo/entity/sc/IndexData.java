/*
 * Parses a whole page response from a SoapObject: its title, paging hints and three collections of
 * list items. LoadElement reads the top-level properties in a fixed order. It then turns each
 * child of Books into a BookListItem, and each child of Links and FloatLinks into a LinkListItem,
 * through their own LoadElement. A collection stays null when its property is absent or when an
 * earlier step throws.
 */
package com.alsazo.entity.sc;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class IndexData implements ISoapObjectElement,java.io.Serializable {
	private static final long serialVersionUID = -3441905914066277809L;
	 /**
	  * Fallback title kept when the response has no Title property.
	  */
	 private String title="详细信息";
	 private List<BookListItem> books=null;
	 private List<LinkListItem> links=null;
	 private List<LinkListItem> floatlinks=null;
	 private Boolean canPullUpLoad=false;
	 /**
	  * Stays "none" unless CanPullUpLoad is present, because LoadMoreType is read only inside that
	  * branch.
	  */
	 private String loadMoreType="none";
	 private String PagePlusData="";
	 private Boolean loadCP=true;
	 
	 public void setBooks(List<BookListItem> books)
	 {
		 this.books=books;
	 }
	 public List<BookListItem> getBooks()
	 {
		 return this.books;
	 }
	 
	 
	 public void setLinks(List<LinkListItem> links)
	 {
		 this.links=links;
	 }
	 public List<LinkListItem> getLinks()
	 {
		 return this.links;
	 }

	 public void setTitle(String title)
	 {
		 this.title=title;
	 }
	 public String getTitle()
	 {
		 return this.title;
	 }
	 
	 public IndexData(){}

	 public void setCanPullUpLoad(Boolean canPullUpLoad)
	 {
		 this.canPullUpLoad=canPullUpLoad;
	 }
	 public Boolean getCanPullUpLoad()
	 {
		 return this.canPullUpLoad;
	 }
	 
	 public void setLoadMoreType(String loadMoreType)
	 {
		 this.loadMoreType=loadMoreType;
	 }
	 public String getLoadMoreType()
	 {
		 return this.loadMoreType;
	 }
	
	 public void setPagePlusData(String plusdata)
	 {
		 this.PagePlusData=plusdata;
	 }
	 public String getPagePlusData()
	 {
		 return this.PagePlusData;
	 }
	 
	 public void setFloatlinks(List<LinkListItem> floatlinks)
	 {
		 this.floatlinks=floatlinks;
	 }
	 public List<LinkListItem> getFloatlinks()
	 {
		 return this.floatlinks;
	 }
	 	
	 public void setLoadCP(Boolean loadCP)
	 {
		 this.loadCP=loadCP;
	 }
	 public Boolean getLoadCP()
	 {
		 return this.loadCP;
	 }
	 
	/**
	 * Returns false if any step throws. The exception is swallowed, and fields parsed before it
	 * keep their new values.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		boolean rval=false;
		try
	    	{
			if(LeDuUtil.CheckSoapValid(so, "Title"))
			{
				this.setTitle(so.getProperty("Title").toString());
			}
			if(LeDuUtil.CheckSoapValid(so, "PagePlusData"))
			{
				this.setPagePlusData(so.getProperty("PagePlusData").toString());
			}
			if(LeDuUtil.CheckSoapValid(so, "CanPullUpLoad"))
			{
				this.setCanPullUpLoad(LeDuUtil.getBoolValue(so.getProperty("CanPullUpLoad").toString(), false));
				// Pull-up loading stays on only when a LoadMoreType comes with it. If
				// CanPullUpLoad is true but LoadMoreType is missing, the flag is forced back to
				// false. This check uses hasProperty rather than LeDuUtil.CheckSoapValid.
				if(so.hasProperty("LoadMoreType"))
				{
					this.setLoadMoreType(so.getProperty("LoadMoreType").toString());
				}
				else
					this.setCanPullUpLoad(false);
			}
			if(LeDuUtil.CheckSoapValid(so, "LoadCP"))
			{
				this.setLoadCP(LeDuUtil.getBoolValue(so.getProperty("LoadCP").toString(), false));
			}
			if(LeDuUtil.CheckSoapValid(so, "Books"))
			{
				SoapObject tagobjs=(SoapObject) so.getProperty("Books");
				books=new ArrayList<BookListItem>();
				// The result of each child's LoadElement is ignored, so a child that failed to
				// parse is still added with whatever fields it read. A child that is not a
				// SoapObject throws ClassCastException and stops the whole parse, leaving Links
				// and FloatLinks unread.
				for(int i=0;i<tagobjs.getPropertyCount();i++)
				{
					BookListItem tagitem=new BookListItem();
					
					tagitem.LoadElement((SoapObject)tagobjs.getProperty(i));
					books.add(tagitem);
				}
				
			}
			
			if(LeDuUtil.CheckSoapValid(so, "Links"))
			{
				SoapObject tagobjs=(SoapObject) so.getProperty("Links");
				links=new ArrayList<LinkListItem>();
				for(int i=0;i<tagobjs.getPropertyCount();i++)
				{
					LinkListItem tagitem=new LinkListItem();
					
					tagitem.LoadElement((SoapObject)tagobjs.getProperty(i));
					links.add(tagitem);
				}
				
			}
			if(LeDuUtil.CheckSoapValid(so, "FloatLinks"))
			{
				SoapObject tagobjs=(SoapObject) so.getProperty("FloatLinks");
				// Parsed the same way as Links, but into a separate list.
				floatlinks=new ArrayList<LinkListItem>();
				for(int i=0;i<tagobjs.getPropertyCount();i++)
				{
					LinkListItem tagitem=new LinkListItem();
					
					tagitem.LoadElement((SoapObject)tagobjs.getProperty(i));
					floatlinks.add(tagitem);
				}
				
			}
			rval=true;
	    	}
	        catch(Exception ex)
	        {
	        	
	        }
		return rval;
	}

	
}
