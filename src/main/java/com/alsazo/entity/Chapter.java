/*
 * Holds one book chapter's metadata, price and text, filled from a SOAP reply by LoadElement, plus
 * static helpers that read chapters and chapter lists back from the local "book" cache. Each
 * helper first reuses the chapter list held on a BookInfo whose book ID matches, then falls back
 * to the cache entry keyed by the book ID and "chapterlist". Where the cache supplies a list, it
 * is copied onto that BookInfo so later calls in the session skip the cache.
 * getAssetContentPreNextChapter finds a neighbouring chapter in that list, and
 * GetAssetContentChapter resolves the ID "0" to the first listed chapter. DecodeDownloadChapter
 * turns encrypted downloaded text into plain text.
 */
package com.alsazo.entity;

import android.content.Context;

import com.alsazo.cache.IndexDataCache;
import com.alsazo.interfaces.ISoapObjectElement;
import com.ralbezo.core.booklib.utility.AES;
import com.alsazo.utility.LeDuUtil;

import java.io.Serializable;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Serializable with a fixed serialVersionUID, so adding, removing or retyping fields can stop
 * instances serialized before the change from being read back.
 */
public class Chapter implements ISoapObjectElement,Serializable {
	
	private static final long serialVersionUID = -1559056146648377174L;
	private String chapterID;
	private String chapterTitle;
	private String chapterTime;
	private String chapterMoney;
	private String moneyUnit;
	private String chapterContent;
	private boolean isVip;
	private boolean hasBuy;
	private boolean autoBuyChapter;
	/**
	 * Defaults of 0 and "" mean these are non-null until a caller sets them; LoadElement never
	 * touches them.
	 */
	private Integer objectID=0;
	private String bookid="";
	private String bookinfoID="";
	/**
	 * priceType keeps 1 and bookPrice keeps 0 only until LoadElement parses PriceType and
	 * BookPrice.
	 */
	private int priceType=1;
	private int bookPrice=0;
	private int chaptersort=0;
	
	public int getChaptersort() {
		return chaptersort;
	}
	public void setChaptersort(int chaptersort) {
		this.chaptersort = chaptersort;
	}
	public String getBookinfoID() {
		return bookinfoID;
	}
	public void setBookinfoID(String bookinfoID) {
		this.bookinfoID = bookinfoID;
	}
	public String getBookid() {
		return bookid;
	}
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public Integer getObjectID() {
		return objectID;
	}
	public void setObjectID(Integer objectID) {
		this.objectID = objectID;
	}
	public String getChapterID() {
		return chapterID;
	}
	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}
	public String getChapterTitle() {
		return chapterTitle;
	}
	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}
	public String getChapterTime() {
		return chapterTime;
	}
	public void setChapterTime(String chapterTime) {
		this.chapterTime = chapterTime;
	}
	public String getChapterContent() {
		return chapterContent;
	}
	public void setChapterContent(String chapterContent) {
		this.chapterContent = chapterContent;
	}
	public boolean isVip() {
		return isVip;
	}
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
	public boolean isHasBuy() {
		return hasBuy;
	}
	public void setHasBuy(boolean hasBuy) {
		this.hasBuy = hasBuy;
	}
	
	public String getChapterMoney() {
		return chapterMoney;
	}
	public void setChapterMoney(String chapterMoney) {
		this.chapterMoney = chapterMoney;
	}
	public String getMoneyUnit() {
		return moneyUnit;
	}
	public void setMoneyUnit(String moneyUnit) {
		this.moneyUnit = moneyUnit;
	}
	
	public boolean isAutoBuyChapter() {
		return autoBuyChapter;
	}
	public void setAutoBuyChapter(boolean autoBuyChapter) {
		this.autoBuyChapter = autoBuyChapter;
	}
	public int getPriceType() {
		return priceType;
	}
	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
	public int getBookPrice() {
		return bookPrice;
	}
	public void setBookPrice(int bookPrice) {
		this.bookPrice = bookPrice;
	}
	/**
	 * Reads every property by name in a fixed order, so an exception from a missing property or a
	 * non-integer PriceType or BookPrice reaches the caller with the earlier fields already set.
	 * The boolean flags are true only for the exact lowercase text "true"; only AutoBuyChapter is
	 * trimmed first, so " true" gives false for IsVIP and HasBuy. Returns true whenever it
	 * completes.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		this.setChapterID(so.getProperty("ChapterID").toString());
		this.setChapterTitle(so.getProperty("ChapterTitle").toString());
		// Content is passed through GetFormatTXTContent once here, at load time.
		this.setChapterContent(LeDuUtil.GetFormatTXTContent(so.getProperty("ChapterContent").toString()));
		this.setVip(so.getProperty("IsVIP").toString().equals("true"));
		this.setHasBuy(so.getProperty("HasBuy").toString().equals("true"));
		this.setChapterTime(so.getProperty("ChapterTime").toString());
		this.setMoneyUnit(so.getProperty("MoneyUnit").toString());
		this.setChapterMoney(so.getProperty("ChapterMoney").toString());
		this.setAutoBuyChapter(so.getProperty("AutoBuyChapter").toString().trim().equals("true"));
		int pricetype=Integer.parseInt(so.getProperty("PriceType").toString());
		this.setPriceType(pricetype);
		int bookprice=Integer.parseInt(so.getProperty("BookPrice").toString());
		this.setBookPrice(bookprice);
		return true;
	}
	
	/**
	 * content must be non-null. Empty content returns "" before any key is built. A thrown
	 * decryption error and a null result both return the same fixed message text in place of plain
	 * text, so callers cannot tell failure from content with a null or empty check.
	 */
	public static String DecodeDownloadChapter(Context context,String content,String tradeno)
	{
		String coderesult="";
		if(content.equalsIgnoreCase(""))
		{
			return coderesult;
		}
		String dataencodekey=LeDuUtil.getMD5Str(tradeno);//用交易号作为key
		String imei=LeDuUtil.GetIMEI(context);
		String backkim=LeDuUtil.getMD5Str(imei);
		// The key is MD5(MD5(tradeno) + MD5(IMEI)), so the text decrypts only with the same trade
		// number on a device reporting the same IMEI.
		dataencodekey=LeDuUtil.getMD5Str(dataencodekey+backkim);
		try {
        	coderesult=AES.decrypt(content, dataencodekey);
		} catch (Exception e) {
    		coderesult="下载数据解密失败，请在设置中删除下载数据缓存后重新下载。";
			e.printStackTrace();
		}
		if(coderesult==null)
		{
    		coderesult="下载数据解密失败，请在设置中删除下载数据缓存后重新下载。";
		}
		return coderesult;
    }
	
	/**
	 * chapterid "0" with isnext gives the first listed chapter, and "0" without isnext gives null.
	 * Any other ID is located in the chapter list and its neighbour is loaded from the cache. For
	 * example, with IDs [a, b, c], chapterid b and isnext true give i = 1 and load c. chapterid c
	 * with isnext gives i + 1 = 3 >= 3 and returns null. An ID not in the list leaves tochapterid
	 * empty, which also gives null.
	 */
	public static Chapter getAssetContentPreNextChapter(Context ctx,BookInfo bookinfo,String bookid,String chapterid,boolean isnext,String orderno)
	{
		Chapter chapter=null;
        try
        {
            if(chapterid.equalsIgnoreCase("0")&&isnext)
            {
            	//首页下一章
            	chapter=Chapter.GetAssetContentChapter(ctx, bookinfo, bookid, "0",orderno);
            }
            else if(chapterid.equalsIgnoreCase("0")&&!isnext)
            {
            	//首页上一章
            	chapter=null;
            }
            else
            {
            	//chapterid非"0"时，直接获取
            	try
            	{
	                String tochapterid = "";
	                List<Chapter> chapterlist=null;
	                if (bookinfo!=null&&bookinfo.getBookID().equalsIgnoreCase(bookid)&&bookinfo.getChapterList()!=null)
	                {
	                	chapterlist=bookinfo.getChapterList();
	                }
	                if(chapterlist==null)
	                {
	                	//再从缓存里取一下chapterslist
		                IndexDataCache<List<Chapter>> listhelper = new IndexDataCache<List<Chapter>>(ctx,"book");
		                chapterlist =listhelper.GetCacheData(bookid, "chapterlist",LeDuUtil.CacheGetTypeEnum.NoCare);
		                // The cached list replaces the BookInfo's list only when the BookInfo has
		                // none or a shorter one, so a longer in-memory list is kept.
		                if (bookinfo!=null&&bookinfo.getBookID().equalsIgnoreCase(bookid)&&(bookinfo.getChapterList()==null||bookinfo.getChapterList().size()<chapterlist.size()))
		                {
		                	//先把命中的chapterlist放到bookinfo缓存中：
		                	bookinfo.setChapterList(chapterlist);
		                }
	                }
	                if(chapterlist!=null && chapterlist.size() > 0)
	                {
	                	// The search stops at the first ID match, ignoring case, so with duplicate
	                	// IDs only the first one is used.
	                	for (int i=0;i<chapterlist.size();i++)
	                	{
	                		if(chapterlist.get(i).getChapterID().equalsIgnoreCase(chapterid))
	                		{
	                			if(isnext)
	                			{
		                			if(i+1>=chapterlist.size())
		                			{
		                				return null;
		                			}
		                			tochapterid=chapterlist.get(i+1).getChapterID();
	                			}
	                			else{
	                				if(i<1)
		                			{
		                				return null;//已经是第一章，返回null
		                			}
		                			tochapterid=chapterlist.get(i-1).getChapterID();
	                			}
	                			break;
	                		}
	                	}
		                if(!tochapterid.equalsIgnoreCase(""))
		                {
		                    IndexDataCache<Chapter> chapterhelper = new IndexDataCache<Chapter>(ctx,"book");
		                    chapter = chapterhelper.GetCacheData(bookid, tochapterid,LeDuUtil.CacheGetTypeEnum.NoCare);
		                    // A neighbour counts as found only if its content is non-null; it is
		                    // then marked bought and formatted before the early return.
		                    if(chapter!=null&&chapter.getChapterContent()!=null)
		                    {
		                    	chapter.setHasBuy(true);
		                        chapter.setChapterContent(LeDuUtil.GetFormatTXTContent(chapter.getChapterContent()));
		                        return chapter;
		                    }
		                }
	                }
	            }
            	catch(Exception e2){}
            }
            if (chapter != null&&chapter.getChapterContent()!=null)
            {
            	chapter.setChapterContent(LeDuUtil.GetFormatTXTContent(chapter.getChapterContent()));
            }
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return chapter;
	}
	
	/**
	 * An ID of "0" is swapped for the first chapter's ID from the BookInfo or cached list. If no
	 * list is found, the cache is queried with "0" itself. A cached chapter with non-empty content
	 * is marked bought, formatted and returned. A chapter with empty content is still returned,
	 * formatted but with hasBuy unchanged. A null content throws on the emptiness check, and the
	 * catch lets the chapter through with null content.
	 */
	public static Chapter GetAssetContentChapter(Context ctx,BookInfo readbookinfo,String bookid,String chapterid,String orderno)
	{
		Chapter chapter=null;
		try{
			if(chapterid.equalsIgnoreCase("0"))
			{
				//如果需要刷首页数据，则从目录列表中找到第一章的chapterid再刷新内容
				List<Chapter> chapters= null;
				if(readbookinfo!=null&&readbookinfo.getBookID().equalsIgnoreCase(bookid)&&readbookinfo.getChapterList()!=null)
				{
					chapters=readbookinfo.getChapterList();
				}
				if(chapters==null)
				{
					IndexDataCache<List<Chapter>> listhelper = new IndexDataCache<List<Chapter>>(ctx,"book");
					chapters=listhelper.GetCacheData(bookid, "chapterlist",LeDuUtil.CacheGetTypeEnum.NoCare);
					// Unlike the other helpers, this copies the cached list onto the BookInfo only
					// when it has no list at all.
					if(chapters!=null&&readbookinfo!=null&&readbookinfo.getBookID().equalsIgnoreCase(bookid)&&readbookinfo.getChapterList()==null)
					{
						//找到后就保存到BookInfo中避免返回重复查询
						readbookinfo.setChapterList(chapters);
					}
				}
				if(chapters!=null&&chapters.size()>0)
				{
					Chapter topchapter=chapters.get(0);
					if(topchapter!=null)
					{
						chapterid=topchapter.getChapterID();
					}
				}
			}
			IndexDataCache<Chapter> cache = new IndexDataCache<Chapter>(ctx,"book");
            chapter = cache.GetCacheData(bookid, chapterid,LeDuUtil.CacheGetTypeEnum.NoCare);
            if(chapter!=null&&!chapter.getChapterContent().equalsIgnoreCase(""))
            {
            	chapter.setHasBuy(true);
            	chapter.setChapterContent(LeDuUtil.GetFormatTXTContent(chapter.getChapterContent()));
                return chapter;
            }
		}catch(Exception e){}
            try
            {
                if (chapter != null&&chapter.getChapterContent()!=null)
                {
                	chapter.setChapterContent(LeDuUtil.GetFormatTXTContent(chapter.getChapterContent()));
                }
            }
            catch(Exception e){}
		return chapter;
	}
	
	/**
	 * Returns the BookInfo's list when the book IDs match and it has one, otherwise the cached
	 * list. An empty or missing cached list, or any exception, yields null rather than an empty
	 * list.
	 */
	public static List<Chapter> GetAssetChapters(Context ctx,BookInfo bookInfo,String bookid)
	{
		List<Chapter> list = null;
        try
        {
        	if(bookInfo!=null&&bookInfo.getBookID().equalsIgnoreCase(bookid)&&bookInfo.getChapterList()!=null)
			{
				list=bookInfo.getChapterList();
			}
			else
			{
				IndexDataCache<List<Chapter>> listCache = new IndexDataCache<List<Chapter>>(ctx,"book");
				List<Chapter> chapterlist = listCache.GetCacheData(bookid, "chapterlist",LeDuUtil.CacheGetTypeEnum.NoCare);
				if(chapterlist!=null&&chapterlist.size()>0)
	            {
	                //更新内存对象的章节列表，保证本次会话中不再从本地读取：
					if(bookInfo!=null&&bookInfo.getBookID().equalsIgnoreCase(bookid)&&(bookInfo.getChapterList()==null||bookInfo.getChapterList().size()<chapterlist.size()))
	                {
	                	bookInfo.setChapterList(chapterlist);
	                }
					list=chapterlist;
	            }
			}
        } catch (Exception e) { }
        return list;
	}
}
