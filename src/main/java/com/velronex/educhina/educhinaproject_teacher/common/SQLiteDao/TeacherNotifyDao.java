/*
 * Stores notification texts per user in the teacherNotify table, where each row holds the content
 * string and the user id. The id is read from SPTool once in the constructor and written into or
 * matched on every row, so an instance keeps serving the user who was current when it was built.
 * Notifications are added one at a time, read back all together as a list of strings, and removed
 * all together.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.util.ArrayList;

public class TeacherNotifyDao {
	private String userId;

	public TeacherNotifyDao() {
		userId = SPTool.getString("idUserNo", "");
	}

	/**
	 * 添加通知
	 * 
	 * @param notifyDetail
	 */
	public void addNotify(String notifyDetail) {
		Log.i("add", "addNotify");
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		try {
			// 将通知详情添加到数据库
			ContentValues values = new ContentValues();
			values.put("content", notifyDetail);
			values.put("userId", userId);
			// Opening the database happens inside the try, so a failure to open is caught and
			// printed like any other error here.
			SQLiteDatabase sql = dbHelper.openDataBase();
			sql.beginTransaction();
			sql.insert("teacherNotify", null, values);
			sql.setTransactionSuccessful();// 提交事务,否则调用endTransaction()时会回滚

			// 查询测试是否添加成功
			String result = "select * from teacherNotify where userId =?";
			// Counts this user's rows after the insert, within the same transaction, only for the
			// log line below; the cursor's rows are never read.
			Cursor cursor = sql.rawQuery(result, new String[] { userId });
			Log.i("count", "" + cursor.getCount());
			sql.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper.closeDataBase();
	}

	/**
	 * 查询消息通知
	 * 
	 * @return 当前用户所有通知的内容
	 */
	public ArrayList<String> qryNotify() {
		// The query has no ORDER BY, so the list follows the order SQLite returns; it is empty
		// when the user has no notifications or the query throws.
		ArrayList<String> notifys = new ArrayList<>();
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			String result = "select * from teacherNotify where userId =?";
			Cursor cursor = sql.rawQuery(result, new String[] { userId });
			while (cursor.moveToNext()) {
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				notifys.add(content);
			}
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
		return notifys;
	}

	/**
	 * 删除当前用户的所有通知
	 */
	public void deleteNotify() {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			// Only the current user's rows are removed; other users' notifications stay.
			sql.delete("teacherNotify", "userId=?", new String[] { userId });
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
}
