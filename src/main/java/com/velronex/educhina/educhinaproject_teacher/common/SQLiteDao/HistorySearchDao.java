/*
 * Keeps search history in a table named by the caller, each row holding an _id and the
 * search_text, the only column the insert sets. Reads order on _id descending, so the newest rows
 * come first, and getAllLikeSearchs narrows that list in Java by substring. addSearchInfo first
 * uses getAllHistorySearch and deleteSearchHistory to drop older rows with the same text and then
 * inserts, so a repeated search shows once, at the top. Rows here carry no user id, and each
 * method opens and closes the database itself.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.beans.SearchInfo;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchDao {
	private static final String TABLENAME1 = "historySearch";
	private static final String TABLENAME2 = "teachSearch";
	
	/**
	 * 获取所有搜索记录
	 * 根据编号降序排序，即最新的记录在前
	 */
	public List<SearchInfo> getAllHistorySearch(String tableName) {
		List<SearchInfo> allSearchData = new ArrayList<>();
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		// tableName is joined into the SQL text rather than bound, so it must name an existing
		// table that has _id and search_text columns.
		String sqlStr = "select  * from "+tableName+" order by _id desc";
		Cursor c = sql.rawQuery(sqlStr, null);
		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex("_id"));
			String search_text = c.getString(c.getColumnIndex("search_text"));
			SearchInfo searchInfo = new SearchInfo(id, search_text);
			allSearchData.add(searchInfo);
		}
		dbHelper.closeDataBase();
		return allSearchData;
	}
	
	/** 获取包含搜索内容的所有搜索记录*/
	public List<SearchInfo> getAllLikeSearchs(String tableName,String searchContent) {
		List<SearchInfo> allHistory = new ArrayList<SearchInfo>();
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		String selsql = "select * from " + tableName + " order by _id desc";
		Cursor c = sql.rawQuery(selsql, null);
		// Every row is loaded and tested in Java with a case-sensitive contains, e.g. "ma" matches
		// "math" but not "Math", and an empty searchContent matches every row.
		while (c.moveToNext()) {
			int index = c.getInt(c.getColumnIndex("_id"));
			String searchContent_r = c.getString(c.getColumnIndex("search_text"));
			SearchInfo searchInfo = new SearchInfo(index, searchContent_r);
			// 判断是否包含的searchContent字段
			if(searchContent_r.contains(searchContent)){
				allHistory.add(searchInfo);
			}
		}
		dbHelper.closeDataBase();
		return allHistory;
	}
	
	/**
	 * 向数据库中添加数据,先删除内容相同的旧记录
	 * @param searchInfo 搜索输入框的内容及id
	 * @param tableName TABLENAME1搜索  TABLENAME2搜索作业
	 */
	public void addSearchInfo(SearchInfo searchInfo,String tableName) {
		// Each earlier row with the same text is deleted by its _id, e.g. history [3:"math",
		// 1:"math"] loses both rows before the new "math" row is inserted.
		List<SearchInfo> lists = getAllHistorySearch(tableName);
		if (lists != null && lists.size() > 0) {
			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i).getSearchContent().equals(searchInfo.getSearchContent()))
					deleteSearchHistory(lists.get(i),tableName);
			}
		}
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		ContentValues values = new ContentValues();
		values.put("search_text", searchInfo.getSearchContent());
		sql.insert(tableName, null,values);
		dbHelper.closeDataBase();
	}
	
	
	/**
	 * 删除Table中所有的存储的数据
	 * @param tableName
	 */
	public void deleteAllData(String tableName) {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		// A null where-clause deletes every row in the table, for all users.
		sql.delete(tableName, null,null);
		dbHelper.closeDataBase();
	}

	/**
	 * 从数据库中删除数据 
	 * @param searchInfo
	 */
	public void deleteSearchHistory(SearchInfo searchInfo,String tableName) {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase db = dbHelper.openDataBase();
		// Deletes by _id alone; the SearchInfo's text is not compared.
		db.delete(tableName, "_id=?", new String[] { searchInfo.getId() + "" });
		dbHelper.closeDataBase();
	}
}
