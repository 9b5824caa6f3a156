/*
 * Reads and writes chat messages in the SQLite table table_msg, turning Msg beans into rows and
 * rows back into Msg beans. Each static method gets the DBHelper singleton for the app context,
 * opens the database, runs its SQL and then calls closeDataBase; the methods that check isOpen()
 * only close inside that branch. Columns map one-to-one to Msg fields, and the six msg_bak columns
 * carry file attachment data. insert depends on queryTheLastMsgId to report an id, and the update
 * and unread checks select rows by sender, receiver, id, url or the msg_iscoming flag.
 */
package com.velronex.educhina.educhinaproject_teacher.module.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表数据操作类
 */
public class MsgDAO {

    /**
     * Stores every Msg field in its own column, then returns the highest msg_id in the table as
     * read by queryTheLastMsgId, or -1 if that query finds no row.
     */
    public static int insert(Msg msg) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        ContentValues values = new ContentValues();
        values.put("msg_from", msg.getFromUser());
        values.put("msg_to", msg.getToUser());
        values.put("msg_type", msg.getType());
        values.put("msg_content", msg.getContent());
        values.put("msg_iscoming", msg.getIsComing());
        values.put("msg_date", msg.getDate());
        values.put("msg_isreaded", msg.getIsReaded());
        values.put("msg_imgpath", msg.getImgPath());
        values.put("msg_nickname", msg.getNickName());
        //辅助信息：文件名、大小、后缀、地址、本地路径、是否已下载
        values.put("msg_bak1", msg.getFileName());
        values.put("msg_bak2", msg.getSize());
        values.put("msg_bak3", msg.getSuffix());
        values.put("msg_bak4", msg.getUrl());
        values.put("msg_bak5", msg.getFilePath());
        values.put("msg_bak6", msg.getIsLoad());
        db.insert("table_msg", null, values);
        dbHelper.closeDataBase();
        // Runs only after closeDataBase, because queryTheLastMsgId opens and closes the database
        // itself; with rows 1 to 7 already stored and the new row given 8, it returns 8.
        int msgid = queryTheLastMsgId();
        return msgid;
    }

    /**
     * 删除table_Msg表全部数据
     */
    public static void deleteTableData() {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        // A null where clause makes delete remove all rows of table_msg.
        db.delete("table_msg", null, null);
        dbHelper.closeDataBase();
    }

    /**
     * 删除消息
     */
    public static long deleteMsgById(int id) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        // Returns how many rows were removed, 0 when no row has this id; the int is bound as text,
        // so 42 becomes "42".
        long num = db.delete("table_msg", "msg_id = ?", new String[]{id + ""});
        dbHelper.closeDataBase();
        return num;
    }

    /**
     * 查询消息
     */
    public static ArrayList<Msg> queryMsg(String user1, String user2, int limit) {
        // Loads one page of at most 15 messages sent from user1 to user2 (replies in the other
        // direction are not included), skipping the `limit` newest ones; limit 0 gives the 15
        // newest, limit 15 the next 15 older ones.
        ArrayList<Msg> msgList = new ArrayList<Msg>();
        // 查询
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        // Sorting by msg_id descending before the offset is what makes the page count back from
        // the newest message.
        String sql = "select * from table_msg where msg_from=? and msg_to=? order by msg_id desc limit ?,?";
        String[] selectionArgs = new String[]{user1, user2, String.valueOf(limit), 15 + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            Msg msg = new Msg();
            msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
            msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
            msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
            // Type and incoming flag are read as ints, everything else as strings, including the
            // date.
            msg.setType(cursor.getInt(cursor.getColumnIndex("msg_type")));
            msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
            msg.setIsComing(cursor.getInt(cursor
                    .getColumnIndex("msg_iscoming")));
            msg.setDate(cursor.getString(cursor
                    .getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor
                    .getColumnIndex("msg_isreaded")));
            msg.setImgPath(cursor.getString(cursor
                    .getColumnIndex("msg_imgpath")));
            msg.setNickName(cursor.getString(cursor
                    .getColumnIndex("msg_nickname")));
            msg.setFileName(cursor.getString(cursor
                    .getColumnIndex("msg_bak1")));
            msg.setSize(cursor.getString(cursor
                    .getColumnIndex("msg_bak2")));
            msg.setSuffix(cursor.getString(cursor
                    .getColumnIndex("msg_bak3")));
            msg.setUrl(cursor.getString(cursor
                    .getColumnIndex("msg_bak4")));
            msg.setFilePath(cursor.getString(cursor
                    .getColumnIndex("msg_bak5")));
            msg.setIsLoad(cursor.getString(cursor
                    .getColumnIndex("msg_bak6")));
            // Adding at index 0 reverses the descending cursor order, so rows read as 30, 29, 28
            // end up in the list as [28, 29, 30], oldest first.
            msgList.add(0, msg);
        }
        cursor.close();
        dbHelper.closeDataBase();
        return msgList;
    }

    /**
     * 查询消息列表最后一条
     */
    public static Msg queryTheLastMsg() {
        // Stays null when table_msg has no rows, so callers must handle a null result.
        Msg msg = null;
        // 查询
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        String sql = "select * from table_msg order by msg_id desc limit 1";
        String[] selectionArgs = new String[]{};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // The query has limit 1, so this body runs at most once and msg holds the row with the
        // highest msg_id.
        while (cursor.moveToNext()) {
            msg = new Msg();
            msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
            msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
            msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
            msg.setType(cursor.getInt(cursor.getColumnIndex("msg_type")));
            msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
            msg.setIsComing(cursor.getInt(cursor
                    .getColumnIndex("msg_iscoming")));
            msg.setDate(cursor.getString(cursor
                    .getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor
                    .getColumnIndex("msg_isreaded")));
            msg.setImgPath(cursor.getString(cursor
                    .getColumnIndex("msg_imgpath")));
            msg.setNickName(cursor.getString(cursor
                    .getColumnIndex("msg_nickname")));
            msg.setFileName(cursor.getString(cursor
                    .getColumnIndex("msg_bak1")));
            msg.setSize(cursor.getString(cursor
                    .getColumnIndex("msg_bak2")));
            msg.setSuffix(cursor.getString(cursor
                    .getColumnIndex("msg_bak3")));
            msg.setUrl(cursor.getString(cursor
                    .getColumnIndex("msg_bak4")));
            msg.setFilePath(cursor.getString(cursor
                    .getColumnIndex("msg_bak5")));
            msg.setIsLoad(cursor.getString(cursor
                    .getColumnIndex("msg_bak6")));
        }
        cursor.close();
        dbHelper.closeDataBase();
        return msg;
    }

    /**
     * 查询消息列表最后一条 Id
     */
    public static int queryTheLastMsgId() {
        // -1 is returned when the table is empty.
        int id = -1;
        // 查询
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        String sql = "select msg_id from table_msg order by msg_id desc limit 1";
        String[] selectionArgs = new String[]{};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            // Only msg_id is selected, so no other column is read here.
            id = cursor.getInt(cursor.getColumnIndex("msg_id"));
        }
        cursor.close();
        dbHelper.closeDataBase();
        return id;
    }

    /**
     * 修改Msg文件本地路径
     */
    public static void updateContentByFromUser(String fromUser, String
            content, String url) {
        // Writes content as the local file path (msg_bak5) on every row from fromUser whose url
        // column msg_bak4 equals url. String.valueOf turns a null String into the text "null", so
        // a null argument is stored or matched as that text, not as SQL NULL.
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        // When the database is not open nothing is written and closeDataBase is not called.
        if (db.isOpen()) {
            String sql = "update table_msg set msg_bak5=? where msg_from=? and msg_bak4 =?";
            db.execSQL(sql, new Object[]{String.valueOf(content), String.valueOf(fromUser), String.valueOf(url)});
            dbHelper.closeDataBase();
        }
    }

    /**
     * 修改Msg是否已下载
     */
    public static void updateisLoadByFromUser(String fromUser, String
            isLoad, String msgId) {
        // Sets the download flag msg_bak6 on rows with this msgId whose sender is fromUser; if the
        // sender does not match, no row changes.
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        if (db.isOpen()) {
            String sql = "update table_msg set msg_bak6=? where msg_from=? and msg_id =?";
            db.execSQL(sql, new Object[]{String.valueOf(isLoad), String.valueOf(fromUser), String.valueOf(msgId)});
            dbHelper.closeDataBase();
        }
    }

    /**
     * 修改Msg消息图片Path
     */
    public static void updateImgePathByFromUser(String fromUser, String imgePath) {
        // Sets the same msg_imgpath on every row from fromUser with msg_iscoming = 0, not just on
        // one message.
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        if (db.isOpen()) {
            String sql = "update table_msg set msg_imgpath=?"
                    + " where msg_from=? and msg_iscoming = 0;";
            db.execSQL(sql, new Object[]{String.valueOf(imgePath), String.valueOf(fromUser)});
            dbHelper.closeDataBase();
        }
    }

    /**
     * 修改Msg消息已读
     */
    public static void updateReadedByFromUser(String fromUser, String isReaded) {
        // Marks every msg_iscoming = 0 row from fromUser with isReaded; the unread checks below
        // treat the text '0' as unread.
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        if (db.isOpen()) {
            String sql = "update table_msg set msg_isreaded= ?"
                    + " where msg_from=? and msg_iscoming = 0;";
            db.execSQL(sql, new Object[]{String.valueOf(isReaded), String.valueOf(fromUser)});
            dbHelper.closeDataBase();
        }
    }

    /**
     * 根据fromUser 从 Msg 表查询Msg数据
     */
    public static List<Msg> getMessagebyFromUser(String fromUser, String
            toUser) {
        // Returns all messages from fromUser to toUser; with no ORDER BY the row order is whatever
        // SQLite yields, and the list is empty when nothing matches or the database is not open.
        List<Msg> Msgs = new ArrayList<Msg>();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        if (db.isOpen()) {
            String sql = "select * from table_msg where msg_from=? and msg_to=?;";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fromUser), String.valueOf(toUser)});
            while (cursor.moveToNext()) {
                Msg msg = new Msg();
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
                // msg_type is read as a string and parsed, so a null or non-numeric value throws
                // NumberFormatException here, unlike queryMsg which uses getInt.
                msg.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("msg_type"))));
                msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
                // The date is read as a long and turned into its decimal text, so a stored 123
                // becomes "123".
                msg.setDate(cursor.getLong(cursor.getColumnIndex("msg_date")) + "");
                msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
                msg.setImgPath(cursor.getString(cursor.getColumnIndex("msg_imgpath")));
                msg.setNickName(cursor.getString(cursor.getColumnIndex("msg_nickname")));

                msg.setFileName(cursor.getString(cursor.getColumnIndex("msg_bak1")));
                msg.setSize(cursor.getString(cursor.getColumnIndex("msg_bak2")));
                msg.setSuffix(cursor.getString(cursor.getColumnIndex("msg_bak3")));
                msg.setUrl(cursor.getString(cursor.getColumnIndex("msg_bak4")));
                msg.setFilePath(cursor.getString(cursor.getColumnIndex("msg_bak5")));
                msg.setIsLoad(cursor.getString(cursor.getColumnIndex("msg_bak6")));
                // Rows are added in cursor order, without the reversal that queryMsg applies.
                Msgs.add(msg);
            }
            cursor.close();
            dbHelper.closeDataBase();
        }
        return Msgs;
    }

    /**
     * 根据fromUser, toUser, msgId 从 Msg 表查询Msg数据
     */
    public static List<Msg> getMessagebyFromUserAndMsgId(String fromUser,
                                                         String toUser, String msgId) {
        // Same row mapping as getMessagebyFromUser, narrowed to one msgId; the list is empty when
        // the id does not exist or belongs to another sender or receiver pair.
        List<Msg> Msgs = new ArrayList<Msg>();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        if (db.isOpen()) {
            String sql = "select * from table_msg where msg_from=? and msg_to=? and msg_id=?;";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fromUser), String.valueOf(toUser),
                    String.valueOf(msgId)});
            while (cursor.moveToNext()) {
                Msg msg = new Msg();
                msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
                msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
                // Same parse as in getMessagebyFromUser, so a null msg_type throws here as well.
                msg.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("msg_type"))));
                msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
                msg.setDate(cursor.getLong(cursor.getColumnIndex("msg_date")) + "");
                msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
                msg.setImgPath(cursor.getString(cursor.getColumnIndex("msg_imgpath")));
                msg.setNickName(cursor.getString(cursor.getColumnIndex("msg_nickname")));

                msg.setFileName(cursor.getString(cursor.getColumnIndex("msg_bak1")));
                msg.setSize(cursor.getString(cursor.getColumnIndex("msg_bak2")));
                msg.setSuffix(cursor.getString(cursor.getColumnIndex("msg_bak3")));
                msg.setUrl(cursor.getString(cursor.getColumnIndex("msg_bak4")));
                msg.setFilePath(cursor.getString(cursor.getColumnIndex("msg_bak5")));
                msg.setIsLoad(cursor.getString(cursor.getColumnIndex("msg_bak6")));
                Msgs.add(msg);
            }
            cursor.close();
            dbHelper.closeDataBase();
        }
        return Msgs;
    }

    /**
     * 是否存在未读消息
     */
    public static boolean isNewMsgExist(String fromUser, String toUser) {
        // Counts matching rows by stepping through the cursor and returns true once at least one
        // message from fromUser to toUser is unread.
        int num = 0;
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        if (db.isOpen()) {
            // msg_isreaded is compared with the text '0', the value the read flag uses for unread.
            String sql = "select * from table_msg where msg_from=? and msg_to=?"
                    + " and msg_isreaded = '0';";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fromUser), String.valueOf(toUser)});
            while (cursor.moveToNext()) {
                num++;
            }
            cursor.close();
            dbHelper.closeDataBase();
        }
        return num > 0;
    }

    /**
     * Same unread check as the two-argument form, but across all senders to toUser; false when the
     * database is not open.
     */
    public static boolean isNewMsgExist(String toUser) {
        int num = 0;
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        if (db.isOpen()) {
            // With no msg_from filter, any sender's unread row makes the result true.
            String sql = "select * from table_msg where msg_to=?" +
                    " and msg_isreaded = '0';";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(toUser)});
            while (cursor.moveToNext()) {
                num++;
            }
            cursor.close();
            dbHelper.closeDataBase();
        }
        return num > 0;
    }

}
