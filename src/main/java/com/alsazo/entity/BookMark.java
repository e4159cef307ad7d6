/*
 * Stores reading bookmarks in a SQLite table through the DB helper, mapping each row to a BookMark
 * by column position. An instance loads itself by row id, saves by inserting when no row with its
 * id exists and updating otherwise, and deletes by id. Static helpers fetch, delete or test for
 * bookmarks by book info id, book id or page-start keywords. Each method opens the database from
 * DB, closes it on success, and turns exceptions into a false result or an empty or partial list.
 */
package com.alsazo.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.core.booklib.db.DB;
import com.alsazo.interfaces.IDBElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookMark implements Comparable<BookMark>, IDBElement,Serializable {

	private static final long serialVersionUID = -4492289201433100129L;
	/**
	 * Row key, matched against the objectid column; 0 until loaded from a row, which UpdateElement
	 * reads as "not stored yet".
	 */
	private int id;
	private String bookInfoID="";
	private String bookID="";
	private String bookTitle="";
	private String chapterID="";
	private String chapterTitle="";
	/**
	 * Written by UpdateElement as System.currentTimeMillis() in text form, so compareTo can parse
	 * it as a long.
	 */
	private String readDate="";
	private String offset_keywords = "";
	private String offset="";
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookID() {
		return bookID;
	}
	public String getBookInfoID() {
		return bookInfoID;
	}

	public void setBookInfoID(String bookInfoID) {
		this.bookInfoID = bookInfoID;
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

	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	public String getOffset_keywords() {
		return offset_keywords;
	}

	public void setOffset_keywords(String offset_keywords) {
		this.offset_keywords = offset_keywords;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	// Newest read date first
	@Override
	public int compareTo(BookMark obj) {
		// Stays 0 when either date fails to parse, so unparsable bookmarks compare as equal.
		int order=0;
		 try
		 {
			 long  d1 =Long.parseLong(readDate.trim());
			 long d2 =Long.parseLong(obj.getReadDate().trim());
			 // Example: d1=2000, d2=1000 gives 1000, so this mark returns -1 and sorts before the
			 // older one.
			 long result = d1-d2;
			 if(result>0)
				 order=-1;
			 else if(result==0)
			 {
				 order=0;
			 }else{
				 order=1;
			 }
		 }catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return order;
	}

	@Override
	public boolean LoadElement(Cursor cursor) {
		// Columns are read by position, so the table must list objectid, bookInfoID, bookId,
		// bookTitle, chapterId, chapterName, readDate, offset and offset_keywold in that order; a
		// null column makes trim throw.
		this.setId(cursor.getInt(0));
		this.setBookInfoID(cursor.getString(1).trim());
		this.setBookID(cursor.getString(2).trim());
		this.setBookTitle(cursor.getString(3).trim());
		this.setChapterID(cursor.getString(4).trim());
		this.setChapterTitle(cursor.getString(5).trim());
		this.setReadDate(cursor.getString(6).trim());
		this.setOffset(cursor.getString(7).trim());
		this.setOffset_keywords(cursor.getString(8).trim());
		// Always false whether or not the row was read.
		return false;
	}

	@Override
	public boolean LoadElement(Context context, int objectid) {
		boolean result = false;
		 try
		 {
			 SQLiteDatabase dbReader = DB.getInstance(context).openDB(); 
		 	 Cursor c = dbReader.query(DB.Const_TableName_ASK_BookMark, null, "objectid="+objectid, null, null, null, null); 
		 	 // With no matching row the fields keep their current values, yet the method still
		 	 // returns true; callers test getId() to learn whether a row was found.
		 	 if(c.moveToFirst())
		 	 {
		 		LoadElement(c);
		 	 }
		 	 c.close();
		 	 dbReader.close();
		 	 result = true;
		 }catch(Exception ex)
		 {
			 result = false;
		 }
		 return  result;
	}

	@Override
	public boolean UpdateElement(Context context) {
		boolean result = false;
		try{
		
			ContentValues values = new ContentValues();
			// Loads a throwaway copy by this id to decide between insert and update; a fresh
			// object keeps id 0 when no row matches.
			BookMark tempobj = new BookMark();
			tempobj.LoadElement(context, this.getId());
			if (tempobj.getId() <= 0) {
				tempobj = null;
			}
			
				SQLiteDatabase dbWriter = DB.getInstance(context).openDB();
				 long rowid;
				if (tempobj == null) {
					values.put("bookInfoID", this.getBookInfoID());
				     values.put("bookId", this.getBookID());
				     values.put("bookTitle", this.getBookTitle()); 
				     values.put("chapterId", this.getChapterID()); 
				     values.put("chapterName", this.getChapterTitle()); 
				     // The stored date is always the save time, not this object's readDate, which
				     // moves a saved bookmark to the top of sorted lists.
				     values.put("readDate", System.currentTimeMillis()+"");
				     values.put("offset", this.getOffset());
					 values.put("offset_keywold", this.getOffset_keywords());
					
					 // insert returns the new row id or -1, and the new id is not copied back into
					 // this object, so saving it again inserts another row.
					 rowid = dbWriter.insert(DB.Const_TableName_ASK_BookMark, null, values);
				} else {
					 
				     values.put("bookInfoID", this.getBookInfoID());
				     values.put("bookId", this.getBookID());
				     values.put("bookTitle", this.getBookTitle()); 
				     values.put("chapterId", this.getChapterID()); 
				     values.put("chapterName", this.getChapterTitle()); 
				     values.put("readDate", System.currentTimeMillis()+"");
				     values.put("offset", this.getOffset());
					 values.put("offset_keywold", this.getOffset_keywords());
				     // update returns the number of changed rows, so rowid>0 below also means
				     // success here.
				     rowid = dbWriter.update(DB.Const_TableName_ASK_BookMark, values, "objectid='"+String.valueOf(this.getId())+"'", null);
				}
				dbWriter.close();
				if (rowid>0)
				{
					result = true;
				}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
			return result;
	}

	@Override
	public boolean DeleteElement(Context context) {
		boolean result = false;	
		try{
		    SQLiteDatabase dbWriter = DB.getInstance(context).openDB();
		    // Exceptions are swallowed, leaving the result false.
		    int rowid = dbWriter.delete(DB.Const_TableName_ASK_BookMark,"objectid="+String.valueOf(id), null);
		    dbWriter.close();
		    if(rowid>0)
		    {
		    	result =true;
		    }  
		}catch(Exception ex)
		{
			
		}
		return result;
	}
	/**
	 * 根据book info id 删除书签列表
	 */
	public static boolean DeleteBookMarksByBookInfoID(Context context,int bookinfoid)
	{
		boolean result =false;
		try{
			SQLiteDatabase dbWriter = DB.getInstance(context).openDB();
		    
		    // The int id is compared as quoted text against bookInfoID.
		    int rowid =dbWriter.delete(DB.Const_TableName_ASK_BookMark,"bookInfoID='"+String.valueOf(bookinfoid)+"'", null);
		    dbWriter.close();
		    result = rowid >0 ?true:false;
		}catch(Exception ex)
		{
			
		}
		return result;
	}
	
	public static List<BookMark> GetBookMarksByBookInfoID(Context context,String bookinfoid)
	{
		List<BookMark> marklist = new ArrayList<BookMark>();
		try{
			SQLiteDatabase dbReader = DB.getInstance(context).openDB();
			// Sorted newest first by readDate via compareTo before returning.
			Cursor c = dbReader.query(DB.Const_TableName_ASK_BookMark, null, "bookInfoID=?", new String[]{String.valueOf(bookinfoid)}, null, null, null);
			// On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped
			// and an empty list is returned.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				BookMark mark = new BookMark();
				mark.LoadElement(c);
				marklist.add(mark);
		   	    c.moveToNext();
				}
			c.close();
			dbReader.close();
			// If an exception stops the loop, the rows read so far are returned unsorted.
			Collections.sort(marklist);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return marklist;
	}
	
	public static List<BookMark> GetBookMarksByBookID(Context context,String bookid)
	{
		List<BookMark> marklist = new ArrayList<BookMark>();
		try{
			SQLiteDatabase dbReader = DB.getInstance(context).openDB();
			// Same as GetBookMarksByBookInfoID but filtered on the bookID column.
			Cursor c = dbReader.query(DB.Const_TableName_ASK_BookMark, null, "bookID=?", new String[]{String.valueOf(bookid)}, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				BookMark mark = new BookMark();
				mark.LoadElement(c);
				marklist.add(mark);
		   	    c.moveToNext();
				}
			c.close();
			dbReader.close();
			Collections.sort(marklist);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return marklist;
	}
	
	public static boolean DeleteBookMarksByBookID(Context context,String bookid)
	{
		boolean result =false;
		try{
			SQLiteDatabase dbWriter = DB.getInstance(context).openDB();
		    
		    // Parameterised, so the text id needs no quoting; returns true only when at least one
		    // row was removed.
		    int rowid =dbWriter.delete(DB.Const_TableName_ASK_BookMark,"bookID=?", new String[]{String.valueOf(bookid)});
		    dbWriter.close();
		    result = rowid >0 ?true:false;
		}catch(Exception ex)
		{
			
		}
		return result;
	}

	/**
	 * 是否已有此位置(页首文字)的书签
	 */
	public static boolean isBookMarkExist(Context context, String keywords)
	{
		boolean result = false;
		try{
			SQLiteDatabase dbReader = DB.getInstance(context).openDB();
			// Matches the keywords across all books, with no book filter; true if any row matches.
			Cursor c = dbReader.query(DB.Const_TableName_ASK_BookMark, null, "offset_keywold=?", new String[]{String.valueOf(keywords)}, null, null, null);
			result = c.moveToFirst();
			c.close();
			dbReader.close();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除某本书中此位置(页首文字)的书签
	 */
	public static boolean DeleteBookMarksByKeywold(Context context, String bookid, String keywords)
	{
		boolean result =false;
		try{
			SQLiteDatabase dbWriter = DB.getInstance(context).openDB();
			// Both conditions must match, so bookmarks with the same page-start text in other
			// books remain.
			int rowid =dbWriter.delete(DB.Const_TableName_ASK_BookMark,"bookID=? and offset_keywold=?", new String[]{String.valueOf(bookid), String.valueOf(keywords)});
			dbWriter.close();
			result = rowid >0 ?true:false;
		}catch(Exception ex)
		{

		}
		return result;
	}
}
