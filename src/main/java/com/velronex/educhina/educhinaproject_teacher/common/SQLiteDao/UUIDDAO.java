/*
 * Keeps a uuid string in the local uuidInfo table: addUuid inserts a row, queryUuid reads it back,
 * and removeUuid empties the table.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class UUIDDAO {

    //添加uuid
    public void addUuid(String uuid) {
        DBHelper mHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = mHelper.openDataBase();
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        // Existing rows are not removed first, so callers wanting a single value must call
        // removeUuid before adding.
        db.insert("uuidInfo", null, values);
        mHelper.closeDataBase();
    }

    //删除uuid
    public void removeUuid() {
        DBHelper mHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = mHelper.openDataBase();
        // A null where clause deletes every row.
        db.delete("uuidInfo", null, null);
        mHelper.closeDataBase();
    }

    //查询uuid
    public String queryUuid() {
        String uuid = null;
        DBHelper mHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = mHelper.openDataBase();
        String sql = "select * from uuidInfo";
        Cursor cursor = db.rawQuery(sql, null);
        // With several rows, the last one the cursor returns wins; an empty table gives null.
        while (cursor.moveToNext()) {
            uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        }
        mHelper.closeDataBase();
        return uuid;
    }
}
