/*
 * Saves a record of a sent homework, holding its class name, work name, end time and work id, into
 * the homeworkInfo table, stamped with the user id read from SPTool at call time.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class HistoryHomeworkDao {
	/**
	 * 存储成功发送的作业信息
	 * */
	public void addHomework(Topics homeworkInfo){
		// No transaction is begun here; the single insert runs on its own and the database is
		// closed straight after.
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("className", homeworkInfo.getClassName());
		contentValues.put("workName", homeworkInfo.getWorkName());
		contentValues.put("endTime", homeworkInfo.getEndTime());
		contentValues.put("workId", homeworkInfo.getWorkId());
		contentValues.put("userId", SPTool.getString("idUserNo", ""));
		sql.insert("homeworkInfo", null, contentValues);
		dbHelper.closeDataBase();
	}
}
