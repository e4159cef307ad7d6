package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Turns a SOAP search response into a total count and a list of BookInfo. LoadElement reads
 * SearchCount and SearchResults by name, then each result's fields by position. The new list it
 * builds replaces resultList.
 */
public class SearchResult implements ISoapObjectElement {
	private int counts;
	private List<BookInfo> resultList;
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public List<BookInfo> getResultList() {
		return resultList;
	}
	public void setResultList(List<BookInfo> resultList) {
		this.resultList = resultList;
	}
	
	@Override
	public boolean LoadElement(SoapObject so) {
		// There is no catch here. A non-numeric SearchCount or a missing SearchResults throws to
		// the caller before resultList changes.
		setCounts(Integer.parseInt(so.getProperty("SearchCount").toString()));
		SoapObject recmd = (SoapObject) so.getProperty("SearchResults");
		int recmdSize = recmd.getPropertyCount();
		List<BookInfo> bookList = new ArrayList<BookInfo>();
		for (int i = 0; i < recmdSize; i++) {
			SoapObject obj = (SoapObject) recmd.getProperty(i);
			BookInfo book = new BookInfo();
			// Children 0 to 6 are read in order as id, title, image, writer, total views, intro
			// and text count, so the response must keep that order.
			book.setBookID(obj.getProperty(0).toString());
			book.setBookTitle(obj.getProperty(1).toString());
			book.setBookImg(obj.getProperty(2).toString());
			book.setBookWriter(obj.getProperty(3).toString());
			book.setTotalView(obj.getProperty(4).toString());
			book.setBookIntro(obj.getProperty(5).toString());
			book.setTextNum(obj.getProperty(6).toString());
			
			// BookType is optional and looked up by name. When it is absent, setBookType is not
			// called.
			if (obj.hasProperty("BookType"))
				book.setBookType(Integer.parseInt(obj.getProperty("BookType").toString()));
			
			bookList.add(book);
		}
		setResultList(bookList);
		return false;
	}
	
}
