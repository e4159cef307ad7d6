/*
 * Chapter record that is serializable and kept in an IndexDataCache under the "book" group, keyed
 * by book id and chapter id. The static helpers decrypt downloaded chapter text with a key tied to
 * the trade number and this device, and they read and write cached chapters; writing first clears
 * the Changdu fields. The instance checks treat the string flags as true only when they equal "1",
 * and they reject chapters with a non-positive id or with empty or placeholder content.
 */
package com.ralbezo.core.booklib.entity.book;

import android.content.Context;

import com.ralbezo.core.booklib.cache.IndexDataCache;
import com.ralbezo.core.booklib.utility.AES;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.MD5Utils;

import java.io.Serializable;

public class BookChapter implements Serializable {

	/**
	 * Fixed so that Java serialization of stored instances stays compatible; changing it makes
	 * previously serialized chapters fail to deserialize.
	 */
	private static final long serialVersionUID = -1559056146648377174L;
	
	private Integer objectID=0;
    private String chapterID;
    private String chapterTitle;
    private String chapterContent;
    private String ChapterWordNum;
    private String isVip;
    private String hasBuy;
    private String prechapterid;
    private String nextchapterid;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	private String PreURL="";
	public String getPreURL() {
		return PreURL;
	}
	public void setPreURL(String preURL) {
		PreURL = preURL;
	}
	private String NextURL="";
	public String getNextURL() {
		return NextURL;
	}
	public void setNextURL(String nextURL) {
		NextURL = nextURL;
	}
	/**
	 * CacheBookChapterInfo resets both of these to 0 and null, so chapters read back from the
	 * cache never carry them.
	 */
	private int ChangduSeconds=0;
	private String ChangduURL="";
	
	public Integer getObjectID() {
		return this.objectID;
	}
	public void setObjectID(Integer objectID) {
		this.objectID = objectID;
	}
	public String getChapterID() {
		return this.chapterID;
	}
	public void setChapterID(String chapterID) {
		this.chapterID=chapterID;
	}
	public String getChapterTitle() {
		return chapterTitle;
	}
	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}
	public String getChapterContent() {
		return this.chapterContent;
	}
	public void setChapterContent(String chapterContent) {
		this.chapterContent = chapterContent;
	}
	public String getChapterWordNum() {
		return this.ChapterWordNum;
	}
	public void setChapterWordNum(String chapterWordNum) {
        ChapterWordNum = chapterWordNum;
    }
	
	public String getIsVip() {
		return isVip;
	}
	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}
	public String getHasBuy() {
		return hasBuy;
	}
	public void setHasBuy(String hasBuy) {
		this.hasBuy = hasBuy;
	}
	public String getPrechapterid() {
		return prechapterid;
	}
	public void setPrechapterid(String prechapterid) {
		this.prechapterid = prechapterid;
	}
	public String getNextchapterid() {
		return nextchapterid;
	}
	public void setNextchapterid(String nextchapterid) {
		this.nextchapterid = nextchapterid;
	}
	
	public String getChangduURL() {
		return this.ChangduURL;
	}
	public void setChangduURL(String changduURL) {
		this.ChangduURL = changduURL;
	}
	public int getChangduSeconds() {
		return this.ChangduSeconds;
	}
	public void setChangduSeconds(int changduSeconds) {
		this.ChangduSeconds=changduSeconds;
	}

    /**
     * Returns "" for empty data without deriving a key. When decryption throws or yields null, it
     * returns a fixed error text asking the user to delete the download cache in settings and
     * download again, so it never returns null. Callers can detect failure only by comparing the
     * result against that text. A null data argument throws.
     */
    public static String DecodeDownloadChapter(Context context,String data,String tradeno){
        String ret;
        if(data.equalsIgnoreCase("")){
            ret="";
            return ret;
        }
        // key = MD5(MD5(tradeno) + MD5(device id))
        String key= MD5Utils.getMD5Str(tradeno);
        // The key mixes in the device id, so data downloaded on one device fails to decrypt on
        // another and yields the error text.
        String ei= LeDuUtil.GetIMEI(context);
        String tmp_ei= MD5Utils.getMD5Str(ei);
        key=key+tmp_ei;
        key=MD5Utils.getMD5Str(key);
        try{
            ret= AES.decrypt(data,key);
        }catch(Exception e){
            ret="下载数据解密失败，请在设置中删除下载数据缓存后重新下载。";
            e.printStackTrace();
        }
        if(ret==null){
            ret="下载数据解密失败，请在设置中删除下载数据缓存后重新下载。";
        }
        return ret;
    }
    /**
     * A chapter id of "0" short-circuits to null without touching the cache. Any exception,
     * including one from a null chapter id, is swallowed, so null means either not cached or a
     * failed read.
     */
    public static BookChapter  GetChapterInfoFromCache(Context ctx, String bookid, String chapterid){
    	BookChapter  cc=null;
		try {
			if (chapterid.equalsIgnoreCase("0")) return null;
			IndexDataCache<BookChapter > listcache = new IndexDataCache<BookChapter>(
					ctx, "book");
			cc = listcache.GetCacheData(bookid, chapterid);
		} catch (Exception ex) {
		}
		return cc;
	}

	/**
	 * Clears the Changdu fields on the caller's own object before storing it. A null chapter is
	 * ignored.
	 */
	public static void CacheBookChapterInfo(Context ctx,String bookid,String chapterid,BookChapter bc){
		if(bc!=null){
			bc.setChangduSeconds(0);
			bc.setChangduURL(null);
			IndexDataCache<BookChapter> listcache = new IndexDataCache<BookChapter>(ctx, "book");
			listcache.CacheIndexData(bookid,chapterid,bc,0);
		}
	}
	
	/**
	 * Needs a numeric chapter id and non-null content. An id of "12" with the placeholder content
	 * "未知" gives false, an id of "0" gives false, and a non-numeric id throws
	 * NumberFormatException.
	 */
	public boolean CheckChapterValid(){
		boolean ret=true;
		if (Integer.parseInt(this.getChapterID())<=0){
			ret=false;
		}else if(this.getChapterContent().equalsIgnoreCase("")){
			ret=false;
		}else if(this.getChapterContent().equalsIgnoreCase("未知")){
			ret=false;
		}
		return ret;
	}
	public boolean isVip(){
		Boolean ret=false;
		if(this.getIsVip().equalsIgnoreCase("1")) ret=true;
		return ret;
	}
	public Boolean isHasBuy(){
		Boolean ret=false;
		if(this.getHasBuy().equalsIgnoreCase("1")) ret=true;
		return ret;
	}
	/**
	 * Non-VIP chapters count as bought, while a VIP chapter counts only when hasBuy is "1". For
	 * example, isVip "1" with hasBuy "0" gives false, and isVip "0" gives true whatever hasBuy
	 * holds. Null flags throw.
	 */
	public static Boolean CheckHasBuy(BookChapter bookChapter){
		Boolean ret = false;
		if (bookChapter.isVip() == true) {//是VIP章节
			if (bookChapter.isHasBuy() == true)
				ret = true;
			else
				ret = false;
		} else {
			ret = true;
		}
		return ret;
	}
}
