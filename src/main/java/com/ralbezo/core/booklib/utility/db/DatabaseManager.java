package com.ralbezo.core.booklib.utility.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.core.booklib.db.DB;

/**
 * Keeps the application context for the DAOs, which are created without one. The tables are
 * the program's own (com.ralbezo.core.booklib.db.DB), so the shelf is the same for every screen.
 */
public class DatabaseManager {

    private static Context appcontext = null;

    public static void initDB(Context context) {
        appcontext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DB.getInstance(appcontext);
    }

    /**
     * Pair every call with {@link #closeDB()}.
     */
    public static SQLiteDatabase openDB() {
        if (appcontext == null) {
            throw new IllegalStateException("DatabaseManager.initDB was not called");
        }
        return DB.getInstance(appcontext).openDB();
    }

    public static void closeDB() {
        if (appcontext != null) {
            DB.getInstance(appcontext).close();
        }
    }
}
