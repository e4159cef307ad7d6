/*
 * Holds one book-shelf record, covering book type, reading position, update flag and download
 * flag, and maps it to and from the book info table through the DB singleton. LoadElement(Cursor)
 * reads a row, and the static lookups by book ID, by path or by type build instances with it,
 * opening and closing the database on each call. SaveToDB first asks CheckExist whether a matching
 * row exists, then inserts or updates it and reads the stored row back to pick up its objectid.
 * SetBookUpdate and the SetBookDown methods change flags on rows found by book ID, and compareTo
 * sorts books by last read date with the newest first.
 */
package com.ralbezo.core.booklib.entity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralbezo.core.booklib.db.DB;
import com.ralbezo.core.booklib.db.LocalData;
import com.alsazo.entity.BookMark;
import com.alsazo.interfaces.IDBElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 书籍信息
 * 
 */
public class TagBooksInfo implements Serializable, IDBElement,
		Comparable<TagBooksInfo> {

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

	/**
	 * CheckExist parses this as an int when objectid is 0: a value of 0 or less sends the lookup
	 * to bookPath, and a non-numeric value makes CheckExist return null, so SaveToDB inserts a new
	 * row.
	 */
	private String bookID = "0";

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

	/**
	 * 书籍所在分类
	 */
	private String className = "";

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 作者
	 */
	private String bookWriter = "";

	public String getBookWriter() {
		return bookWriter;
	}

	public void setBookWriter(String bookWriter) {
		this.bookWriter = bookWriter;
	}

	/**
	 * 阅读次数
	 */
	private int ViewCnt = 0;

	public int getViewCnt() {
		return ViewCnt;
	}

	public void setViewCnt(int viewCnt) {
		ViewCnt = viewCnt;
	}

	/**
	 * 导读简介
	 */
	private String bookIntro = "";

	public String getBookIntro() {
		return bookIntro;
	}

	public void setBookIntro(String bookIntro) {
		this.bookIntro = bookIntro;
	}

	/**
	 * 书籍字数
	 */
	private String textNum = "";

	public String getTextNum() {
		return textNum;
	}

	public void setTextNum(String textNum) {
		this.textNum = textNum;
	}

	/**
	 * Turns the stored chapter string into a number, giving 0 when it is empty or not positive;
	 * for example "12" gives 12 and "-3" gives 0, while a non-numeric string throws
	 * NumberFormatException.
	 */
	public Integer getBookLastReadChaperIDInteger() {
		Integer cid = 0;
		if (!this.getLastReadChapterID().equalsIgnoreCase("")) {
			Integer lcid = Integer.parseInt(this.getLastReadChapterID());
			if (lcid.intValue() > 0) {
				cid = lcid;
			}
		}
		return cid;
	}

	public void setDownstatus(Integer downstatus) {
		this.downstatus = downstatus;
	}

	public Integer getDownstatus() {
		return downstatus;
	}

	/**
	 * SaveToDB reads type 1 back by path and every other type by bookID, and SetBookUpdate only
	 * flags type 2.
	 */
	private Integer bookType = 2;// 1本地书 2网络书

	private String BookPlusPara = "";

	private Integer objectid = 0;

	private String bookTitle = "";
	private String bookImg = "";

	private String bookPath = ""; // 本地书用，网络书用ID
	private String lastReadChapterID = "0";

	private String lastReadPostion = "0";
	/**
	 * Defaults to the time the object is created; it is stored as a millisecond string and drives
	 * compareTo.
	 */
	private Date lastReadDate = new Date();

	private Integer totalsize = 0;
	private String orderNO = "";

	/**
	 * 是否有更新 0none 1有更新
	 */
	private Integer isUpdate = 0;

	/**
	 * 下载状态 1成功 0未成功
	 */
	private Integer downstatus = 0;

	/**
	 * Neither SaveToDB nor LoadElement touches this field, so it exists only in memory and in
	 * serialized copies.
	 */
	private String endStatus = "正在连载";

	public void setEndStatus(String endStatus) {
		this.endStatus = endStatus;
	}

	public String getEndStatus() {
		return endStatus;
	}

	private String RecomText = "";

	/**
	 * Columns 0 to 9 are read by position, so the query must return objectid, booktype, bookID,
	 * title, img, path, chapter, position, date and size in that order. Column 8 must hold epoch
	 * milliseconds as text. On any exception it returns false, and fields already set stay
	 * changed.
	 */
	@Override
	public boolean LoadElement(Cursor cursor) {
		boolean result = true;
		try {
			this.setObjectid(cursor.getInt(0));
			this.setBookType(cursor.getInt(1));
			this.setBookID(cursor.getString(2));
			this.setBookTitle(cursor.getString(3));
			this.setBookImg(cursor.getString(4));
			this.setBookPath(cursor.getString(5));
			this.setLastReadChapterID(cursor.getString(6));
			this.setLastReadPostion(cursor.getString(7));
			this.setLastReadDate(new Date(Long
					.parseLong(cursor.getString(8))));
			this.setTotalsize(Integer.parseInt(cursor.getString(9)));
			// getColumnIndexOrThrow throws when the column is absent (for example on an older
			// table), so the index stays 0 and the > 0 test skips the optional field. The same
			// pattern repeats for isupdate, bookintro and downstatus.
			Integer ordernoindex = 0;
			try{
				ordernoindex = cursor.getColumnIndexOrThrow("orderno");
			}catch (Exception e) {
			}
			if(ordernoindex.intValue()>0){
				this.setOrderNO(cursor.getString(ordernoindex));	
			}
			
			Integer isupdateindex = 0;
			try{
				isupdateindex = cursor.getColumnIndexOrThrow("isupdate");
			}catch (Exception e) {
			}
			if(isupdateindex.intValue()>0){
				this.setIsUpdate(cursor.getInt(isupdateindex));
			}
			
			Integer bookintroindex = 0;
			try{
				bookintroindex = cursor.getColumnIndexOrThrow("bookintro");
			}catch (Exception e) {
			}
			if(bookintroindex.intValue()>0){
				this.setBookIntro(cursor.getString(bookintroindex));	
			}
			
			Integer downstatusindex = 0;
			try{
				downstatusindex = cursor.getColumnIndexOrThrow("downstatus");
			}catch (Exception e) {
			}
			if(downstatusindex.intValue()>0){
				// downstatus is read as a string and parsed, so a non-numeric value fails the
				// whole load.
				this.setDownstatus(Integer.parseInt(cursor.getString(downstatusindex)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * When no row has this objectid, the fields keep their defaults and the method still returns
	 * true; callers such as CheckExist tell the cases apart by testing getObjectid() > 0.
	 */
	@Override
	public boolean LoadElement(Context context, int objectid) {
		boolean result = true;
		try {
			SQLiteDatabase sqdb = DB.getInstance(context).openDB();
			Cursor cursor = sqdb.query(
					DB.Const_TableName_ASK_BookInfo,
					null,
					"objectid=" + objectid, null, null, null, null);
			if (cursor.moveToFirst()) {
				this.LoadElement(cursor);
			}
			cursor.close();
			DB.getInstance(context).close();
		} catch (Exception e) {
			Log.e("db", e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * Returns true when SaveToDB returns the stored row.
	 */
	@Override
	public boolean UpdateElement(Context context) {
		// The read-back inside SaveToDB searches by path or bookID, so this returns false if that
		// lookup finds nothing even though the write went through.
		return this.SaveToDB(context) != null;
	}

	/**
	 * Returns true only when at least one row with this objectid was deleted. A database failure
	 * returns false before any bookmark is touched.
	 */
	@Override
	public boolean DeleteElement(Context context) {
		boolean result = false;
		int res = 0;

		try {
			SQLiteDatabase sqdb = DB.getInstance(context).openDB();
			res = sqdb
					.delete(DB.Const_TableName_ASK_BookInfo,
							"objectid=" + objectid, null);
			DB.getInstance(context).close();
		} catch (Exception e) {
			return result;
		}

		try {
			// Bookmarks for this objectid are removed even when no book row matched, and any
			// failure here is ignored.
			BookMark.DeleteBookMarksByBookInfoID(context, this.getObjectid());
		} catch (Exception e) {
		}

		try {
			if (this.getBookType().intValue() == 4
					|| this.getBookType() == 3) {

			} else {
				if (this.getBookType() == 2) {
				} else {
				}
			}
		} catch (Exception e) {
		}
		if (res > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 保存到数据库
	 * 
	 * @param context
	 * @return
	 */
	public TagBooksInfo SaveToDB(Context context) {
		TagBooksInfo result = null;// 保存成功后的对象，主要是拿到相关的id
		try {

			ContentValues values = new ContentValues();
			// CheckExist runs before openDB because its lookups open and close the database
			// themselves.
			TagBooksInfo old = CheckExist(context, this.getObjectid(),
					this.getBookID(), this.getBookPath());
			SQLiteDatabase sqdb = DB.getInstance(context).openDB();
			if (old == null) {
				values.put("booktype", this.getBookType());
				values.put("bookID", this.getBookID());
				values.put("bookTitle", this.getBookTitle());
				values.put("bookImg", this.getBookImg());
				values.put("bookPath", this.getBookPath());
				values.put("lastReadChapterID",
						this.getLastReadChapterID());
				values.put("readingPostion", this.getLastReadPostion());
				values.put("lastReadingDate", ""
						+ this.getLastReadDate().getTime());
				values.put("totleSize", this.getTotalsize());
				values.put("orderno", this.getOrderNO());
				values.put("isupdate", this.getIsUpdate());
				values.put("bookintro", this.getBookIntro());
				values.put("downstatus", this.getDownstatus());
				// The row id returned by insert is ignored, because the saved row is read back
				// after the switch below.
				sqdb.insert(DB.Const_TableName_ASK_BookInfo, null, values);
			} else {
				// The update writes the same columns as the insert except downstatus, so saving an
				// existing book keeps its stored download state. SetBookDownSuccess and
				// SetBookDownFail change that column.
				values.put("booktype", this.getBookType());
				values.put("bookID", this.getBookID());
				values.put("bookTitle", this.getBookTitle());
				values.put("bookImg", this.getBookImg());
				values.put("bookPath", this.getBookPath());
				values.put("lastReadChapterID",
						this.getLastReadChapterID());
				values.put("readingPostion", this.getLastReadPostion());
				values.put("lastReadingDate", ""
						+ this.getLastReadDate().getTime());
				values.put("totleSize", this.getTotalsize());
				values.put("orderno", this.getOrderNO());
				values.put("isupdate", this.getIsUpdate());
				values.put("bookintro", this.getBookIntro());
				// The match uses old's objectid rather than this one, so a record found only by
				// bookID or path is updated in place instead of being duplicated.
				long res = sqdb.update(DB.Const_TableName_ASK_BookInfo,
						values, "objectid='"
								+ old.getObjectid() + "'", null);
			}
			DB.getInstance(context).close();

		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		// If several rows share the key, the lookup returns the first one the query yields.
		switch (this.getBookType()) {
		case 1:
			// 本地书
			result = TagBooksInfo.GetBookInfoByBookPath(context, this
					.getBookPath());
			break;
		default:
			result = TagBooksInfo.GetBookInfoByBookID(context, this.getBookID());
			break;
		}

		return result;
	}

	/**
	 * Lookup order is objectid first when it is above 0, then a numeric bookID above 0, then the
	 * file path. Example: objectid 0 with bookid "0" and path "/a.txt" searches by path. Any
	 * exception, such as a non-numeric bookid, is printed and null is returned.
	 */
	public static TagBooksInfo CheckExist(Context context, int objectid,
			String bookid, String filepath) {
		TagBooksInfo old = null;
		try {
			if (objectid > 0) {
				old = new TagBooksInfo();
				old.LoadElement(context, objectid);
				if (old.getObjectid() > 0) {

				} else {
					old = null;
				}
			} else {
				if (Integer.parseInt(bookid) > 0) {
					TagBooksInfo bInfo = TagBooksInfo
							.GetBookInfoByBookID(context, bookid);
					if (bInfo != null) {
						old = bInfo;
					}
				} else {
					TagBooksInfo bInfo = TagBooksInfo
							.GetBookInfoByBookPath(context, filepath);
					if (bInfo != null) {
						old = bInfo;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return old;
	}

	/**
	 * 通过bookpath获取到书籍信息
	 * 
	 * @param context
	 * @param filepath
	 * @return
	 */
	public static TagBooksInfo GetBookInfoByBookPath(Context context,
			String filepath) {
		TagBooksInfo bookInfo = null;
		// openDB is called outside the try, so a failure to open propagates to the caller instead
		// of returning null.
		SQLiteDatabase sqdb = DB.getInstance(context).openDB();
		try {
			Cursor cursor = sqdb.query(DB.Const_TableName_ASK_BookInfo, null,
					"bookpath=?", new String[] { String.valueOf(filepath) }, null,
					null, null);
			if (cursor.moveToFirst()) {
				bookInfo = new TagBooksInfo();
				bookInfo.LoadElement(cursor);
			}
			cursor.close();
			DB.getInstance(context).close();
		} catch (Exception e) {
			e.printStackTrace();
			bookInfo = null;
		}
		return bookInfo;
	}

	/**
	 * 通过bookid获取到book信息
	 * 
	 * @param context
	 * @param bookid
	 * @return
	 */
	public static TagBooksInfo GetBookInfoByBookID(Context context,
			String bookid) {
		// Returns the first row whose bookID matches, or null when there is no match or the query
		// fails.
		TagBooksInfo bookInfo = null;
		SQLiteDatabase sqdb;
		try {
			sqdb = DB.getInstance(context).openDB();
			Cursor cursor = sqdb.query(DB.Const_TableName_ASK_BookInfo, null,
					"bookID=?", new String[] { String.valueOf(bookid) }, null,
					null, null);
			if (cursor.moveToFirst()) {
				bookInfo = new TagBooksInfo();
				bookInfo.LoadElement(cursor);
			}
			cursor.close();
			DB.getInstance(context).close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookInfo;
	}

	/**
	 * 获取书籍列表，booktype为0时取全部
	 * 
	 * @param context
	 * @return
	 */
	public static List<TagBooksInfo> GetBookInfoList(Context context,
			int booktype) {
		// A booktype of 0 returns every row; any other value filters on that type. After sorting,
		// the list runs from the most recently read book to the oldest. On failure, whatever rows
		// were already loaded are returned.
		List<TagBooksInfo> booklist = new ArrayList<TagBooksInfo>();
		try {
			SQLiteDatabase sqdb = DB.getInstance(context).openDB();
			Cursor c;
			if (booktype == 0) {
				c = sqdb.query(DB.Const_TableName_ASK_BookInfo, null,
						null, null,
						null, null, null);
			} else {
				c = sqdb
						.query(DB.Const_TableName_ASK_BookInfo,
								null, "booktype='"
										+ String.valueOf(booktype) + "'",
								null, null, null, null);
			}
			// On an empty cursor moveToFirst leaves isAfterLast true, so the loop does not run and
			// the list stays empty.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				TagBooksInfo bInfo = new TagBooksInfo();
				bInfo.LoadElement(c);
				booklist.add(bInfo);
				c.moveToNext();
			}
			c.close();
			DB.getInstance(context).close();
			Collections.sort(booklist);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return booklist;
	}

	/**
	 * 更新已有的书籍状态
	 * 
	 * @param updatebooks
	 * @return
	 */
	public static boolean SetBookUpdate(Context ctx, String updatebooks) {
		// Takes book IDs separated by semicolons. Example: "12;abc;0;34" skips "abc" (the parse
		// fails) and "0" (not positive), then looks up 12 and 34; only rows of type 2 get
		// isUpdate=1 and are saved. It returns false only for an empty string, and true otherwise
		// even when nothing matched.
		try {
			if (updatebooks.equalsIgnoreCase("")) {
				return false;
			} else {
				String[] bookids = updatebooks.split(";");
				Integer updatecount = 0;
				for (String bid : bookids) {
					Integer bookidint = 0;
					try {
						bookidint = Integer.valueOf(Integer.parseInt(bid));
						if (bookidint.intValue() > 0) {
							TagBooksInfo bi = TagBooksInfo
									.GetBookInfoByBookID(ctx, bid);
							if (bi != null
									&& bi.getBookType().intValue() == 2) {
								// 存在且状态是网络书，则需要更新更新状态
								updatecount++;
								bi.setIsUpdate(1);
								bi.UpdateElement(ctx);
							}
						}
					} catch (Exception e) {
					}
				}
				// Sets the bookshelfnotify flag and broadcasts the tab notify action with index 2
				// only when at least one book was flagged.
				if (updatecount.intValue() > 0) {
					try {
						LocalData.getInstance(ctx).SetBoolData(
								"bookshelfnotify", true);
						Intent intent = new Intent(
								"android.intent.action.tab.setnotify");
						intent.putExtra("index", 2);
						ctx.sendBroadcast(intent);
					} catch (Exception e) {
					}

				}
			}
		} catch (Exception e) {
		}

		return true;
	}

	/**
	 * Reverses date order so newer books sort first: if this book was read yesterday and the other
	 * today, diff is negative and the result is 1. A null date on either side is caught and the
	 * pair counts as equal.
	 */
	@Override
	public int compareTo(TagBooksInfo other) {
		int result = 0;
		try {
			long diff = this.getLastReadDate().compareTo(
					other.getLastReadDate());
			if (diff > 0) {
				result = -1;
			} else if (diff == 0) {

			} else {
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Requires an existing row with this bookID and writes downstatus "1" to every row sharing it.
	 * It returns the loaded book with its flag set, or null when the book is not found or the
	 * write fails.
	 */
	public static TagBooksInfo SetBookDownSuccess(Context context,
			String bookid) {
		TagBooksInfo bi = null;
		try {
			TagBooksInfo bInfo = TagBooksInfo
					.GetBookInfoByBookID(context, bookid);
			if(bInfo!=null){
				bInfo.setDownstatus(1);
				SQLiteDatabase sqdb = DB.getInstance(context).openDB();
				ContentValues values = new ContentValues();
				values.put("downstatus", "1");
				sqdb.update(DB.Const_TableName_ASK_BookInfo, values,
						"bookID=?", new String[] { String.valueOf(bookid) });
				DB.getInstance(context).close();
				bi = bInfo;
			}
		} catch (Exception e) {
		}
		return  bi;
	}

	/**
	 * Mirrors SetBookDownSuccess but writes 0, and sets the in-memory flag only after the update
	 * call returns.
	 */
	public static TagBooksInfo SetBookDownFail(Context context,
			String bookid) {
		TagBooksInfo bi = null;
		try {
			TagBooksInfo bInfo = TagBooksInfo
					.GetBookInfoByBookID(context, bookid);
			if(bInfo!=null){
				SQLiteDatabase sqdb = DB.getInstance(context).openDB();
				ContentValues values = new ContentValues();
				values.put("downstatus", "0");
				sqdb.update(DB.Const_TableName_ASK_BookInfo, values,
						"bookID=?", new String[] { String.valueOf(bookid) });
				DB.getInstance(context).close();
				bInfo.setDownstatus(0);
				bi = bInfo;
			}
		} catch (Exception e) {
		}
		return  bi;
	}
}
