/*
 * Stores and looks up textbook URLs in the textbookInfo table, keyed by textbook number, type and
 * user id. getUpdateUrl reads a URL and addTextBookInfo inserts one. Each method gets the shared
 * DBHelper instance, opens the database for its single statement and closes it afterwards.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

/**
 * 教材信息表操作
 */
public class TextBookUpdateDao {

    public TextBookUpdateDao() {
    }


    /**
     * 查询教材地址，没有记录时返回"0"
     */
    public String getUpdateUrl(String textBookNo, String type, String userId) {
        // Starts empty so that "no matching row" and "row with an empty URL" both reach the "0"
        // fallback below.
        String textBookUrl = "";
        DBHelper instance = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = instance.openDataBase();
        String sql = "select * from textbookInfo where txtbookNo =? and type =? and userId =?";
        // String.valueOf turns a null argument into the text "null", so a null key is matched
        // against that literal rather than against SQL NULL.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(textBookNo), String.valueOf(type),
                String.valueOf(userId)});
        // Every matching row overwrites textBookUrl, so when several rows share the key the last
        // one visited is returned.
        while (cursor.moveToNext()) {
            textBookUrl = cursor.getString(cursor.getColumnIndex("textBookUrl"));
        }
        instance.closeDataBase();
        // TextUtils.isEmpty is true for null and "", so callers get "0" instead of an empty or
        // null URL.
        if (TextUtils.isEmpty(textBookUrl)) {
            textBookUrl = "0";
        }
        return textBookUrl;
    }


    /**
     * 添加教材信息
     */
    public void addTextBookInfo(String textBookNo, String type, String updateId, String url, String userId) {
        DBHelper instance = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = instance.openDataBase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("txtbookNo", textBookNo);
        contentValues.put("type", type);
        contentValues.put("userId", userId);
        contentValues.put("updateId", updateId);
        contentValues.put("textBookUrl", url);
        // No existence check: calling twice with the same key adds a second row, and getUpdateUrl
        // then returns whichever is visited last.
        db.insert("textbookInfo", null, contentValues);
        instance.closeDataBase();
    }
}
