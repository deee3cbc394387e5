/*
 * Wraps one shared writable database with record-level helpers for the statistics queue and the
 * account table. The first getDataBaseInstance call opens the database through DBOpenHelper and
 * keeps it in a static field; later calls return the same object and ignore their Context. A
 * statistics row is inserted when an event is queued, and all rows are read back together for
 * sending. A row is updated after a failed send and deleted after a successful one. The account
 * helpers keep one row per account name and look up its password, while the account list is read
 * from a shared file rather than from the database.
 */
package com.jaltanex.api.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltanex.api.CommonUtile;
import com.jaltanex.api.Constants;
import com.jaltanex.api.modules.loginAndReg.beans.AccountInfo;
import com.jaltanex.api.statistics.beans.StatisticsInfo;
import com.jaltanex.api.utiles.NNLog;

import java.util.ArrayList;

public class DBUtils {
    private static DBUtils mInstance = null;
    /**
     * Static, so every DBUtils call in the process works on this one connection.
     */
    private static SQLiteDatabase mDataBase = null;
    private static final String TAG = "DBUtils";

    private DBUtils(Context context) {
        // Opens a new connection only when there is none or the old one was closed; otherwise the
        // existing one is kept.
        if (null == mDataBase || !mDataBase.isOpen()) {
            DBOpenHelper dbHelper = new DBOpenHelper(context);
            mDataBase = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Returns the single instance. The context matters only on the first call, which opens the
     * database.
     */
    public static DBUtils getDataBaseInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBUtils(context);
        }
        return mInstance;
    }


    /**
     * Reads every statistics row, with no ordering clause. Returns null rather than an empty list
     * when the query gives no cursor or the table has no rows. A failure while reading is logged,
     * and the rows read so far are returned.
     */
    public ArrayList<StatisticsInfo> getAllStatisticsFromDB() {
        ArrayList<StatisticsInfo> ret = new ArrayList<StatisticsInfo>();
        StatisticsInfo info = null;
        Cursor cursor = null;
        try {
            cursor = mDataBase.rawQuery(String.format("SELECT * FROM %s",
                    DBOpenHelper.STATISTICS_TAB), null);
            if (cursor == null) {
                NNLog.e(TAG, "get StatisticsInfo from db error");
                return null;
            }
            if (!cursor.moveToFirst()) {
                NNLog.e(TAG, "get cursor move to first error");
                cursor.close();
                // Set to null so the finally block does not close the cursor a second time.
                cursor = null;
                return null;
            }

            do {
                info = new StatisticsInfo();
                info._id = cursor.getInt(cursor.getColumnIndex(DBOpenHelper.ID));
                info.eventId = cursor.getInt(cursor.getColumnIndex(DBOpenHelper.EVENT_ID));
                info.time = cursor.getString(cursor.getColumnIndex(DBOpenHelper.TIME));
                info.content = cursor.getString(cursor.getColumnIndex(DBOpenHelper.CONTENT));
                // Each read adds one to the stored count, and updateStatistics2DB writes the
                // raised value back. Example: a stored 2 becomes 3 on the object and is saved as 3
                // after a failed send.
                info.postTime = cursor.getInt(cursor.getColumnIndex(DBOpenHelper.POST_TIME)) + 1;
                ret.add(info);

            } while (cursor.moveToNext());

        } catch (Exception e) {
            NNLog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;

    }

    /**
     * Returns the new row id, or 0 when the database or record is missing. SQLite's insert returns
     * -1 on failure, so callers test for a value above zero. The record's own _id is not written;
     * the table assigns it.
     */
    public int insertStatistics2DB(StatisticsInfo info) {
        if (null == mDataBase) {
            NNLog.e(TAG, "statistics database is null.");
            return 0;
        }

        if (info == null) {
            NNLog.e(TAG, "statistics param error: " + info);
            return 0;
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put(DBOpenHelper.EVENT_ID, info.eventId);
        initialValues.put(DBOpenHelper.TIME, info.time);
        initialValues.put(DBOpenHelper.CONTENT, info.content);
        initialValues.put(DBOpenHelper.POST_TIME, info.postTime);
        return (int) mDataBase.insert(DBOpenHelper.STATISTICS_TAB, null, initialValues);
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    public int deleteStatisticsVia_id( int _id) {
        return mDataBase.delete(DBOpenHelper.STATISTICS_TAB, DBOpenHelper.ID + " = ?", new String[]{_id + ""});
    }

    /**
     * Deleting any row with the same account name before inserting keeps at most one row per name.
     * The result is the new row id, or -1 if the insert fails.
     */
    public int saveAccount(String account, String passwd) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DBOpenHelper.ACCOUNT, account);
        initialValues.put(DBOpenHelper.PASSWORD, passwd);
        mDataBase.delete(DBOpenHelper.ACCOUNT_TAB, DBOpenHelper.ACCOUNT + " = ?", new String[]{account});
        return (int) mDataBase.insert(DBOpenHelper.ACCOUNT_TAB, null, initialValues);
    }

    /**
     * Builds the list from a comma-separated string read from a file, not from the account table;
     * a missing or empty file gives an empty list. Duplicate names are skipped only as far as
     * AccountInfo's equals treats two entries with the same name as equal.
     */
    public ArrayList<AccountInfo> getAccountList() {
        ArrayList<AccountInfo> ret = new ArrayList<AccountInfo>();
        String client =  CommonUtile.readFile(Constants.shareAccount);
        if (client != null) {
            if (!"".equals(client)) {
                String clientList[] = client.split(",");
                for (int i = 0; i < clientList.length; i++) {
                    AccountInfo info = new AccountInfo();
                    info.passportName = clientList[i];
                    // Passwords are left blank here; getPasswordViaName reads them from the
                    // database.
                    info.password = "";
                    if (!ret.contains(info)) {
                        ret.add(info);
                    }
                }
            }
        }

        return ret;
    }
    /**
     * Returns the password of the first row whose account matches, or an empty string when there
     * is no match or the query fails.
     */
    public String getPasswordViaName(String name) {
        String ret = "";
        Cursor cursor = null;
        try {
            cursor = mDataBase.rawQuery(String.format("SELECT * FROM %s where %s = ?",
                    DBOpenHelper.ACCOUNT_TAB, DBOpenHelper.ACCOUNT), new String[] { name });
            if (cursor == null) {
                NNLog.e(TAG, "get account info from db error");
                return ret;
            }

            if (!cursor.moveToFirst()) {
                NNLog.e(TAG, "get account info cursor move to first error");
                cursor.close();
                cursor = null;
                return ret;
            }

            ret = cursor.getString(cursor.getColumnIndex(DBOpenHelper.PASSWORD));

        } catch (Exception e) {
            NNLog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Rewrites all four data columns of the row whose id equals info._id and returns the number of
     * rows changed. A record that was never stored (_id of -1) matches no row, so the result is 0.
     */
    public int updateStatistics2DB(StatisticsInfo info) {
        if (null == mDataBase) {
            NNLog.e(TAG, "statistics database is null.");
            return 0;
        }

        if (info == null) {
            NNLog.e(TAG, "statistics param error: " + info);
            return 0;
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put(DBOpenHelper.EVENT_ID, info.eventId);
        initialValues.put(DBOpenHelper.TIME, info.time);
        initialValues.put(DBOpenHelper.CONTENT, info.content);
        initialValues.put(DBOpenHelper.POST_TIME, info.postTime);
        return mDataBase.update(DBOpenHelper.STATISTICS_TAB, initialValues, DBOpenHelper.ID + " = " + info._id, null);
    }
}
