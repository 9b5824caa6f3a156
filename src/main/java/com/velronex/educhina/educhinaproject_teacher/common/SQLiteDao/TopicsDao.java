/*
 * Caches question data in two local SQLite tables for the user whose id SPTool held when the DAO
 * was built. The "topics" table holds downloaded questions: each parent row carries the caller's
 * attachId, and each of its sub-questions is stored as a row whose attachId is the parent's subId;
 * queryTopic rebuilds that one-level tree through querySubject. The "changeTopic" table holds the
 * questions picked for an assignment, keyed by group name and select type; updataSelectStatus
 * writes it, and queryChangeTopic and queryChangeTopics read it back as parent plus children. Each
 * method opens the database through DBHelper on its own, and the two delete methods clear only the
 * current user's rows.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicsDao {
	/**
	 * Read once in the constructor and never refreshed, so a DAO built before the stored user id
	 * changes keeps writing and deleting under the old id.
	 */
	private String userId;

	public TopicsDao() {
		super();
		userId = SPTool.getString("idUserNo", "");
	}

	/**
	 * Inserts each question not yet cached under attachId, after first storing its sub-questions
	 * under the question's own subId; rows that already exist are left as they are, not updated.
	 */
	public void addTopic(List<TopicInfo> subInfos, String attachId) {
		for (int i = 0; i < subInfos.size(); i++) {
			TopicInfo subInfo = subInfos.get(i);
			List<TopicInfo> subjects = subInfo.getSubjects();
			// Children are written before their parent, with the parent's full subId string as
			// their attachId, which is the key querySubject later searches by.
			if (subjects != null && subjects.size() > 0) {
				addSubject(subjects, subInfo.getSubId());
			}
			if (!hasTopic(subInfo, attachId)) {
				TopicStatus subStatus = subInfo.getSubInfo();
				ContentValues values = new ContentValues();
				// Only the part before the first dot is stored, as an integer, e.g. "1024.0" is
				// stored as 1024; if nothing precedes the dot, parseInt throws
				// NumberFormatException out of this method.
				values.put("subId",
						Integer.parseInt(subInfo.getSubId().split("[.]")[0]));
				values.put("trunk", subInfo.getTrunk());
				values.put("type", subInfo.getType());
				values.put("branchNo", subInfo.getBranchNo());
				// New rows always start unselected, stored as the text "false".
				values.put("selectStatus", "false");
				values.put("diff", subInfo.getDiff());
				values.put("source", subInfo.getSource());
				values.put("userId", userId);
				values.put("attachId", attachId);
				// Without status data, the count and status columns are left out of the insert and
				// take whatever defaults the table defines.
				if (subStatus != null) {
					values.put("lsum", subStatus.getLikeCnt());
					values.put("lksum", subStatus.getViewCnt());
					values.put("csum", subStatus.getComentCnt());
					values.put("colsum", subStatus.getCollectCnt());
					values.put("usum", subStatus.getAssignCnt());
					values.put("chCollectStatus",
							subStatus.getChCollectStatus());
					values.put("chUnsetStatus", subStatus.getChUnsetStatus());
				}

				// A fresh helper is opened and closed for each insert, on top of the one hasTopic
				// opens for each check.
				DBHelper dbHelper = new DBHelper(UIUtils.getContext());
				SQLiteDatabase db = dbHelper.openDataBase();
				db.insert("topics", null, values);
				dbHelper.closeDataBase();
			}
		}
	}

	/**
	 * Same insert as addTopic, but for sub-questions only; attachId here is the parent's subId,
	 * and children of these children are not looked at.
	 */
	private void addSubject(List<TopicInfo> subjects, String attachId) {
		for (int i = 0; i < subjects.size(); i++) {
			TopicInfo subInfo = subjects.get(i);
			if (!hasTopic(subInfo, attachId)) {
				TopicStatus subStatus = subInfo.getSubInfo();
				ContentValues values = new ContentValues();
				values.put("subId",
						Integer.parseInt(subInfo.getSubId().split("[.]")[0]));
				values.put("trunk", subInfo.getTrunk());
				values.put("type", subInfo.getType());
				values.put("branchNo", subInfo.getBranchNo());
				values.put("selectStatus", "false");
				values.put("diff", subInfo.getDiff());
				values.put("source", subInfo.getSource());
				values.put("userId", userId);
				values.put("attachId", attachId);
				if (subStatus != null) {
					values.put("lsum", subStatus.getLikeCnt());
					values.put("lksum", subStatus.getViewCnt());
					values.put("csum", subStatus.getComentCnt());
					values.put("colsum", subStatus.getCollectCnt());
					values.put("usum", subStatus.getAssignCnt());
					values.put("chCollectStatus",
							subStatus.getChCollectStatus());
					values.put("chUnsetStatus", subStatus.getChUnsetStatus());
				}
				DBHelper dbHelper = new DBHelper(UIUtils.getContext());
				SQLiteDatabase db = dbHelper.openDataBase();
				db.insert("topics", null, values);
				dbHelper.closeDataBase();
			}
		}
	}

	/**
	 * 判断本地是否含有该题
	 */
	public boolean hasTopic(TopicInfo mInfo, String attachId) {
		boolean hasInfo = false;
		DBHelper dbHelper = new DBHelper(UIUtils.getContext());
		SQLiteDatabase db = dbHelper.openDataBase();

		String sql_attachId = " and attachId =?";
		// The type value is concatenated into the SQL text while subId and attachId are bound as
		// strings; any matching row makes the result true.
		String sql = "select * from topics where subId =?"
				+ " and type =" + mInfo.getType() + sql_attachId;
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(mInfo.getSubId()), String.valueOf(attachId) });
		// Walks every matching row, although the first one already decides the answer.
		while (cursor.moveToNext()) {
			hasInfo = true;
		}
		dbHelper.closeDataBase();
		return hasInfo;
	}

	/**
	 * 查询本地题目的数据
	 */
	public TopicInfo queryTopic(String subId, int type, String subTrunk,
			int branchNo, String attachId) {
		TopicInfo subInfo = null;
		DBHelper dbHelper = new DBHelper(UIUtils.getContext());
		SQLiteDatabase db = dbHelper.openDataBase();
		String sql = null;
		String sql_attachId = " and attachId =?";
		// With branchNo above 0 the lookup also requires a matching type; otherwise type is
		// ignored and the first row with this subId and attachId is used.
		if (branchNo > 0) {
			sql = "select * from topics where subId =?" + " and type ="
					+ type + sql_attachId;
		} else {
			sql = "select * from topics where subId =?" + sql_attachId;
		}
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(subId), String.valueOf(attachId) });
		ArrayList<TopicInfo> subjects = null;
		// Only the first matching row is read; further duplicates are ignored.
		if (cursor.moveToNext()) {
			String subID = cursor.getString(cursor.getColumnIndex("subId"));
			String trunk = cursor.getString(cursor.getColumnIndex("trunk"));
			int dtype = cursor.getInt(cursor.getColumnIndex("type"));
			int branch = cursor.getInt(cursor.getColumnIndex("branchNo"));
			String diff = cursor.getString(cursor.getColumnIndex("diff"));
			int lsum = cursor.getInt(cursor.getColumnIndex("lsum"));
			int lksum = cursor.getInt(cursor.getColumnIndex("lksum"));
			int csum = cursor.getInt(cursor.getColumnIndex("csum"));
			int colsum = cursor.getInt(cursor.getColumnIndex("colsum"));
			int usum = cursor.getInt(cursor.getColumnIndex("usum"));
			String source = cursor.getString(cursor.getColumnIndex("source"));
			int chCollectStatus = cursor.getInt(cursor
					.getColumnIndex("chCollectStatus"));
			int chUnsetStatus = cursor.getInt(cursor
					.getColumnIndex("chUnsetStatus"));
			// Loads the sub-questions whose attachId equals this row's subId; the caller's type
			// and subTrunk, not the row's, are passed on to them.
			subjects = querySubject(subID, type, subTrunk);
			// Besides the row's columns, the result carries the caller's subTrunk and type, an
			// empty string, the child list and a point value of 0.
			subInfo = new TopicInfo(subID, trunk, dtype, branch, lsum, diff,
					lksum, csum, colsum, usum, source, chCollectStatus,
					chUnsetStatus, subTrunk, type, "", subjects, 0.0F);
		} else {
			// When nothing matches, an empty TopicInfo is returned instead of null, so callers
			// must check its fields to detect a miss.
			subInfo = new TopicInfo();
		}
		dbHelper.closeDataBase();
		return subInfo;
	}

	/**
	 * 查询题目下的所有小题数据
	 */
	private ArrayList<TopicInfo> querySubject(String subId, int type,
			String subTrunk) {
		List<TopicInfo> subjects = new ArrayList<TopicInfo>();
		DBHelper dbHelper = new DBHelper(UIUtils.getContext());
		SQLiteDatabase db = dbHelper.openDataBase();
		// Matches children for every user, since no userId filter is applied here or in
		// queryTopic.
		String sql = "select * from topics where attachId =?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(subId) });
		while (cursor.moveToNext()) {
			String subID = cursor.getString(cursor.getColumnIndex("subId"));
			String trunk = cursor.getString(cursor.getColumnIndex("trunk"));
			int type2 = cursor.getInt(cursor.getColumnIndex("type"));
			int branch = cursor.getInt(cursor.getColumnIndex("branchNo"));
			String diff = cursor.getString(cursor.getColumnIndex("diff"));
			int lsum = cursor.getInt(cursor.getColumnIndex("lsum"));
			int lksum = cursor.getInt(cursor.getColumnIndex("lksum"));
			int csum = cursor.getInt(cursor.getColumnIndex("csum"));
			int colsum = cursor.getInt(cursor.getColumnIndex("colsum"));
			int usum = cursor.getInt(cursor.getColumnIndex("usum"));
			String source = cursor.getString(cursor.getColumnIndex("source"));
			int chCollectStatus = cursor.getInt(cursor
					.getColumnIndex("chCollectStatus"));
			int chUnsetStatus = cursor.getInt(cursor
					.getColumnIndex("chUnsetStatus"));
			// Each child gets an empty list of its own, so the tree built here is only one level
			// deep.
			ArrayList<TopicInfo> subList = new ArrayList<TopicInfo>();
			TopicInfo subInfo = new TopicInfo(subID, trunk, type2, branch,
					lsum, diff, lksum, csum, colsum, usum, source,
					chCollectStatus, chUnsetStatus, subTrunk, type, "", subList,
					0.0F);
			subjects.add(subInfo);
		}
		dbHelper.closeDataBase();
		return (ArrayList<TopicInfo>) subjects;
	}

	/**
	 * 删除本地数据
	 */
	public void deleteAllTopic() {
		DBHelper mHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase db = mHelper.openDataBase();
		try {
			db.beginTransaction();
			// Rows of other user ids stay in the table; a failed delete is printed and the
			// transaction ends without being marked successful, so nothing is removed.
			db.delete("topics", "userId=?",
					new String[] { userId });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		mHelper.closeDataBase();
	}

	/**
	 * Sets the comment count on every cached row with this type and subId, whatever its attachId
	 * or user.
	 */
	public void upDataComment(int comcnt, String subId, int type) {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase db = dbHelper.openDataBase();
		ContentValues values = new ContentValues();
		values.put("csum", comcnt);
		db.update("topics", values, "type=? and subId=?", new String[] {
				String.valueOf(type), subId });
		dbHelper.closeDataBase();
	}

	/**
	 * 更新点赞状态
	 */
	public void upDataLiked(int likeCnt, int unStatus, String subId, int type) {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		try {

			ContentValues values = new ContentValues();
			// The like count and chUnsetStatus are written together to every row with this type
			// and subId; an exception is printed and swallowed, and the helper is still closed.
			values.put("lsum", likeCnt);
			values.put("chUnsetStatus", unStatus);

			SQLiteDatabase db = dbHelper.openDataBase();
			db.update("topics", values, "type=? and subId=?", new String[] {
					String.valueOf(type), subId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper.closeDataBase();
	}

	/**
	 * 更新题目收藏状态
	 */
	public void upDataCollect(int collectCnt, int collectStatus, String sID,
			int type) {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		try {
			ContentValues values = new ContentValues();
			// Same pattern as upDataLiked, with the collect count and chCollectStatus.
			values.put("colsum", collectCnt);
			values.put("chCollectStatus", collectStatus);

			SQLiteDatabase db = dbHelper.openDataBase();
			db.update("topics", values, "type=? and subId=?", new String[] {
					String.valueOf(type), sID });
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper.closeDataBase();
	}

	/**
	 * 作业选题
	 */
	public boolean updataSelectStatus(TopicInfo info, String groupName, int type, String attachId) {
		boolean select = true;
		TopicStatus subInfo = info.getSubInfo();
		// A null or empty group name is stored as an empty string, so later queries that bind
		// groupName can match it.
		if (StringUtil.isEmpty(groupName)) {
			groupName = "";
		}
		// attachId "0" marks a top-level question: its sub-questions are recorded first, with the
		// parent's subId as their attachId and the same group and type, and their results are
		// ignored. For a child, attachId is not "0", so recursion stops after one level.
		if(StringUtil.isEqual(attachId, "0")){
			List<TopicInfo> subjects = info.getSubjects();
			if (subjects != null && subjects.size() > 0) {
				for (int i = 0; i < subjects.size(); i++) {
					TopicInfo info2 = subjects.get(i);
					updataSelectStatus(info2, groupName, type, info.getSubId());
				}
			}
		}
		// The duplicate check ignores the group name, so a question already picked with this
		// select type and attachId returns false for any other group.
		if (!hasTopic(attachId, info.getSubId(), type)) {
			DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
			try {
				ContentValues values = new ContentValues();
				// Here the whole subId is parsed, unlike in addTopic, so a value such as "1024.0"
				// throws; the exception is caught and the method returns false without inserting.
				values.put("subId", Integer.parseInt(info.getSubId()));
				values.put("trunk", info.getTrunk());
				values.put("type", info.getType());
				values.put("branchNo", info.getBranchNo());
				values.put("diff", info.getDiff());
				values.put("source", info.getSource());
				values.put("attachId", attachId);
				// The point starts as the text "0"; the query methods parse it back to a float.
				values.put("topicPoint", "0");
				values.put("examType", groupName);
				values.put("selectType", type);
				values.put("userId", userId);

				if (subInfo != null) {
					values.put("lsum", subInfo.getLikeCnt());
					values.put("lksum", subInfo.getViewCnt());
					values.put("csum", subInfo.getComentCnt());
					values.put("colsum", subInfo.getCollectCnt());
					values.put("usum", subInfo.getAssignCnt());
					values.put("chCollectStatus",
							subInfo.getChCollectStatus());
					values.put("chUnsetStatus", subInfo.getChUnsetStatus());
				}
				SQLiteDatabase db = dbHelper.openDataBase();
				db.beginTransaction();
				db.insert("changeTopic", null, values);
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the method returns false here, so the close call and the flag update
				// below do not run.
				return false;
			}
			dbHelper.closeDataBase();
			// After each successful insert, a per-user boolean keyed by the user id plus
			// "isAverPoint" is set to true; the id is read afresh from SPTool, not from the userId
			// field.
			SPTool.saveBoolean(SPTool.getString("idUserNo", "")
					+ "isAverPoint", true);
		} else {
			// False means the row already existed; true means a new one was inserted.
			select = false;
		}

		return select;
	}

	/**
	 * 返回对应分组的题目
	 */
	public ArrayList<TopicInfo> queryChangeTopic(String attachId, String groupName,int selectType, String id, int type) {
		ArrayList<TopicInfo> changeIds = new ArrayList<TopicInfo>();
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase db = dbHelper.openDataBase();
		db.beginTransaction();
		try {
			// Finds a picked parent question by attachId, group, select type, user, subId and
			// type; selectType and type are concatenated and the rest are bound.
			String sql = "select * from changeTopic where attachId =? and examType =? and selectType ="
							+ selectType + " and userId =? and subId =? and type =" + type;
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(attachId),
					String.valueOf(groupName), String.valueOf(userId), String.valueOf(id) });
			
			while(cursor.moveToNext()){
				String subId = cursor.getString(cursor.getColumnIndex("subId"));
				String trunk = cursor.getString(cursor.getColumnIndex("trunk"));
				int tpType = cursor.getInt(cursor.getColumnIndex("type"));
				int branchNo = cursor.getInt(cursor.getColumnIndex("branchNo"));
				String diff = cursor.getString(cursor.getColumnIndex("diff"));
				int lsum = cursor.getInt(cursor.getColumnIndex("lsum"));
				int lksum = cursor.getInt(cursor.getColumnIndex("lksum"));
				int csum = cursor.getInt(cursor.getColumnIndex("csum"));
				int colsum = cursor.getInt(cursor.getColumnIndex("colsum"));
				int usum = cursor.getInt(cursor.getColumnIndex("usum"));
				String examType = cursor.getString(cursor.getColumnIndex("examType"));
				int selectType2 = cursor.getInt(cursor.getColumnIndex("selectType"));
				String source = cursor.getString(cursor.getColumnIndex("source"));
				int chCollectStatus = cursor.getInt(cursor.getColumnIndex("chCollectStatus"));
				int chUnsetStatus = cursor.getInt(cursor.getColumnIndex("chUnsetStatus"));
				String topicPoint = cursor.getString(cursor.getColumnIndex("topicPoint"));
				// Children are fetched with the parent's subId as attachId, matching how
				// updataSelectStatus stores them.
				ArrayList<TopicInfo> subList = queryChangeTopics(subId, groupName, selectType);
				float point = 0;
				// A null or empty topicPoint leaves the point at 0; otherwise it is parsed as a
				// float, e.g. "2.5" gives 2.5.
				if(StringUtil.isNotEmpty(topicPoint)){
					point = Float.parseFloat(topicPoint);
				}
				TopicInfo info = new TopicInfo(subId, trunk, tpType, branchNo, lsum, diff, lksum, csum, 
						colsum, usum, source, chCollectStatus, chUnsetStatus, examType, selectType2, "", subList, point);
				changeIds.add(info);
			}
			// The transaction only wraps reads; on an exception the rows collected so far are
			// still returned.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		dbHelper.closeDataBase();
		return changeIds;
	}

	/**
	 * 查询集合
	 */
	public ArrayList<TopicInfo> queryChangeTopics(String attachId, String groupName, int selectType) {
		ArrayList<TopicInfo> changeIds = new ArrayList<TopicInfo>();
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase db = dbHelper.openDataBase();
		db.beginTransaction();
		try {
			// Returns every picked row with this attachId, group, select type and user, each with
			// an empty child list; queryChangeTopic uses it to load children, and passing "0"
			// returns rows stored as top-level questions.
			String sql = "select * from changeTopic where attachId =? and examType =? and selectType ="
							+ selectType + " and userId =?";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(attachId), String.valueOf(groupName),
					String.valueOf(userId) });

			while (cursor.moveToNext()) {
				String subId = cursor.getString(cursor.getColumnIndex("subId"));
				String trunk = cursor.getString(cursor.getColumnIndex("trunk"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				int branchNo = cursor.getInt(cursor.getColumnIndex("branchNo"));
				String diff = cursor.getString(cursor.getColumnIndex("diff"));
				int lsum = cursor.getInt(cursor.getColumnIndex("lsum"));
				int lksum = cursor.getInt(cursor.getColumnIndex("lksum"));
				int csum = cursor.getInt(cursor.getColumnIndex("csum"));
				int colsum = cursor.getInt(cursor.getColumnIndex("colsum"));
				int usum = cursor.getInt(cursor.getColumnIndex("usum"));
				String examType = cursor.getString(cursor
						.getColumnIndex("examType"));
				int selectType2 = cursor.getInt(cursor
						.getColumnIndex("selectType"));
				String source = cursor.getString(cursor.getColumnIndex("source"));
				int chCollectStatus = cursor.getInt(cursor
						.getColumnIndex("chCollectStatus"));
				int chUnsetStatus = cursor.getInt(cursor
						.getColumnIndex("chUnsetStatus"));
				String topicPoint = cursor.getString(cursor
						.getColumnIndex("topicPoint"));
				ArrayList<TopicInfo> subList = new ArrayList<TopicInfo>();
				float point = 0;
				if (StringUtil.isNotEmpty(topicPoint)) {
					point = Float.parseFloat(topicPoint);
				}
				TopicInfo info = new TopicInfo(subId, trunk, type, branchNo,
						lsum, diff, lksum, csum, colsum, usum, source,
						chCollectStatus, chUnsetStatus, examType, selectType2,
						"", subList, point);
				changeIds.add(info);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		dbHelper.closeDataBase();
		return changeIds;
	}

	/**
	 * Checks changeTopic for a row with this attachId, subId and user whose selectType equals
	 * type; the group name and question type are not compared.
	 */
	private boolean hasTopic(String attachId, String subId, int type) {
		boolean hasTopic = false;
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase db = dbHelper.openDataBase();
		try {
			db.beginTransaction();
			String sql = "select * from changeTopic where attachId =? and subId =? and selectType ="
							+ type + " and userId =?";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(attachId), String.valueOf(subId),
					String.valueOf(userId) });
			while (cursor.moveToNext()) {
				hasTopic = true;
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.closeDataBase();
		}
		return hasTopic;
	}

	/**
	 * 删除数据
	 */
	public void deleteChangeTopic() {
		DBHelper mHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase db = mHelper.openDataBase();
		try {
			db.beginTransaction();
			// Removes only this user's picks; topics rows are untouched, so deleteAllTopic is
			// needed to clear that cache too.
			db.delete("changeTopic", "userId=?",
					new String[] { userId });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		mHelper.closeDataBase();
	}
}
