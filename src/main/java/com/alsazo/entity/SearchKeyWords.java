package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Reads search suggestions from a SOAP object: a top keyword, a keyword list and optional hot
 * books. LoadElement reads the first two by position and HotBooks by name. It reports failure
 * through its return value instead of throwing.
 */
public class SearchKeyWords implements Serializable, ISoapObjectElement {

	private static final long serialVersionUID = 9125407743546142116L;
	private String topKeyWord;
	private List<String> keyList;
	/**
	 * Non-null from the start, while topKeyWord and keyList stay null until a load reaches them.
	 */
	private List<BookInfo> hotbooks = new ArrayList<BookInfo>();
	
	public List<BookInfo> getHotbooks() {
		return hotbooks;
	}
	public void setHotbooks(List<BookInfo> hotbooks) {
		this.hotbooks = hotbooks;
	}
	public String getTopKeyWord() {
		return topKeyWord;
	}
	public void setTopKeyWord(String topKeyWord) {
		this.topKeyWord = topKeyWord;
	}
	public List<String> getKeyList() {
		return keyList;
	}
	public void setKeyList(List<String> keyList) {
		this.keyList = keyList;
	}
	
	@Override
	public boolean LoadElement(SoapObject so) {
		int nSize;		
			try{
				// Property 0 must be a SoapObject whose first child is the top keyword. Property 1
				// must be a SoapObject whose children each hold one keyword as their first child.
				setTopKeyWord(((SoapObject) so.getProperty(0)).getProperty(0).toString());
				List<String> keyList = new ArrayList<String>();
				SoapObject ns = ((SoapObject) so.getProperty(1));
				nSize = ns.getPropertyCount();
				for(int i = 0;i<nSize;i++){					
					keyList.add(((SoapObject) ns.getProperty(i)).getProperty(0).toString());
				}
				setKeyList(keyList);
				// hotbooks is replaced before HotBooks is read. A failure inside that loop
				// therefore leaves a partial list, along with the keyword fields already set.
				hotbooks = new ArrayList<BookInfo>();
				if (so.hasProperty("HotBooks")) {					
					SoapObject hb = (SoapObject) so.getProperty("HotBooks");
					int hbsize = hb.getPropertyCount();
					for(int i = 0; i<hbsize;i++) {
						SoapObject object = (SoapObject) hb.getProperty(i);
						BookInfo bInfo = new BookInfo();
						bInfo.LoadElement(object);
						hotbooks.add(bInfo);
					}
				}
			}
			catch (Exception ex) {
				// A bad cast or a missing index anywhere above lands here and returns false.
				return false;
			}
			return true;
	}
}
