/*
 * Keeps one process-wide SQLite helper for friend.db, with a new-friend table, a message table and
 * a session table built from DBcolumns names. getInstance lazily creates it on the application
 * context. openDataBase and closeDataBase keep a reference count so callers share one writable
 * connection, and each open needs a matching close. onCreate builds the schema when the database
 * file is first created, and onUpgrade does nothing.
 */
package com.velronex.educhina.educhinaproject_teacher.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "friend.db";
    private static DBHelper instance;
    private SQLiteDatabase mDatabase;
    /**
     * Number of outstanding openDataBase calls; it is read and changed only inside synchronized
     * methods.
     */
    private int COUNTER = 0;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Uses the application context so the singleton holds no activity.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The new-friend statement has no IF NOT EXISTS, so it is guarded by this check; the
        // message and session statements carry IF NOT EXISTS themselves.
        if (!tabIsExist(CREATE_NEWFRIEND, db)) {
            db.execSQL(CREATE_NEWFRIEND);
        }

        db.execSQL(CREATE_MSG);

        db.execSQL(CREATE_SESSION);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Only the first open fetches the writable database; later ones return the same object.
     * Example: two opens and one close leave it open, and the second close closes it.
     */
    public synchronized SQLiteDatabase openDataBase() {
        COUNTER++;
        if (COUNTER == 1) {
            // Opening new database
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDataBase() {
        COUNTER--;
        if (COUNTER == 0) {
            mDatabase.close();
        }
    }

    /**
     * Closes the writable database and drops the singleton, so the next getInstance builds a fresh
     * helper; exceptions are only printed.
     */
    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    /**
     * Counts sqlite_master rows of type table named by the trimmed argument. A null name, an empty
     * cursor or any query error all yield false.
     */
    public boolean tabIsExist(String tabName, SQLiteDatabase db) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * All columns are TEXT except flag and add_flag, which are INTEGER; the table has no primary
     * key.
     */
    private static final String CREATE_NEWFRIEND = "CREATE TABLE " + DBcolumns.TABLE_NAME + "("
            + DBcolumns.IDDESTUSERNO + " TEXT"
            + ","+DBcolumns.SLOGINNAME + " TEXT "+ "," + DBcolumns.SICONPORTRAIT + " TEXT"
            +","+ DBcolumns.SNICKNAME + " TEXT "+","+DBcolumns.CHUSERGENDER+" TEXT "
            + ","+DBcolumns.SSCHOOLNAME+" TEXT " +","+ DBcolumns.SAREACODE +" TEXT"
            + "," + DBcolumns.SUSERMOBILE + " TEXT"+","+DBcolumns.SUSERNOTE+" TEXT"
            + "," +DBcolumns.SUSERMEMO+" TEXT " +","+DBcolumns.SUSERTAG +" TEXT"
            + ","+DBcolumns.SIDMSGUSERNAME+" TEXT"
            + ","+DBcolumns.FIRSTLETTER+" TEXT"
            + ","+DBcolumns.FLAG+" INTEGER"
            + ","+DBcolumns.ADD_FLAG+" INTEGER"
            + ","+DBcolumns.MSGCONTXT+" TEXT"
            + ","+DBcolumns.IDUSERNO+" TEXT"
            + ","+DBcolumns.SUSERDESC+" TEXT"
            +")";

    /**
     * msg_id is the autoincrement key; msg_iscoming is INTEGER and the other columns are TEXT.
     */
    private static final String CREATE_MSG = "CREATE TABLE IF NOT EXISTS " + DBcolumns.TABLE_MSG
            + "(" +
            DBcolumns.MSG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
            "," + DBcolumns.MSG_FROM + " TEXT" +
            "," + DBcolumns.MSG_TO + " TEXT" +
            "," + DBcolumns.MSG_TYPE + " TEXT" +
            "," + DBcolumns.MSG_CONTENT + " TEXT" +
            "," + DBcolumns.MSG_ISCOMING + " INTEGER" +
            "," + DBcolumns.MSG_DATE + " TEXT" +
            "," + DBcolumns.MSG_ISREADED + " TEXT" +
            "," + DBcolumns.MSG_NICKNAME + " TEXT" +
            "," + DBcolumns.MSG_IMGPATH + " TEXT" +
            "," + DBcolumns.MSG_BAK1 + " TEXT" +
            "," + DBcolumns.MSG_BAK2 + " TEXT" +
            "," + DBcolumns.MSG_BAK3 + " TEXT" +
            "," + DBcolumns.MSG_BAK4 + " TEXT" +
            "," + DBcolumns.MSG_BAK5 + " TEXT" +
            "," + DBcolumns.MSG_BAK6 + " TEXT" +
            ");";

    /**
     * session_id is the autoincrement key; all other columns are text.
     */
    private static final String CREATE_SESSION = "Create table IF NOT EXISTS " + DBcolumns.TABLE_SESSION +
            "(" + DBcolumns.SESSION_id +
            " integer primary key AUTOINCREMENT," + DBcolumns.SESSION_FROM
            + " text," + DBcolumns.SESSION_TYPE + " text," +
            DBcolumns.SESSION_TIME + " text," + DBcolumns.SESSION_TO +
            " text," + DBcolumns.SESSION_IMGPATH
            + " text," + DBcolumns.SESSION_CONTENT + " text," +
            DBcolumns.SESSION_NICKNAME + " text," + DBcolumns.SESSION_ISDISPOSE + " text);";

}
