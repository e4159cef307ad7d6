/*
 * Stores each played game as one row of the game-center SQLite table. LoadElement fills an item
 * from a cursor or by objectid, UpdateElement inserts or updates the row found by objectid or
 * package name, and DeleteElement removes it by objectid. Items sort newest play time first, which
 * GetRecentPlayGameList uses to pick the most recent games.
 */
package com.alsazo.entity.gamecenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.core.booklib.db.DB;
import com.alsazo.interfaces.IDBElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GameCenterItem  implements IDBElement,Comparable<GameCenterItem> {

	/**
	 * A value of 0 means not loaded from the table, and CheckExist treats 0 or below as no row.
	 */
	private Integer objectID = 0;
	private String packageName = "";
	private String gameName = "";
	private String gameInfo = "";
	private Date lastPlayTime= new Date();

	public String getPackageName() {
		return this.packageName;
	}

	public void setObjectID(Integer value) {
		this.objectID = value;
	}

	public Integer getObjectID() {
		return objectID;
	}

	public void setPackageName(String value) {
		this.packageName = value;
	}

	public String getGameName() {
		return this.gameName;
	}

	public void setGameName(String value) {
		this.gameName = value;
	}


	public String getGameInfo() {
		return this.gameInfo;
	}

	public void setGameInfo(String value) {
		this.gameInfo = value;
	}

	public Date getLastPlayTime() {
		return this.lastPlayTime;
	}

	public void setLastPlayTime(Date value) {
		this.lastPlayTime = value;
	}

	@Override
	public boolean LoadElement(Cursor cursor) {
		try {
			// Columns are read by position: 0 is the id, 1 to 3 the text fields, and 4 the play
			// time as text of epoch milliseconds, matching what UpdateElement writes.
			setObjectID(cursor.getInt(0));
			setPackageName(cursor.getString(1));
			setGameName(cursor.getString(2));
			setGameInfo(cursor.getString(3));
			setLastPlayTime(new Date(Long.parseLong(cursor.getString(4))));
		} catch (Exception ex) {

		}
		return true;
	}

	@Override
	public boolean LoadElement(Context context, int objectid) {
		boolean bReturn= false;
		try{
			SQLiteDatabase db = DB.getInstance(context).openDB();
			Cursor cursor = db.query(DB.Const_TableName_ASK_GameCenter, null, "objectid=" + objectid, null, null, null, null);	
			// With no matching row the fields stay as they were, yet bReturn still becomes true;
			// only an exception gives false.
			if(cursor.moveToFirst()){this.LoadElement(cursor);}
			cursor.close();
			db.close();
			bReturn = true;
		}catch(Exception ex){
			
		}
		return bReturn;
	}

	private static GameCenterItem CheckExist(Context ctx,Integer id,String packagename)
	{
		GameCenterItem rItem=null;
		try {
			// A positive id is looked up by objectid, and a fresh item whose objectID stays 0
			// after loading means no row; otherwise the first row with the package name is used,
			// or null.
			if(id>0){
				rItem=new GameCenterItem();
				rItem.LoadElement(ctx,id);
				if(rItem.getObjectID()<=0){
					rItem=null;
				}
			}else{
				GameCenterItem item=GetGameCenterItemByPackageName(ctx, packagename);
				if(item!=null){
					rItem=item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rItem;
	}
	
	@Override
	public boolean UpdateElement(Context context) {

		try {
				GameCenterItem old=CheckExist(context,getObjectID(), getPackageName());
				SQLiteDatabase db = DB.getInstance(context).openDB();
				ContentValues values = new ContentValues();
				values.put("packagename", getPackageName());
				values.put("gamename", getGameName());
				values.put("gameinfo", getGameInfo());
				values.put("lastplaytime", String.valueOf( getLastPlayTime().getTime()));
			
				// Inserts when neither id nor package name matches, and otherwise updates the
				// found row by its objectid, which may differ from this item's own 0 when the
				// match came from the package name. objectid is never written, so an update keeps
				// it.
				if (old == null){
					db.insert(DB.Const_TableName_ASK_GameCenter, null, values);
				}else {
					db.update(DB.Const_TableName_ASK_GameCenter, values,
							"objectid='" + old.getObjectID()+ "'", null);
				}
			
			db.close();
		} catch (Exception ex) {

		}

		return true;
	}

	@Override
	public boolean DeleteElement(Context context) {
		try {
			SQLiteDatabase db = DB.getInstance(context).openDB();
			db.delete(DB.Const_TableName_ASK_GameCenter, "objectid=" + getObjectID().toString(), null);
			db.close();
		} catch (Exception ex) {
			
		}
		return true;
	}
	
	/**
	 * 按最近游戏时间倒序排列
	 */
	@Override
	public int compareTo(GameCenterItem another) {
		try {
			long diff=this.getLastPlayTime().compareTo(another.getLastPlayTime());
			// Reverses Date order so later times come first: this at 2000 ms and another at 1000
			// ms gives -1. A null play time throws inside the try, and the pair then counts as
			// equal.
			return diff>0? -1 : (diff==0? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static GameCenterItem GetGameCenterItemByPackageName(Context ctx,String packagename)
	{
		GameCenterItem item=null;
		SQLiteDatabase db = DB.getInstance(ctx).openDB();
		try {
			Cursor cursor = db.query(DB.Const_TableName_ASK_GameCenter,
					null, "packagename=?", new String[]{packagename}, null, null,null);
			if (cursor.moveToFirst()){
				item=new GameCenterItem();
				item.LoadElement(cursor);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}
	
	/**
	 * 获取最近玩的游戏列表
	 * @param ctx
	 * @param toprow 取前几位
	 * @return
	 */
	public static List<GameCenterItem> GetRecentPlayGameList(Context ctx,int toprow)
	{
		List<GameCenterItem> list = new ArrayList<GameCenterItem>();
		try {
			SQLiteDatabase db = DB.getInstance(ctx).openDB();
			List<GameCenterItem> list2=new ArrayList<GameCenterItem>();
			Cursor c = db.query(DB.Const_TableName_ASK_GameCenter, null, null, null,
					null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				GameCenterItem item = new GameCenterItem();
				item.LoadElement(c);
				list2.add(item);
				c.moveToNext();
			}
			c.close();
			db.close();
			Collections.sort(list2);
			// For example, toprow 5 with 8 rows gives the first 5 as a view backed by list2. A
			// negative toprow makes subList throw, which is caught and leaves the empty list.
			if(list2.size()>toprow){
				list=list2.subList(0, toprow);
			}else{
				list=list2;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
