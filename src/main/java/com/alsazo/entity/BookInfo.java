/*
 * Represents one book both as a row in the local SQLite book table and as a SoapObject from the
 * web service. LoadElement(SoapObject) fills the catalog fields, while LoadElement(Cursor) maps a
 * table row back into an object. SaveToDB, also reached through UpdateElement, decides between
 * insert and update via CheckExist, then returns the freshly re-read row. GetBookInfoList returns
 * rows sorted by compareTo, most recently read first, and SetBookUpdate and SetBookDownSuccess
 * change flags on stored rows. Each database method opens its own connection with
 * DB.getInstance(context).openDB() and closes it afterwards.
 */
package com.alsazo.entity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.core.booklib.db.DB;
import com.alsazo.db.LocalData;
import com.alsazo.interfaces.IDBElement;
import com.alsazo.interfaces.ISoapObjectElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class BookInfo implements Serializable,IDBElement,ISoapObjectElement,Comparable<BookInfo>{
	/**
	 * objectid is the table row key; 0 means the object has no stored row yet, and CheckExist only
	 * looks it up when it is above 0.
	 */
	private Integer objectid=0;
	/**
	 * Type 2 is what SOAP loading assumes unless told otherwise. SetBookUpdate flags only type 2,
	 * and SaveToDB re-reads type 1 by path and every other type by bookID.
	 */
	private Integer bookType=2;
	private String bookID="0";
	private String bookTitle="";
	private String bookImg="";
	private String bookPath="";
	private String lastReadChapterID="0";
	private String lastReadPostion="0";
	/**
	 * Stored as a millisecond count in text form, and the only key used by compareTo for sorting.
	 */
	private Date lastReadDate=new Date();
	private Integer totalsize=0;
	private String orderNO="";
	//是否有更新
	private Integer isUpdate=0;
	private String className="";
	private String bookWriter="";
	private String totalView="";
	private String bookIntro="";
	//图书字数
	private String textNum="";
	/**
	 * SetBookDownSuccess sets this to 1 after a finished download.
	 */
	private Integer downstatus=0;
	
	private String endStatus="正在连载";
	
	public Integer getObjectid() {
		return objectid;
	}
	public void setObjectid(Integer objectid) {
		this.objectid = objectid;
	}
	public Integer getBookType() {
		return bookType;
	}
	public void setBookType(Integer bookType) {
		this.bookType = bookType;
	}
	public String getBookID() {
		return bookID;
	}
	public void setBookID(String bookID) {
		this.bookID = bookID;
	}
	public String getBookTitle() {
		return bookTitle;
	}
	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}
	public String getBookImg() {
		return bookImg;
	}
	public void setBookImg(String bookImg) {
		this.bookImg = bookImg;
	}
	public String getBookPath() {
		return bookPath;
	}
	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}
	public String getLastReadChapterID() {
		return lastReadChapterID;
	}
	public void setLastReadChapterID(String lastReadChapterID) {
		this.lastReadChapterID = lastReadChapterID;
	}
	public String getLastReadPostion() {
		return lastReadPostion;
	}
	public void setLastReadPostion(String lastReadPostion) {
		this.lastReadPostion = lastReadPostion;
	}
	
	public Date getLastReadDate() {
		return lastReadDate;
	}
	public void setLastReadDate(Date lastReadDate) {
		this.lastReadDate = lastReadDate;
	}	
	public Integer getTotalsize() {
		return totalsize;
	}
	public void setTotalsize(Integer totalsize) {
		this.totalsize = totalsize;
	}	
	public String getOrderNO() {
		return orderNO;
	}
	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}	
	public Integer getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(Integer isUpdate) {
		this.isUpdate = isUpdate;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getBookWriter() {
		return bookWriter;
	}
	public void setBookWriter(String bookWriter) {
		this.bookWriter = bookWriter;
	}
	public String getTotalView() {
		return totalView;
	}
	public void setTotalView(String totalView) {
		this.totalView = totalView;
	}
	public String getBookIntro() {
		return bookIntro;
	}
	public void setBookIntro(String bookIntro) {
		this.bookIntro = bookIntro;
	}
	public String getTextNum() {
		return textNum;
	}
	public void setTextNum(String textNum) {
		this.textNum = textNum;
	}
	/**
	 * Turns lastReadChapterID into a positive chapter number or 0. For example "15" gives 15,
	 * while "" and "-3" both give 0. A non-numeric string throws NumberFormatException to the
	 * caller.
	 */
	public Integer getBookLastReadChaperIDInteger() {
		Integer cid=0;
		if(!this.getLastReadChapterID().equalsIgnoreCase("")){
			Integer lcid=Integer.parseInt(this.getLastReadChapterID());
			if(lcid>0)
				cid=lcid;
		}
		return cid;
	}
	public void setDownstatus(Integer downstatus) {
		this.downstatus = downstatus;
	}
	public Integer getDownstatus() {
		return downstatus;
	}	
    public void setEndStatus(String endStatus) {
		this.endStatus = endStatus;
	}
	public String getEndStatus() {
		return endStatus;
	}

	//加载EBOOK对象
	@Override
	public boolean LoadElement(SoapObject obj) {
		// bookType is reset to 2 first, so it is 2 unless the optional BookType property overrides
		// it below. The nine getProperty calls have no try block, so any exception they raise
		// reaches the caller.
		this.setBookType(2);
		this.setBookID(obj.getProperty("BookID").toString());
		this.setClassName(obj.getProperty("ClassName").toString());
		this.setBookTitle(obj.getProperty("BookTitle").toString());
		this.setBookImg(obj.getProperty("BookImg").toString());
		this.setBookWriter(obj.getProperty("BookWriter").toString());
		this.setTotalView(obj.getProperty("ViewCnt").toString());
		this.setBookIntro(obj.getProperty("BookIntro").toString());
		this.setTextNum(obj.getProperty("TextNum").toString().trim());	
		if (obj.hasProperty("BookType"))
		{
			this.setBookType(Integer.parseInt(obj.getProperty("BookType").toString()));
		}		
		if(obj.hasProperty("EndStatus"))
			this.setEndStatus(obj.getProperty("EndStatus").toString());
		return true;
	}

	@Override
	public boolean LoadElement(Cursor cursor) {
		boolean result=true;
		try {
			this.setObjectid(cursor.getInt(0));
			this.setBookType(cursor.getInt(1));
			this.setBookID(cursor.getString(2));
			this.setBookTitle(cursor.getString(3));
			this.setBookImg(cursor.getString(4));
			this.setBookPath(cursor.getString(5));
			this.setLastReadChapterID(cursor.getString(6));
			this.setLastReadPostion(cursor.getString(7));
			this.setLastReadDate(new java.util.Date((Long.parseLong(cursor.getString(8)))));
			this.setTotalsize(Integer.parseInt(cursor.getString(9)));
			Integer ordernoindex=0;
			try{
			   ordernoindex=cursor.getColumnIndexOrThrow("orderno");
			}catch(Exception ex){}
			if(ordernoindex>0)
			  this.setOrderNO(cursor.getString(ordernoindex));
			
			Integer isupdateindex=0;
			try{
				isupdateindex=cursor.getColumnIndexOrThrow("isupdate");
			}catch(Exception ex){}
			if(isupdateindex>0)
				this.setIsUpdate(cursor.getInt(isupdateindex));
			
			Integer bookintroindex=0;
			try{
				bookintroindex=cursor.getColumnIndexOrThrow("bookintro");
			}catch(Exception ex){}
			if(bookintroindex>0)
				this.setBookIntro(cursor.getString(bookintroindex));	
			
			Integer downstatusindex=0;
			try{
				downstatusindex=cursor.getColumnIndexOrThrow("downstatus");
			}catch(Exception ex){}
			if(downstatusindex>0)
			  this.setDownstatus(Integer.parseInt(cursor.getString(downstatusindex)));
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
		}
		return result;
	}
	@Override
	public boolean LoadElement(Context context,int objectid) {
		boolean result=false;
		try {
			SQLiteDatabase db =DB.getInstance(context).openDB();
	        Cursor cursor=db.query(DB.Const_TableName_ASK_BookInfo, null,"objectid="+objectid,null, null, null, null);
	        {
	        	if(cursor.moveToFirst()){
	        		this.LoadElement(cursor);
	        	}
	        	cursor.close();
	        	db.close();
	        	result=true;
	        }
		} catch (Exception e) {}
		return result;
	}
	@Override
	public boolean UpdateElement(Context context) {//将bookinfo保存为数据库记录
		return this.SaveToDB(context)!=null;
	}

	@Override
	public boolean DeleteElement(Context context) {
		boolean result=false;
		int rows;
		try {
			SQLiteDatabase db =DB.getInstance(context).openDB();
			rows=db.delete(DB.Const_TableName_ASK_BookInfo,"objectid="+this.objectid,null);
			db.close();
		}catch (Exception e) {
			return result;
		}
		//查询删除本地图书对应的书签
		try
        {
			BookMark.DeleteBookMarksByBookInfoID(context, this.getObjectid());
        }
        catch(Exception ex){}
		try
        {
			if(this.getBookType()==4||this.getBookType()==3)
			{
			}
        }
		catch(Exception ex){}
				result = rows>0;
				return result;
	}
	//bookinfo的更新
	public BookInfo SaveToDB(Context context)
	{
		BookInfo result=null;
    	try {
    	 ContentValues values=new ContentValues();
    	 BookInfo old=CheckExist(context,this.getObjectid(),this.getBookID(),this.getBookPath());
    	 SQLiteDatabase db=DB.getInstance(context).openDB();
    	 if(old==null){
    		values.put("booktype", this.getBookType());
    		values.put("bookID",this.getBookID());    
    		values.put("bookTitle", this.getBookTitle());    		
    		values.put("bookImg",this.getBookImg());    		
    		values.put("bookPath", this.getBookPath());
    		values.put("lastReadChapterID", this.getLastReadChapterID());
    		values.put("readingPostion", this.getLastReadPostion());
    		values.put("lastReadingDate", String.valueOf(this.getLastReadDate().getTime()));
    		values.put("totleSize", this.getTotalsize());
    		values.put("orderno", this.getOrderNO());
    		values.put("isupdate", this.getIsUpdate());
    		values.put("bookintro", this.getBookIntro());
    		values.put("downstatus", this.getDownstatus());
    		long l = db.insert(DB.Const_TableName_ASK_BookInfo, null, values);
    	 }else{
    		values.put("booktype", this.getBookType());
    		values.put("bookID",this.getBookID());    
    		values.put("bookTitle", this.getBookTitle());    		
    		values.put("bookImg",this.getBookImg());    		
    		values.put("bookPath", this.getBookPath());
    		values.put("lastReadChapterID", this.getLastReadChapterID());
    		values.put("readingPostion", this.getLastReadPostion());
    		values.put("lastReadingDate", String.valueOf(this.getLastReadDate().getTime()));
    		values.put("totleSize", this.getTotalsize());
    		values.put("orderno", this.getOrderNO());
    		values.put("isupdate", this.getIsUpdate());
    		values.put("bookintro", this.getBookIntro());
    		values.put("downstatus", this.getDownstatus());
    		
    		// The update targets the existing row's objectid, which can differ from this object's
    		// when the match came from bookID or bookPath.
    		long l = db.update(DB.Const_TableName_ASK_BookInfo,values,"objectid=\'"+old.getObjectid()+"\'",null);
    	 }
    	 db.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    		return result;
		}   
    	
    	// Re-reads the saved row to obtain its objectid. For example, a type 1 local file with
    	// bookID "0" is found by its path, while a type 2 book is found by bookID. If several rows
    	// share the key, the first row returned wins.
    	switch(this.getBookType()){
    	  case 1:
    		  result=GetBookInfoByBookPath(context, this.getBookPath());
    		  break;
    	  default:
    		  result=GetBookInfoByBookID(context, this.getBookID());
    		  break;
    	}
    	return result;
	}
	/**
	 * Search order: objectid when above 0, else bookID when it parses above 0, else filepath. For
	 * example, objectid 0 with bookID "1234" searches by bookID. A non-numeric bookID throws, is
	 * caught and yields null, so SaveToDB inserts a new row. An objectid with no matching row also
	 * yields null.
	 */
	public BookInfo CheckExist(Context context,int objectid,String bookid,String filepath)
	{
		BookInfo old=null;
		try {
			if(objectid>0){
				 old=new BookInfo();
				 old.LoadElement(context, objectid);
				 if(old!=null &&old.getObjectid()<=0){
					 old=null;
				 }
			}
			else if(Integer.parseInt(bookid)>0){   //看是否有相同的bookid存在
				BookInfo bInfo=GetBookInfoByBookID(context,bookid);
				if(bInfo!=null){
					old=bInfo;
				}
			}else{   //看是否有相同的bookpath存在
				BookInfo bInfo=GetBookInfoByBookPath(context,filepath);
				if(bInfo!=null){
					old=bInfo;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return old;
	}
	/**
	 * Returns the first row whose bookpath equals filepath, passed as a bound argument, or null if
	 * none matches or the query fails.
	 */
	public static BookInfo GetBookInfoByBookPath(Context context,String filepath){
		BookInfo bookInfo=null;
        SQLiteDatabase db=DB.getInstance(context).openDB();
        try {
			Cursor cursor=db.query(DB.Const_TableName_ASK_BookInfo, null, "bookpath=?", new String[]{String.valueOf(filepath)}, null, null, null);
			if(cursor.moveToFirst()){
				bookInfo=new BookInfo();
				bookInfo.LoadElement(cursor);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			bookInfo=null;
		}
		return bookInfo;
	}
	/**
	 * Same as the path lookup but keyed on bookID; it returns null when there is no match or an
	 * exception occurs.
	 */
	public static BookInfo GetBookInfoByBookID(Context context,String bookid){
		BookInfo bookInfo=null;
		try {
			SQLiteDatabase db=DB.getInstance(context).openDB();
			Cursor cursor=db.query(DB.Const_TableName_ASK_BookInfo, null, "bookID=?", new String[]{String.valueOf(bookid)}, null, null, null);
			if(cursor.moveToFirst()){
				bookInfo=new BookInfo();				
				bookInfo.LoadElement(cursor);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookInfo;
	}
	/**
	 * A booktype of 0 lists every row; any other value filters on that type. The sort runs after
	 * the cursor is closed, so an exception part-way through returns only the rows read so far,
	 * unsorted.
	 */
	public static List<BookInfo> GetBookInfoList(Context context,int booktype)
	{
		List<BookInfo> booklist=new ArrayList<BookInfo>();
		try {
			SQLiteDatabase db=DB.getInstance(context).openDB();
			Cursor c=null;
			if(booktype==0){
				c=db.query(DB.Const_TableName_ASK_BookInfo, null, null, null, null, null, null);
			}else{
				c=db.query(DB.Const_TableName_ASK_BookInfo, null, "booktype='"+String.valueOf(booktype)+"'", null, null, null, null);
			}
			c.moveToFirst();
			while(!c.isAfterLast()){
				BookInfo bInfo=new BookInfo();
				bInfo.LoadElement(c);
				booklist.add(bInfo);
				c.moveToNext();
			}
			c.close();
			db.close();
			Collections.sort(booklist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return booklist;
	}
	//标记有更新的图书，并通知书架
	public static boolean SetBookUpdate(Context ctx,String updatebooks)
	{
		try {
			if(updatebooks.equalsIgnoreCase("")){return false;}
			String[] bookids = updatebooks.split(";");
			Integer updatecount=0;
			for(String str:bookids)
			{
				Integer updateid=0;
				try
				{
				  updateid = Integer.valueOf(str);
				  if(updateid>0)
				  {
					  BookInfo bi=BookInfo.GetBookInfoByBookID(ctx, str);
					  if(bi!=null&&bi.getBookType()==2)
					  {
						  updatecount++;
						  bi.setIsUpdate(1);//将isupdate设置为需要更新
						  bi.UpdateElement(ctx);
					  }
				  }
				}catch (Exception e) {}
			}
			// Only when at least one book was flagged does it set the "bookshelfnotify" flag and
			// broadcast the tab notification with index 2.
			if(updatecount>0)
			{
				try {
					LocalData.getInstance(ctx).SetBoolData("bookshelfnotify", true);
					Intent intent = new Intent("android.intent.action.tab.setnotify");
					intent.putExtra("index", 2);
					ctx.sendBroadcast(intent);
				} catch (Exception e) {}
			}
		} catch (Exception e) {}
		return true;
	}
	@Override
	public int compareTo(BookInfo another) {
		int result=0;
		 try {
		    long diff = this.getLastReadDate().compareTo(another.getLastReadDate());
		    if(diff>0){
		    	result=-1;
		    }else if(diff==0){
		    	result=0;
		    }else{
		    	result=1;
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	/**
	 * Returns the re-read row after setting downstatus to 1, or null when no row has this bookID
	 * or the save fails.
	 */
	public static BookInfo SetBookDownSuccess(Context context,String bookid)
	{
		BookInfo bi=null;
		try
		{
			BookInfo bInfo=GetBookInfoByBookID(context,bookid);
			if(bInfo!=null){
				bInfo.setDownstatus(1);
				bi=bInfo.SaveToDB(context);
			}
		}catch (Exception e) {}
		return bi;
	}
	
	/**
	 * Held only in memory; none of the database or SOAP methods in this class read or write it.
	 */
	private List<Chapter> chapterList=null;
	public void setChapterList(List<Chapter> chapterList) {
		this.chapterList = chapterList;
	}
	public List<Chapter> getChapterList() {
		return chapterList;
	}
}
