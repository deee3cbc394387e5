/*
 * Creates and versions the local SQLite file that holds two tables: statistics records waiting to
 * be posted, and saved account names with their passwords. Android's open helper calls onCreate
 * the first time the file is opened. It calls onUpgrade when the stored version is below
 * DATABASE_VERSION, and that path drops both tables and rebuilds them, so every stored row is
 * lost.
 */
package com.jaltanex.api.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltanex.api.utiles.NNLog;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "nnStatistics.db";
    /**
     * Raising this number is what makes onUpgrade run on devices that already have the file.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String STATISTICS_TAB = "statistics_tab";
    /**
     * Used by both tables as their autoincrement primary key.
     */
    public static final String ID = "_id";
    public static final String EVENT_ID = "event_id";
    public static final String TIME = "time";
    public static final String CONTENT = "content";
    /**
     * Stored for each record and sent with every post; DBUtils adds one to it each time it reads a
     * row back.
     */
    public static final String POST_TIME = "post_time";
    public static final String DEFAULT_SORT_ORDER = "id DESC";
    
    public static final String ACCOUNT_TAB = "account_tab";
    public static final String ACCOUNT = "account";
    /**
     * Every query and insert uses this column string exactly as written, so changing it breaks
     * existing databases unless the version is also raised.
     */
    public static final String PASSWORD = "passowrd";
    
    
    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + STATISTICS_TAB + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EVENT_ID + " INTEGER,"
                + TIME + " NTEXT,"
                + CONTENT + " NTEXT, "
                + POST_TIME + " INTEGER"
                + ")");
        
        db.execSQL("CREATE TABLE " + ACCOUNT_TAB + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACCOUNT + " NTEXT,"
                + PASSWORD + " NTEXT"
                + ")");
		
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NNLog.w("new Statistics DB", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + STATISTICS_TAB);
        db.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_TAB);
        // Rebuilds the schema after the drops; without it the helper would hand back a database
        // with no tables.
        onCreate(db);
    }
}
