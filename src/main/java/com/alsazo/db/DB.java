package com.alsazo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 游戏中心的本地数据库（最近玩过的游戏）。书架、书签和下载记录在程序的数据库
 * com.ralbezo.core.booklib.db.DB 中。
 * 用法：DB.getInstance(ctx).openDB() 取得数据库，用完后 close()；openDB 和 close 成对计数。
 */
public class DB extends SQLiteOpenHelper {

	private static final String DB_Name = "gamecenter.db";
	private static final int DB_Version = 1;

	//游戏表，列的顺序和 GameCenterItem.LoadElement 按位置读取的顺序一致
	public static final String Const_TableName_ASK_GameCenter = "ASK_GameCenter";

	private static DB instance = null;
	private final Context appcontext;
	private int opencount = 0;

	private DB(Context context) {
		super(context, DB_Name, null, DB_Version);
		appcontext = context;
	}

	public static synchronized DB getInstance(Context context) {
		Context appctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.appcontext != appctx) {
			instance = new DB(appctx);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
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

	public synchronized SQLiteDatabase openDB() {
		SQLiteDatabase db = getWritableDatabase();
		opencount++;
		return db;
	}

	@Override
	public synchronized void close() {
		if (opencount > 0) {
			opencount--;
		}
		if (opencount == 0) {
			super.close();
		}
	}
}
