/*
 * Records one download task and stores it as a row of the download table, through the SQLite
 * handle from DB.getInstance(context). Instance methods load a row from a cursor or by objectid,
 * upsert this object keyed by its guid, and delete its row by objectid. Static helpers read all
 * rows, look up one row by guid, task id or package name, and clear the whole table. Rows are read
 * by column position, so the column order the query returns must match LoadElement(Cursor).
 * Objects sort newest downtime first. Download size, speed, quiet mode and icon live only in
 * memory and are never written to the table.
 */
package com.alsazo.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.ralbezo.core.booklib.db.DB;
import com.alsazo.interfaces.IDBElement;
import com.ralbezo.core.booklib.utility.file.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DownInfo implements IDBElement,Serializable,Comparable<DownInfo> {

    private static final long serialVersionUID = -7715163513119581469L;

    /**
     * Database row id. It is 0 until a row is inserted or loaded, and the update and delete
     * statements use it as their key.
     */
    private Integer objectid;
    /**
     * UpdateElement uses this key to choose between insert and update. Each instance gets a new
     * random UUID, which is replaced only when a row is loaded.
     */
    private String guid;
    private String name;
    private String filetype;
    private String filesize;
    private Integer status;
    private String fileurl;
    private long downloadsize;
    private String downtaskid;
    private String localpath;
    private Date downtime;
    /**
     * Time of the last setDownloadsize call, used as the start of the next speed interval.
     */
    private Date lastsetdownloadsizetime;
    /**
     * Bytes per second computed by setDownloadsize. It keeps its last value when a reading cannot
     * be computed.
     */
    private Integer downspeed;
    private Boolean quietmode;

    private String pushid;
    private String packageName;
    private String downType;

    private Drawable downicon;

    public DownInfo() {
        objectid = 0;
        guid = UUID.randomUUID().toString();
        name = "";
        filetype = "";
        filesize = "0";
        status = 10000400;
        fileurl = "";
        downloadsize = 0;
        localpath = "";
        downtaskid = "0";
        lastsetdownloadsizetime = new Date();
        downspeed = 0;
        pushid = "";
        packageName = "";
        downType = "0";
        downtime = new Date();
        quietmode = false;

        downicon = null;
    }

    public Integer getObjectid() {
        return objectid;
    }

    public void setObjectid(Integer objectid) {
        this.objectid = objectid;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public Date getDowntime() {
        return downtime;
    }

    public void setDowntime(Date downtime) {
        this.downtime = downtime;
    }

    /**
     * Speed is the byte delta divided by the whole seconds since the previous call: going from
     * 1000 to 5000 bytes after 2500 ms gives 4000 / 2 = 2000. With less than a second elapsed the
     * divisor is 0, the ArithmeticException is swallowed and downspeed is unchanged. The size and
     * timestamp still advance, so the next interval starts from this call.
     */
    public void setDownloadsize(long dsize) {
        try {
            this.downspeed = (int) ((dsize - downloadsize) / ((new Date().getTime() - lastsetdownloadsizetime.getTime()) / 1000));
        } catch (Exception e) {
        }

        this.downloadsize = dsize;
        this.lastsetdownloadsizetime = new Date();
    }

    public long getDownloadsize() {
        return downloadsize;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public String getLocalpath() {
        return localpath;
    }

    public Integer getDownspeed() {
        return downspeed;
    }

    public void setQuietmode(Boolean quietmode) {
        this.quietmode = quietmode;
    }

    public Boolean getQuietmode() {
        return quietmode;
    }

    public void setDownicon(Drawable downicon) {
        this.downicon = downicon;
    }

    public Drawable getDownicon() {
        return downicon;
    }

    public void setDowntaskid(String downtaskid) {
        this.downtaskid = downtaskid;
    }

    public String getDowntaskid() {
        return downtaskid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setDownType(String downType) {
        this.downType = downType;
    }

    public String getDownType() {
        return downType;
    }

    /**
     * 下载信息
     */
    @Override
    public boolean LoadElement(Cursor cursor) {
        // Columns are taken by position: 0 objectid, 1 guid, 2 name, 3 filetype, 4 filesize, 5
        // status, 6 fileurl, 7 localpath, 8 downtime, 9 downtaskid, 10 pushid, 11 packagename, 12
        // downtype. Download size, speed, quiet mode and icon are not read and keep their current
        // values.
        setObjectid(cursor.getInt(0));
        // guid has no setter, so a load is the only way it changes after construction.
        this.guid = cursor.getString(1);

        setName(cursor.getString(2));
        setFiletype(cursor.getString(3));
        setFilesize(cursor.getString(4));
        setStatus(cursor.getInt(5));
        setFileurl(cursor.getString(6));
        setLocalpath(cursor.getString(7));
        // downtime is stored as the text of its epoch milliseconds, in the form UpdateElement
        // writes. A null or non-numeric value throws here.
        setDowntime(new Date(Long.parseLong(cursor.getString(8))));
        setDowntaskid(cursor.getString(9));

        setPushid(cursor.getString(10));
        setPackageName(cursor.getString(11));
        setDownType(cursor.getString(12));

        return true;
    }

    /**
     * 加载信息
     */
    @Override
    public boolean LoadElement(Context context, int objectid) {
        // Returns true only when a row with this objectid exists and was loaded. When no row
        // matches, the fields stay unchanged. Any exception gives false.
        boolean result = false;
        try {

            SQLiteDatabase db = DB.getInstance(context).openDB();

            Cursor c = db.query(DB.Const_TableName_ASK_DownInfo, null,
                    "objectid" + "=" + objectid, null, null, null, null);

            if (c.moveToFirst()) {
                result = this.LoadElement(c);
            }

            c.close();
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 更新信息
     */
    @Override
    public boolean UpdateElement(Context context) {
        // Returns false only when an exception is thrown, after printing it.
        try {
            ContentValues args = new ContentValues();
            // The guid lookup chooses the path: with no stored row the object is inserted, and
            // with an existing row that row is updated.
            DownInfo di = DownInfo.getDownInfoByGUID(context, this.getGuid());

            SQLiteDatabase db = DB.getInstance(context).openDB();

            if (di == null) {
                args.put("guid", this.getGuid());

                args.put("name", this.getName());
                args.put("filetype", this.getFiletype());
                args.put("filesize", this.getFilesize());
                // status and downtime are written as strings, with downtime as epoch milliseconds
                // that LoadElement(Cursor) parses back.
                args.put("status", String.valueOf(this.getStatus()));
                args.put("fileurl", this.getFileurl());
                args.put("localpath", this.getLocalpath());
                args.put("downtime", String.valueOf(this.downtime.getTime()));
                args.put("downtaskid", this.getDowntaskid());

                args.put("pushid", this.getPushid());
                args.put("packagename", this.getPackageName());
                args.put("downtype", this.getDownType());

                // 插入
                long rowid = db.insert(DB.Const_TableName_ASK_DownInfo, null, args);
                // insert returns -1 on failure, and then objectid keeps its previous value.
                // Otherwise the new row id, cast to int, becomes objectid.
                if (rowid != -1) {
                    this.setObjectid((int) rowid);
                }
            } else {
                // Taking the stored objectid first makes the WHERE clause below target the row
                // found by guid, even if this object held a different objectid.
                this.setObjectid(di.getObjectid());

                args.put("guid", this.getGuid());

                args.put("name", this.getName());
                args.put("filetype", this.getFiletype());
                args.put("filesize", this.getFilesize());
                args.put("status", String.valueOf(this.getStatus()));
                args.put("fileurl", this.getFileurl());
                args.put("localpath", this.getLocalpath());
                args.put("downtime", String.valueOf(this.downtime.getTime()));
                args.put("downtaskid", this.getDowntaskid());

                args.put("pushid", this.getPushid());
                args.put("packagename", this.getPackageName());
                args.put("downtype", this.getDownType());

                long n = db.update(DB.Const_TableName_ASK_DownInfo, args,
                        "objectid='" + this.getObjectid() + "'", null);

            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除信息
     */
    @Override
    public boolean DeleteElement(Context context) {
        // Deletes the row with this objectid. Returns true when execSQL does not throw, and leaves
        // the in-memory fields, objectid included, as they are.
        Boolean result = false;
        try {
            SQLiteDatabase db = DB.getInstance(context).openDB();
            String sql = "delete from ASK_DownInfo"
                    + " where objectid='" + this.getObjectid() + "'";
            db.execSQL(sql);
            return true;
        } catch (Exception e) {

        }

        return result;
    }

    public static List<DownInfo> getdownloadlist(Context context) {
        // Reads every row into a new DownInfo and sorts the list newest downtime first. An empty
        // table yields an empty list. On an exception, the rows read so far are returned unsorted.
        List<DownInfo> infos = new ArrayList<DownInfo>();

        try {

            SQLiteDatabase db = DB.getInstance(context).openDB();

            Cursor c = db.query(DB.Const_TableName_ASK_DownInfo, null, null, null,
                    null, null, null);

            // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop body
            // never runs.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DownInfo downInfo = new DownInfo();
                downInfo.LoadElement(c);
                infos.add(downInfo);
                c.moveToNext();
            }
            c.close();

            Collections.sort(infos);

            return infos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * 根据GUID获取下载信息
     */
    public static DownInfo getDownInfoByGUID(Context context, String guid) {
        DownInfo di = null;
        try {
            SQLiteDatabase db = DB.getInstance(context).openDB();
            Cursor c = db.query(DB.Const_TableName_ASK_DownInfo, null,
                    "guid=?", new String[]{guid}, null, null, null);

            c.moveToFirst();
            // Each matching row is loaded in turn and replaces the previous one, so with duplicate
            // guids the last row returned wins. No match or an exception returns null.
            while (!c.isAfterLast()) {
                di = new DownInfo();
                di.LoadElement(c);
                c.moveToNext();
            }
            c.close();

            return di;
        } catch (Exception e) {
        }

        return di;
    }

    /**
     * 根据TaskID获取下载信息
     */
    public static DownInfo getDownInfoByTaskID(Context context, String taskid) {
        DownInfo di = null;
        try {
            SQLiteDatabase db = DB.getInstance(context).openDB();
            Cursor c = db.query(DB.Const_TableName_ASK_DownInfo, null,
                    "downtaskid=?", new String[]{taskid}, null, null, null);

            c.moveToFirst();
            // As in getDownInfoByGUID, the last matching row wins, and no match or an exception
            // returns null.
            while (!c.isAfterLast()) {
                di = new DownInfo();
                di.LoadElement(c);
                c.moveToNext();
            }
            c.close();

            return di;
        } catch (Exception e) {
        }

        return di;
    }

    /**
     * 清除下载日志
     */
    public static Boolean DeleteDownInfoLog(Context context, Boolean deletefile) {
        // Removes all rows. When deletefile is true it also passes the down/ folder under
        // FileUtils.GetAppFold to FileUtils.deleteFile. Returns true only if neither step threw.
        Boolean result = false;
        try {
            SQLiteDatabase db = DB.getInstance(context).openDB();
            String sql = "delete from ASK_DownInfo";
            db.execSQL(sql);

            if (deletefile) {
                FileUtils.deleteFile(new File(FileUtils.GetAppFold(context) + "down/"));
            }
            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    public static DownInfo GetDownInfoByPackageName(Context context,
                                                    String packagename) {
        DownInfo info = null;
        try {
            List<DownInfo> infos = new ArrayList<DownInfo>();

            SQLiteDatabase db = DB.getInstance(context).openDB();

            // The query keeps at most 3 rows for the package, ordered by the stored downtime
            // column descending. They are re-sorted in memory by compareTo so the newest Date
            // comes first, and that entry is returned, or null when none match.
            Cursor c = db.query(DB.Const_TableName_ASK_DownInfo, null,
                    "packagename=?", new String[]{packagename}, null, null, "downtime desc", "3");

            c.moveToFirst();
            while (!c.isAfterLast()) {
                DownInfo downInfo = new DownInfo();
                downInfo.LoadElement(c);
                infos.add(downInfo);
                c.moveToNext();
            }
            c.close();
            db.close();

            Collections.sort(infos);

            if (infos.size() > 0) {
                info = infos.get(0);
            }

            return info;
        } catch (Exception e) {
        }
        return info;
    }

    @Override
    public int compareTo(DownInfo another) {
        try {
            // Reverses Date order so later downtimes sort first: this at 10:00 against another at
            // 09:00 gives a positive compare, which maps to -1. A null downtime on either side
            // throws inside the try, and the pair then counts as equal (0).
            long diff = this.getDowntime().compareTo(another.getDowntime());

            return diff > 0 ? -1 : (diff == 0 ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
