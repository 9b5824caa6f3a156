/*
 * Persists a teacher's exam score setup in three local SQLite tables and reads it back as beans.
 * examModule holds a score per unitIds string, examModuleItem holds classification rows per unit
 * and branch, and examInfo holds score-sheet rows found either by key plus branch or seq, or by
 * examType. Every insert stamps the row with the userId read from SPTool when the DAO is built,
 * and every select, update and delete filters on it. Each method gets the DBHelper singleton,
 * opens the database, runs one statement inside a transaction, then closes the database.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.Exam;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.util.ArrayList;

public class ExamDao {

	/**
	 * Read once in the constructor and never refreshed, so if the logged-in user changes, a new
	 * ExamDao is needed to read and write that user's rows.
	 */
	private String userId;

	public ExamDao() {
		userId = SPTool.getString("idUserNo", "");
	}

	/**
	 * 添加公布成绩成绩单
	 * 
	 * @param exam
	 * @param unitIds
	 */
	public void addExamModules(Exam exam, String unitIds) {
		// Adds one examModule row pairing unitIds with the exam's score; queryExams reads it back
		// and upDataExamPoint overwrites the score. No existing row is looked for first, so two
		// calls with the same unitIds give queryExams two Exam objects.
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("unitIds", unitIds);
			values.put("score", exam.getScore());
			values.put("userId", userId);
			sql.insert("examModule", null, values);
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try so the transaction is ended whether or not the insert threw; if it
		// threw, setTransactionSuccessful was skipped and ending the transaction rolls the insert
		// back, while the exception is only printed and not rethrown.
		sql.endTransaction();
		dbHelper.closeDataBase();
	}

	/**
	 * 添加成绩单分类
	 * 
	 * @param exam
	 * @param unitIds
	 * @param unitList
	 */
	public void addClassify(ExamItem exam, String unitIds, String unitList) {
		// The unitList argument goes into the ids column and unitIds into the unitIds column;
		// queryExamModuleItem filters on unitIds and branchNo and hands ids back as the ExamItem's
		// unit list.
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("level", exam.getLevel());
			values.put("show", exam.getShow());
			values.put("seq", exam.getSeq());
			values.put("desc", exam.getDesc());
			values.put("ids", unitList);
			values.put("unitIds", unitIds);
			values.put("branchNo", exam.getBranchNo());
			values.put("name", exam.getName());
			values.put("topicCount", exam.getTopicCount());
			values.put("userId", userId);
			sql.insert("examModuleItem", null, values);
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sql.endTransaction();
		dbHelper.closeDataBase();
	}
	
	/**
	 * Inserts one examInfo row tagged with the caller's key; key with branch or seq is how
	 * queryExamModule and the updata methods find it again. The bean's count goes into
	 * changePoint, which queryExamModule passes back as the EditExam count. No examType, position
	 * or desc is written here.
	 */
	public void addExamModule(EditExam exam, String key) {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("name", exam.getName());
			values.put("branch", exam.getBranch());
			values.put("seq", exam.getSeq());
			values.put("key",key);
			values.put("topicChangeCount", exam.getTopicChangeCount());
			values.put("pointCount", exam.getPointCount());
			values.put("topicCount", exam.getTopicCount());
			values.put("userId", userId);
			values.put("changePoint", exam.getCount());
			sql.insert("examInfo", null, values);
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sql.endTransaction();
		dbHelper.closeDataBase();
	}

	/**
	 * 添加成绩单
	 * 
	 * @param exam
	 */
	public void addExam(EditExam exam) {
		// Writes an examInfo row carrying examType and position, the columns upDataPosition and
		// deleteExam match on; it sets no key, while queryExamModule and the key-based updates
		// filter on key.
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("name", exam.getName());
			values.put("branch", exam.getBranch());
			values.put("topicCount", exam.getTopicCount());
			values.put("examType", exam.getExamType());
			values.put("pointCount", exam.getPointCount());
			values.put("position", exam.getPosition());
			values.put("userId", userId);
			sql.insert("examInfo", null, values);
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sql.endTransaction();
		dbHelper.closeDataBase();
		// Runs after the insert whatever its outcome, since exceptions are caught above; the id is
		// read from SPTool again rather than taken from the field, e.g. id 1001 sets
		// 1001isAverPoint to true.
		SPTool.saveBoolean(SPTool.getString("idUserNo", "")+"isAverPoint", true);
	}

	/**
	 * 查询成绩信息
	 * 
	 * @param unitIds
	 * @return
	 */
	public ArrayList<Exam> queryExams(String unitIds) {
		// Returns one Exam per examModule row whose unitIds equals the argument exactly, each
		// built from the row's score and the given unitIds; the list is empty when nothing matches
		// or the query throws.
		ArrayList<Exam> exams = new ArrayList<>();
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		try {
			sql.beginTransaction();
			String result = "select * from examModule where userId =? and unitIds =?";
			Cursor cursor = sql.rawQuery(result, new String[]{userId, unitIds});
			while (cursor.moveToNext()) {
				String score = cursor.getString(cursor.getColumnIndex("score"));
				Exam exam = new Exam(score, unitIds);
				exams.add(exam);
			}
			sql.setTransactionSuccessful();
			sql.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper.closeDataBase();
		return exams;
	}


	/**
	 * 查询成绩单
	 * 
	 * @param key
	 * @return
	 */
	public ArrayList<EditExam> queryExamModule(String key) {
		// Builds each EditExam in constructor order name, branch, pointCount, seq, topicCount,
		// key, desc, changePoint, topicChangeCount, which is not the column order, so a change to
		// that constructor must be matched here.
		ArrayList<EditExam> exams = new ArrayList<>();
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		try {
			sql.beginTransaction();
			String result = "select * from examInfo where userId =? and key =?";
			Cursor cursor = sql.rawQuery(result, new String[]{userId, key});
			while (cursor.moveToNext()) {
				// In this class only updataDesc writes desc; rows fresh from addExamModule have
				// had nothing stored there.
				String desc = cursor.getString(cursor.getColumnIndex("desc"));
				int point = cursor.getInt(cursor.getColumnIndex("pointCount"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int seq = cursor.getInt(cursor.getColumnIndex("seq"));
				int brach = cursor.getInt(cursor.getColumnIndex("branch"));
				int topicCount = cursor.getInt(cursor.getColumnIndex("topicCount"));
				int count = cursor.getInt(cursor.getColumnIndex("changePoint"));
				int topicChangeCount = cursor.getInt(cursor.getColumnIndex("topicChangeCount"));
				EditExam exam = new EditExam(name, brach, point, seq,topicCount, key, desc,count,topicChangeCount);
				exams.add(exam);
			}
			sql.setTransactionSuccessful();
			sql.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper.closeDataBase();
		return exams;
	}
	
	/**
	 * Selects this user's examModuleItem rows for one unitIds value and branch; branchNo is an int
	 * joined into the SQL text as a number, while userId and unitId are bound. E.g. a row from
	 * addClassify(item, "u1", "a,b") is found with unitId "u1" and comes back with unit list
	 * "a,b".
	 */
	public ArrayList<ExamItem> queryExamModuleItem(String unitId,int branchNo) {
		ArrayList<ExamItem> exams = new ArrayList<>();
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		try {
			sql.beginTransaction();
			String result = "select * from examModuleItem where userId =? and unitIds =? and branchNo ="+branchNo;
			Cursor cursor = sql.rawQuery(result, new String[]{userId, unitId});
			while (cursor.moveToNext()) {
				int show = cursor.getInt(cursor.getColumnIndex("show"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				String name =  cursor.getString(cursor.getColumnIndex("name"));
				String desc = cursor.getString(cursor.getColumnIndex("desc"));
				String unitIds = cursor.getString(cursor.getColumnIndex("ids"));
				int branch = cursor.getInt(cursor.getColumnIndex("branchNo"));
				int seq = cursor.getInt(cursor.getColumnIndex("seq"));
				int topicCount = cursor.getInt(cursor.getColumnIndex("topicCount"));
				ExamItem exam = new ExamItem(name, level, desc, unitIds, branch, show, seq,topicCount);
				exams.add(exam);
			}
			sql.setTransactionSuccessful();
			sql.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper.closeDataBase();
		return exams;
	}
	
	/**
	 * Sets the same position on every examInfo row of this user whose examType equals the bean's,
	 * so rows sharing an examType move together. With no catch, an exception reaches the caller
	 * after finally ends and so rolls back the transaction.
	 */
	public void upDataPosition(EditExam exam){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("position", exam.getPosition());
			sql.update("examInfo", values, "userId =? and examType=?", new String[]{userId,String.valueOf(exam.getExamType())});
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Removes all of this user's examInfo rows with the bean's examType, not one row; exceptions
	 * are printed and finally ends the transaction either way.
	 */
	public void deleteExam(EditExam exam){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			sql.delete("examInfo", "userId=? and examType=?", new String[] {userId,String.valueOf(exam.getExamType())});
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Matches on key plus branch, so every such row under the key gets the new topicChangeCount;
	 * like the other update methods, exceptions are not caught and reach the caller after the
	 * rollback.
	 */
	public void updataChangeTopic(EditExam exam){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("topicChangeCount", exam.getTopicChangeCount());
			sql.update("examInfo", values, "userId =? and key =? and branch =?", new String[]{userId,exam.getKeys(),String.valueOf(exam.getBranch())});
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Same match as updataChangeTopic, but writes changePoint from the bean's count together with
	 * topicChangeCount in one statement, so both change together or neither does.
	 */
	public void updataChangePoint(EditExam exam){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("changePoint", exam.getCount());
			values.put("topicChangeCount", exam.getTopicChangeCount());
			sql.update("examInfo", values, "userId =? and key =? and branch =?", new String[]{userId,exam.getKeys(),String.valueOf(exam.getBranch())});
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Updates only pointCount on the rows matching key and branch.
	 */
	public void updataPoint(EditExam exam){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("pointCount", exam.getPointCount());
			sql.update("examInfo", values, "userId =? and key =? and branch =?", new String[]{userId,exam.getKeys(),String.valueOf(exam.getBranch())});
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}

	/**
	 * Overwrites the score of this user's examModule rows with the bean's unitIds; when no such
	 * row exists nothing is updated and none is added, so addExamModules must have run first.
	 */
	public void upDataExamPoint(Exam exam) {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("score", exam.getScore());
			sql.update("examModule", values, "userId =? and unitIds =?", new String[]{userId,exam.getUnitIds()});
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Matches on key plus seq rather than branch, so the bean's seq must equal the one stored by
	 * addExamModule.
	 */
	public void updataTopic(EditExam exam){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("topicCount", exam.getTopicCount());
			sql.update("examInfo", values, "userId =? and key =? and seq =?", new String[]{userId,exam.getKeys(),String.valueOf(exam.getSeq())});
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Overload for examModuleItem rows, matched by branchNo and name without unitIds, so an item
	 * of the same name and branch under another unitIds value is updated as well.
	 */
	public void updataTopic(ExamItem exam){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("topicCount", exam.getTopicCount());
			sql.update("examModuleItem", values, "userId =? and branchNo =? and name =?", new String[]{userId,String.valueOf(exam.getBranchNo()),exam.getName()});
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}

	/**
	 * The only writer of desc in this class, matched like updataTopic(EditExam) on key and seq;
	 * queryExamModule reads the value back.
	 */
	public void updataDesc(EditExam exam) {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("desc", exam.getDesc());
			sql.update("examInfo", values, "userId =? and key =? and seq =?", new String[]{userId,exam.getKeys(),String.valueOf(exam.getSeq())});
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Clears only the current user's examModuleItem rows, leaving other users' rows in place.
	 */
	public void deleteAllModuleItem(){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			sql.delete("examModuleItem", "userId =?", new String[]{userId});
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Clears the current user's examModule scores, after which queryExams returns an empty list
	 * for any unitIds.
	 */
	public void deleteAllModule(){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			sql.delete("examModule", "userId =?", new String[]{userId});
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
	
	/**
	 * Clears the current user's examInfo rows, both the key-based rows from addExamModule and the
	 * examType rows from addExam.
	 */
	public void deleteAllExam(){
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.beginTransaction();
		try {
			sql.delete("examInfo", "userId =?", new String[]{userId});
			sql.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			sql.endTransaction();
		}
		dbHelper.closeDataBase();
	}
}
