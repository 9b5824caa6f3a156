/*
 * Keeps two local records in SQLite: class ids in the single-column addMessage table, and rows of
 * class, homework and student ids in addHomework. Every method gets the shared database from
 * DBHelper with openDataBase and gives it back with closeDataBase before returning normally, so
 * the helper's open count ends where it started. Records are checked by whether a row exists. The
 * class methods match on the id alone, while hasSubmit and deleteHomeworkInfo match on class and
 * homework ids, and studentId is only stored.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.beans.HomeWorkInfo;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加班级记录的数据库操作类
 */
public class AddClassDao {

    /**
     * 获取此班级的历史记录
     *
     */
    public List<HomeWorkInfo> getAllHistorySearch(String classIds) {
        List<HomeWorkInfo> addList = new ArrayList<HomeWorkInfo>();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // 获取数据库对象
        SQLiteDatabase db = dbHelper.openDataBase();
        // _id is the primary key, so at most one row comes back. A text argument such as "12"
        // still matches the stored integer 12, because SQLite applies the column's integer
        // affinity to the bound value.
        String sql = "select  * from addMessage where _id = ? order by _id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(classIds)});
        while (cursor.moveToNext()) {
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            HomeWorkInfo homeworkInfo = new HomeWorkInfo();
            // The id goes back to text, so 12 becomes "12". The list is empty when the class was
            // never added.
            homeworkInfo.setClassId(_id + "");
            addList.add(homeworkInfo);
        }
        dbHelper.closeDataBase();
        return addList;
    }

    /**
     * 添加班级记录
     */
    public void addClass(HomeWorkInfo classId) {
        // 获取数据库助手
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // 获取数据库对象
        SQLiteDatabase db = dbHelper.openDataBase();
        ContentValues values = new ContentValues();
        values.put("_id", classId.getClassId());
        // Because _id is the primary key, adding the same class id a second time makes insert fail
        // and return -1 instead of storing a duplicate.
        db.insert("addMessage", null, values);
        dbHelper.closeDataBase();
    }

    /**
     * 删除此班级的记录
     */
    public void deleteAddInfo(String classIds) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // 获取数据库对象
        SQLiteDatabase db = dbHelper.openDataBase();
        String whereClause = "_id=?";
        String[] whereArgs = {classIds};
        db.delete("addMessage", whereClause, whereArgs);
        dbHelper.closeDataBase();
    }
    
    /********添加作业*******/
    public void addHomeWork(String classId,String homeworkId,String studentId)
    {
    	// 获取数据库助手
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // 获取数据库对象
        SQLiteDatabase db = dbHelper.openDataBase();
        ContentValues values = new ContentValues();
        values.put("classId", classId);
        values.put("homeworkId", homeworkId);
        values.put("studentId", studentId);
        db.insert("addHomework", null, values);
        dbHelper.closeDataBase();
    }
    
    public boolean hasSubmit(String classId,String homeworkId)
    {
    	boolean has = true;
    	DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // 获取数据库对象
        SQLiteDatabase db = dbHelper.openDataBase();
        String sql = "select  * from addHomework where classId = ? and homeworkId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(classId), String.valueOf(homeworkId)});
        // Only existence counts here: any row with this class and homework id, from any student,
        // makes the result true.
        if (!cursor.moveToNext())
        {
        	has = false;
        }
        cursor.close();
        dbHelper.closeDataBase();
    	return has;
    }
    public void deleteHomeworkInfo(String classId,String homeworkId) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // 获取数据库对象
        SQLiteDatabase db = dbHelper.openDataBase();
        // Removes every row for the pair, whatever its studentId.
        String whereClause = "classId=? and homeworkId=?";
        String[] whereArgs = {classId,homeworkId};
        db.delete("addHomework", whereClause, whereArgs);
        dbHelper.closeDataBase();
    }
}
