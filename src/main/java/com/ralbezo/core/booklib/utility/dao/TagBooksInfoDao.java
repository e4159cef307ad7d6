/*
 * Maps TagBooksInfo objects to and from rows of the shelf table through DatabaseManager. Each call
 * opens the database and closes it in a finally block, so a failing query or write still closes
 * it. Rows are keyed by the objectid column: insert writes the new id back into the object, and
 * update and delete match on it. Numeric fields are held as text in the bean and parsed to int
 * when written, and each column is read back as text.
 */
package com.ralbezo.core.booklib.utility.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.db.DB;
import com.ralbezo.core.booklib.utility.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes TagBooksInfo rows in the shelf table of the program (DB "bookinfo"); the
 * date is kept as epoch milliseconds in text, as the program's own shelf code writes it.
 */
public class TagBooksInfoDao {

    public static final String TABLENAME = DB.Const_TableName_ASK_BookInfo;

    /**
     * Rows of "select * from bookinfo " + where; where may hold ? placeholders for args.
     */
    public List<TagBooksInfo> queryRaw(String where, String... args) {
        List<TagBooksInfo> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.openDB();
        try {
            // The where text is appended after a space and its ? placeholders bind to args in
            // order, for example queryRaw("where bookID=?", "42"); an empty where with no args
            // returns every row.
            Cursor c = db.rawQuery("select * from " + TABLENAME + " " + where, args);
            try {
                while (c.moveToNext()) {
                    list.add(readEntity(c));
                }
            } finally {
                // The cursor is closed before the database, and on the error path as well.
                c.close();
            }
        } finally {
            DatabaseManager.closeDB();
        }
        return list;
    }

    public long insert(TagBooksInfo info) {
        SQLiteDatabase db = DatabaseManager.openDB();
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
            // value is stored in info either way.
            long id = db.insert(TABLENAME, null, values(info));
            info.setId(id);
            return id;
        } finally {
            DatabaseManager.closeDB();
        }
    }

    public void update(TagBooksInfo info) {
        SQLiteDatabase db = DatabaseManager.openDB();
        try {
            // Only the row whose objectid equals the bean's id is changed; each column in values()
            // is overwritten.
            db.update(TABLENAME, values(info), "objectid=?", new String[]{String.valueOf(info.getId())});
        } finally {
            DatabaseManager.closeDB();
        }
    }

    public void delete(TagBooksInfo info) {
        SQLiteDatabase db = DatabaseManager.openDB();
        try {
            db.delete(TABLENAME, "objectid=?", new String[]{String.valueOf(info.getId())});
        } finally {
            DatabaseManager.closeDB();
        }
    }

    private static ContentValues values(TagBooksInfo info) {
        ContentValues v = new ContentValues();
        // toInt turns unparseable text into 0, so a booktype of "" or null is stored as 0.
        v.put("booktype", toInt(info.getBookType()));
        v.put("bookID", info.getBookID());
        v.put("bookTitle", info.getBookTitle());
        v.put("bookImg", info.getBookImg());
        v.put("bookPath", info.getBookPath());
        v.put("lastReadChapterID", info.getLastReadChapterID());
        // The bean's LastReadPostion is written to the column named readingPostion.
        v.put("readingPostion", info.getLastReadPostion());
        // A missing read date is stored as the current time. The value is epoch milliseconds as
        // text, so a Date(0) is stored as "0".
        v.put("lastReadingDate", String.valueOf((info.getLastReadDate() == null ? new Date() : info.getLastReadDate()).getTime()));
        v.put("totleSize", toInt(info.getTotalsize()));
        v.put("orderno", info.getOrderNO());
        v.put("isupdate", toInt(info.getIsUpdate()));
        v.put("bookintro", info.getBookIntro());
        v.put("downstatus", toInt(info.getDownstatus()));
        return v;
    }

    private static TagBooksInfo readEntity(Cursor c) {
        String date = text(c, "lastReadingDate");
        // objectid uses getColumnIndexOrThrow, so a result without that column throws, while the
        // other columns fall back to "" through text().
        return new TagBooksInfo(c.getLong(c.getColumnIndexOrThrow("objectid")), text(c, "booktype"),
                text(c, "bookID"), text(c, "bookTitle"), text(c, "bookImg"), text(c, "bookPath"),
                text(c, "lastReadChapterID"), text(c, "readingPostion"),
                date.length() > 0 ? new Date(Long.parseLong(date)) : new Date(0), text(c, "totleSize"),
                text(c, "orderno"), text(c, "isupdate"), text(c, "bookintro"), text(c, "downstatus"));
    }

    private static String text(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // getColumnIndex returns -1 for a column the query lacks; that case and SQL NULL both read
        // as "".
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    private static int toInt(String s) {
        try {
            // null, "", decimals and any other non-integer text all end up in the catch and give
            // 0.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
