/*
 * Opens the app's local SQLite file through one process-wide helper and defines its schema.
 * Callers get the helper with getInstance and pair each openDataBase with a closeDataBase, and a
 * counter keeps one shared SQLiteDatabase open while any caller still holds it. SQLiteOpenHelper
 * calls onCreate for a new file and onUpgrade when the stored version is below version. onCreate
 * then replays the upgrade steps, so a new install runs the same numbered cases that an upgrade
 * does.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Name of the database file in the app's database directory; a different name opens a new,
     * empty file and triggers onCreate.
     */
    private static final String name = "iYuWen.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it to 10 makes
     * existing installs call onUpgrade(db, 9, 10), which runs case 9 again and then needs a case
     * 10 for the new step.
     */
    private static final int version = 9; //数据库版本
    private final static int BASE_VERSION = 1;
    /**
     * One helper shared by every DAO, created lazily under the class lock in getInstance.
     */
    private static DBHelper instance = null;

    /**
     * Shared handle that every caller gets while COUNTER is above zero.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Number of openDataBase calls not yet matched by closeDataBase.
     */
    private int COUNTER;

    public DBHelper(Context context) {
        super(context, name, null, version);
    }


    /**
     * Keeps the application context instead of the caller's, so the singleton does not hold an
     * Activity. Once the instance exists, later calls ignore their context argument.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    // 引用计数：第一次打开时获取数据库，最后一次关闭时才真正关闭
    public synchronized SQLiteDatabase openDataBase() {
        // For example, when two DAOs open in turn, COUNTER goes to 1 and then 2. Only the first
        // call opens the file, and both get the same handle.
        if (++COUNTER == 1) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDataBase() {
        if (--COUNTER == 0) {
            // In the same example, the two closes bring COUNTER to 1 and then 0, and only the
            // second one really closes. A later open calls getWritableDatabase again for a fresh
            // handle.
            mDatabase.close();
        }
    }

    /**
     * Every table definition uses IF NOT EXISTS. That lets onUpgrade run the step for the stored
     * version again, since its loop starts at oldVersion, without failing on tables that already
     * exist.
     */
    private static final String CREATEHISTORYSEARCH = "create table if not exists historySearch (_id Integer primary key autoincrement , search_text varchar)";
    private static final String CREATETEACHSEARCH = "create table if not exists teachSearch (_id Integer primary key autoincrement , search_text varchar)";
    private static final String CREATELOGINMESSAGE = "create table if not exists loginMessage (_id Integer primary key autoincrement , user_code varchar, txtbookNo varchar, loginTicket varchar)";
    /**
     * The only column is the id itself; AddClassDao stores class ids in it directly.
     */
    private static final String CREATEADDCLASS = "create table if not exists addMessage (_id Integer primary key autoincrement)";
    private static final String CREATEUUIDINFO = "create table if not exists uuidInfo (_id Integer primary key autoincrement , uuid varchar)";
    private static final String TEXTBOOKINFO = "create table if not exists textbookInfo (_id Integer primary key autoincrement , txtbookNo varchar, type varchar, updateId varchar, textBookUrl varchar,userId varchar)";
    private static final String CREATE_MSG = "CREATE TABLE IF NOT EXISTS table_msg(" +
            "msg_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "msg_from TEXT," +
            "msg_to TEXT," +
            "msg_type TEXT," +
            "msg_content TEXT," +
            "msg_iscoming INTEGER," +
            "msg_date TEXT," +
            "msg_isreaded TEXT," +
            "msg_nickname TEXT," +
            "msg_imgpath TEXT," +
            "msg_bak1 TEXT," +
            "msg_bak2 TEXT," +
            "msg_bak3 TEXT," +
            "msg_bak4 TEXT," +
            "msg_bak5 TEXT," +
            "msg_bak6 TEXT);";//创建表单的语句
    private static final String HOMEWORKINFO = "create table if not exists homeworkInfo (_id Integer primary key autoincrement , className varchar, workName varchar, endTime varchar, workId varchar, userId varchar)";
    /**
     * Full current topicInfo layout. Both case 2 and the rebuild in case 5 create the table from
     * this string.
     */
    private static final String TOPICINFO = "create table if not exists topicInfo (_id Integer primary key autoincrement , attachId varchar, trunk varchar, subId varchar, subIds varchar, type Integer, branchNo Integer, diff varchar,lsum Integer,csum Integer, lksum Integer, colsum Integer, usum Integer, source varchar, topicPoint varchar, examType varchar, selectType Integer, chCollectStatus Integer, chUnsetStatus Integer, userId varchar)";
	private static final String TopicsINFO = "create table if not exists topics (_id Integer primary key autoincrement , trunk varchar, subId varchar, subIds varchar, type Integer, branchNo Integer, diff varchar,lsum Integer,csum Integer, lksum Integer, colsum Integer, usum Integer, source varchar, selectStatus varchar, chCollectStatus Integer, chUnsetStatus Integer, attachId varchar, userId varchar)";
    /**
     * Already has the columns that case 5 adds by ALTER for files coming from version 4.
     */
    private static final String EXAMINFO = "create table if not exists examInfo (_id Integer primary key autoincrement , name varchar, branch Integer, seq Integer, desc varchar, key varchar, topicCount Integer, examType Integer, pointCount Integer, changePoint Integer, topicChangeCount Integer, position Integer, unitIds varchar, userId varchar)";
	private static final String ExamModuleItem = "create table if not exists examModuleItem (_id Integer primary key autoincrement , level varchar, show Integer, seq Integer, desc varchar, ids varchar, unitIds varchar, topicCount Integer, branchNo Integer, userId varchar, name varchar)";
	private static final String ExamModule = "create table if not exists examModule (_id Integer primary key autoincrement , unitIds varchar, userId varchar, score varchar)";
	/**
	 * Holds the rows used by AddClassDao's homework methods; it is created at step 6.
	 */
	private static final String ADDHOMEWORK = "create table if not exists addHomework (_id Integer primary key autoincrement , classId varchar, homeworkId varchar, studentId varchar)";
	private static final String ChangeTopic = "create table if not exists changeTopic (_id Integer primary key autoincrement , attachId varchar, trunk varchar, subId varchar, subIds varchar, type Integer, branchNo Integer, diff varchar,lsum Integer,csum Integer, lksum Integer, colsum Integer, usum Integer, source varchar, topicPoint varchar, examType varchar, selectType Integer, chCollectStatus Integer, chUnsetStatus Integer, userId varchar)";
	/**
	 * Holds the rows used by ArticleResultDao; it is created at step 8.
	 */
	private static final String ARTICLERESULT = "create table if not exists articleResult (_id Integer primary key autoincrement , key varchar, data varchar)";
	private static final String TEACHERNOTICE = "create table if not exists teacherNotify (_id Integer primary key autoincrement , userId text, content text)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("TAG", "测试数据库版本更新: dbhelper: oncreate被调用");
        // These seven tables come only from onCreate. No onUpgrade step creates or alters them.
        db.execSQL(CREATEHISTORYSEARCH);
        db.execSQL(CREATETEACHSEARCH);
        db.execSQL(CREATELOGINMESSAGE);
        db.execSQL(CREATEADDCLASS);
        db.execSQL(TEXTBOOKINFO);
        db.execSQL(CREATE_MSG);
        db.execSQL(HOMEWORKINFO);
        // Steps start at 1, which has no case. Because oldVersion is 1 here, the blocks guarded by
        // oldVersion values from 2 to 6 are skipped, and the tables come straight from the current
        // definitions.
        onUpgrade(db, BASE_VERSION, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("TAG", "测试数据库版本更新: dbhelper: onUpgrade被调用" + " oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // The loop variable hides the static version field, so inside the loop version is the step
        // number and newVersion is the target. Starting at oldVersion re-runs the step already
        // applied, which works because each step's statements are CREATE IF NOT EXISTS or ALTERs
        // guarded by oldVersion. For example, going from stored 5 to 9 runs cases 5 through 9.
        // Case 5 skips its ALTERs because oldVersion is not 4, and case 7 adds topics.attachId
        // because 5 is within 4 to 6.
        for (int version = oldVersion; version <= newVersion; version++) {
            switch (version) {
                case 2:
                    Log.i("TAG", "现在开始见表 upGrade case is 2");
                    db.execSQL(TOPICINFO);
                    break;
                case 3:
                    db.execSQL(CREATEUUIDINFO);
                    Log.i("TAG", "现在开始见表 upGrade case is 3");
                    break;
                case 4:
                	// Runs only when the stored version is 2 or 3. Adding a column that already exists
                	// fails, so these ALTERs assume topicInfo lacks them.
                	if (oldVersion == 2 || oldVersion == 3) {
	                	db.execSQL("alter table topicInfo add trunk varchar;");
	                	db.execSQL("alter table topicInfo add subId varchar;");
	                	db.execSQL("alter table topicInfo add subIds varchar;");
	                	db.execSQL("alter table topicInfo add type Integer;");
	                	db.execSQL("alter table topicInfo add branchNo Integer;");
	                	db.execSQL("alter table topicInfo add lsum Integer;");
	                	db.execSQL("alter table topicInfo add diff varchar;");
	                	db.execSQL("alter table topicInfo add csum Integer;");
	                	db.execSQL("alter table topicInfo add lksum Integer;");
	                	db.execSQL("alter table topicInfo add colsum Integer;");
	                	db.execSQL("alter table topicInfo add usum Integer;");
	                	db.execSQL("alter table topicInfo add source varchar;");
	                	db.execSQL("alter table topicInfo add topicPoint varchar;");
	                	db.execSQL("alter table topicInfo add examType Integer;");
	                	db.execSQL("alter table topicInfo add selectType Integer;");
	                	db.execSQL("alter table topicInfo add chCollectStatus Integer;");
	                	db.execSQL("alter table topicInfo add chUnsetStatus Integer;");
	                	db.execSQL("alter table topicInfo add userId varchar;");
                	}

                	db.execSQL(TopicsINFO);
                	db.execSQL(EXAMINFO);
                    Log.i("TAG", "现在开始见表 upGrade case is 4");
                    break;
                case 5:
                	db.execSQL(ExamModuleItem);
                	db.execSQL(ExamModule);
                	// Only a file at version 4 takes this path. examInfo gains the columns
                	// EXAMINFO already has, and topicInfo is dropped and rebuilt from TOPICINFO,
                	// so its stored rows are lost. Files from 2 or 3 skip it, because their case 4
                	// just created examInfo in full.
                	if (oldVersion == 4) {
		                db.execSQL("alter table examInfo add seq Integer;");
		                db.execSQL("alter table examInfo add desc varchar;");
		                db.execSQL("alter table examInfo add key varchar;");
		                db.execSQL("alter table examInfo add unitIds varchar;");
		                db.execSQL("alter table examInfo add changePoint Integer;");
		                db.execSQL("alter table examInfo add topicChangeCount Integer;");
	                    db.execSQL("drop table if exists topicInfo");
	                    db.execSQL(TOPICINFO);
                	}
                    break;
                case 6:
                	db.execSQL(ADDHOMEWORK);
                	break;
                case 7:
                	// Only when upgrading from 4, 5 or 6. Topics created later already have attachId from
                	// TopicsINFO, and adding it again would fail.
                	if (oldVersion >= 4 && oldVersion <= 6) {
                    	db.execSQL("alter table topics add attachId varchar;");
                	}
                	// changeTopic has the same column layout as topicInfo.
                	db.execSQL(ChangeTopic);
                	break;
                case 8:
                	db.execSQL(ARTICLERESULT);
                	break;
                case 9:
                	db.execSQL(TEACHERNOTICE);
                	break;
            }
        }

    }
}
