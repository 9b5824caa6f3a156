/*
 * Stores text payloads under a lookup key in the articleResult table and reads them back.
 * saveResult always inserts a new row, so saving twice under one key makes getResults return two
 * entries, and hasResults stays true until deleteFromKey removes them all. Each method gets the
 * shared database from DBHelper and runs its statement inside a transaction. Exceptions are
 * printed and swallowed, so callers see a shorter or empty list, false, or no change instead of an
 * error.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.util.ArrayList;

public class ArticleResultDao {
	
	/**
	 * Filled from the saved "idUserNo" preference when the object is built, or an empty string if
	 * none is saved.
	 */
	private String userId;
	
	public ArticleResultDao()
	{
		userId = SPTool.getString("idUserNo", "");
	}

	 public void saveResult(String data,String key)
	 { 
		 DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		try
		{
		 	ContentValues values = new ContentValues();
	        values.put("data", data);
	        values.put("key", key);
	        SQLiteDatabase db = dbHelper.openDataBase();
	        //打开事务
            db.beginTransaction();
	        db.insert("articleResult", null, values);
	        db.setTransactionSuccessful();
	        db.endTransaction();
        }catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 public ArrayList<String> getResults(String key)
	 {
		 ArrayList<String> datas = new ArrayList<String>();
		 	
		 	DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
	        SQLiteDatabase db = dbHelper.openDataBase();
	        db.beginTransaction();
	        try
	        {
	        	String sql = "select * from articleResult where key =?";
	        	 // A null key becomes the text "null" here, so rows saved with a null key, which
	        	 // are stored as NULL, are not found.
	        	 Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(key)});
			        while (cursor.moveToNext()) {
			        	String data = cursor.getString(cursor.getColumnIndex("data"));
			        	datas.add(data);
			        }
			        db.setTransactionSuccessful();
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
			}finally
			{
				db.endTransaction();
			}
	       
	        dbHelper.closeDataBase();
		 return datas;
	 }
	 
	 public boolean hasResults(String key)
	 {
		 DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
	        SQLiteDatabase db = dbHelper.openDataBase();
	        db.beginTransaction();
	        try
	        {
	        	String sql = "select * from articleResult where key =?";
	        	 Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(key)});
			        if (cursor.moveToNext()) {
			        	// Returning here still runs the finally block, which ends the transaction.
			        	// It was never marked successful, so it rolls back, which changes nothing
			        	// for this read.
			        	return true;
			        }
			        db.setTransactionSuccessful();
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
			}finally
			{
				db.endTransaction();
			}
	       
	        dbHelper.closeDataBase();
		 return false;
	 }
	 
	 public void deleteFromKey(String key)
	 {
		 	DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
	        SQLiteDatabase db = dbHelper.openDataBase();
	        db.beginTransaction();
	        try
	        {
	        	  String whereClause = "key =?";
	              String[] whereArgs = {key};
	              db.delete("articleResult", whereClause, whereArgs);
	              // This is reached only if the delete did not throw. Otherwise endTransaction in
	              // finally rolls the delete back and the rows stay.
	              db.setTransactionSuccessful();
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
			}finally
			{
				db.endTransaction();
			}
	        dbHelper.closeDataBase();
	 }
}
