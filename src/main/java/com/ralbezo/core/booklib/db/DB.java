/*
 * Keeps one SQLiteOpenHelper for the app's local database and creates its four tables the first
 * time the file is opened. Callers take the shared helper from getInstance, get the writable
 * database from openDB and give it back with close. opencount pairs those calls, so the connection
 * closes only once every open has been released. openDB and close lock on the helper, so the
 * counting is serialized, and getInstance locks on the class, so only one helper is built at a
 * time.
 */
package com.ralbezo.core.booklib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（书架书籍、书签、下载记录、游戏中心）
 * 用法：DB.getInstance(ctx).openDB() 取得数据库，用完后 DB.getInstance(ctx).close()。
 * openDB和close成对计数，最后一个close时才真正关闭，多个线程同时使用时不会互相关掉。
 */
public class DB extends SQLiteOpenHelper {

    private static final String DB_Name = "ledu.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for an existing database file; onCreate
     * runs only when the file does not exist yet.
     */
    private static final int DB_Version = 1;

    //书架书籍表，列的顺序和TagBooksInfo.LoadElement按位置读取的顺序一致
    public static final String Const_TableName_ASK_BookInfo = "bookinfo";
    //书签表，列的顺序和BookMark.LoadElement按位置读取的顺序一致
    public static final String Const_TableName_ASK_BookMark = "bookmark";
    //下载记录表，列的顺序和DownInfo.LoadElement按位置读取的顺序一致
    public static final String Const_TableName_ASK_DownInfo = "ASK_DownInfo";
    //游戏中心表（早期版本的游戏中心用），列的顺序和GameCenterItem.LoadElement按位置读取的顺序一致
    public static final String Const_TableName_ASK_GameCenter = "ASK_GameCenter";

    private static DB instance = null;
    private final Context appcontext;
    /**
     * Number of openDB calls not yet matched by close; it is read and changed only inside
     * synchronized methods.
     */
    private int opencount = 0;

    private DB(Context context) {
        super(context, DB_Name, null, DB_Version);
        appcontext = context;
    }

    /**
     * Falls back to the given context when getApplicationContext returns null. Activities of one
     * app share an application context, so they all get the same helper; a new one is built only
     * when none exists yet or the context differs.
     */
    public static synchronized DB getInstance(Context context) {
        Context appctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appcontext != appctx) {
            instance = new DB(appctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes each statement harmless when the table is already there; every table
        // is keyed by an autoincrement objectid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Const_TableName_ASK_BookInfo + " ("
                + "objectid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "booktype INTEGER,"
                + "bookID TEXT,"
                + "bookTitle TEXT,"
                + "bookImg TEXT,"
                + "bookPath TEXT,"
                + "lastReadChapterID TEXT,"
                + "readingPostion TEXT,"
                + "lastReadingDate TEXT,"
                + "totleSize INTEGER,"
                + "orderno TEXT,"
                + "isupdate INTEGER,"
                + "bookintro TEXT,"
                + "downstatus INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Const_TableName_ASK_BookMark + " ("
                + "objectid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookInfoID TEXT,"
                + "bookId TEXT,"
                + "bookTitle TEXT,"
                + "chapterId TEXT,"
                + "chapterName TEXT,"
                + "readDate TEXT,"
                + "offset TEXT,"
                + "offset_keywold TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Const_TableName_ASK_DownInfo + " ("
                + "objectid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "guid TEXT,"
                + "name TEXT,"
                + "filetype TEXT,"
                + "filesize TEXT,"
                + "status INTEGER,"
                + "fileurl TEXT,"
                + "localpath TEXT,"
                + "downtime TEXT,"
                + "downtaskid TEXT,"
                + "pushid TEXT,"
                + "packagename TEXT,"
                + "downtype TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Const_TableName_ASK_GameCenter + " ("
                + "objectid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "packagename TEXT,"
                + "gamename TEXT,"
                + "gameinfo TEXT,"
                + "lastplaytime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 打开数据库
     */
    public synchronized SQLiteDatabase openDB() {
        // Opens or creates the file, running onCreate the first time, and throws if it cannot. The
        // counter rises only after that succeeds, so a failed open needs no close.
        SQLiteDatabase db = getWritableDatabase();
        opencount++;
        return db;
    }

    /**
     * 关闭数据库，和openDB成对调用
     */
    @Override
    public synchronized void close() {
        // The guard keeps the count from going below zero. Example: two openDB calls give 2; the
        // first close leaves 1 and the database open, and the second brings it to 0 and closes it.
        // A close with the count already at 0 still closes.
        if (opencount > 0) {
            opencount--;
        }
        if (opencount == 0) {
            super.close();
        }
    }
}
