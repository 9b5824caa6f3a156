/*
 * Persists question records in the topicInfo table, always scoped to the user id captured when the
 * DAO is built. A row is located by attachId, subId and selectType, and optionally examType. A
 * child question is a row whose attachId equals its parent's subId; the two deleteTopic overloads
 * walk this link recursively through queryTopics. Each method gets the shared DBHelper, opens the
 * database and mostly wraps its statement in a transaction before closing. addTopic and both
 * deleteTopic overloads raise a per-user "isAverPoint" flag in SPTool after changing rows.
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

/**
 * 试题信息表操作
 */
public class TopicDao {


    /**
     * Read once in the constructor, defaulting to "" when no id is stored; a DAO created before
     * the user id changes keeps filtering by the old one.
     */
    private String userId;

    public TopicDao() {
        userId = SPTool.getString("idUserNo", "");
    }

    /**
     * 添加试题，不检查是否已存在
     */
    public void addTopicNoSubject(TopicInfo topicInfo, String examType, int selectType, String attachId) {
        // Unlike addTopic, the collect and unset status come from topicInfo itself rather than
        // from subInfo. The stored score is the question's own topicPoint instead of "0".
        TopicStatus subInfo = topicInfo.getSubInfo();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        try {
            ContentValues values = new ContentValues();
            // A non-numeric subId throws NumberFormatException here. The catch below swallows it,
            // and nothing is inserted.
            values.put("subId", Integer.parseInt(topicInfo.getSubId()));
            values.put("trunk", topicInfo.getTrunk());
            values.put("type", topicInfo.getType());
            values.put("branchNo", topicInfo.getBranchNo());
            values.put("diff", topicInfo.getDiff());
            values.put("source", topicInfo.getSource());
            values.put("chCollectStatus", topicInfo.getChCollectStatus());
            values.put("chUnsetStatus", topicInfo.getChUnsetStatus());
            values.put("attachId", attachId);
            values.put("topicPoint", String.valueOf(topicInfo.getTopicPoint()));
            values.put("examType", examType);
            values.put("selectType", selectType);
            values.put("userId", userId);
            // Without subInfo the five count columns are not put, so the inserted row gets the
            // table's defaults for them.
            if (subInfo != null) {
                values.put("lsum", subInfo.getLikeCnt());
                values.put("lksum", subInfo.getViewCnt());
                values.put("csum", subInfo.getComentCnt());
                values.put("colsum", subInfo.getCollectCnt());
                values.put("usum", subInfo.getAssignCnt());
            }
            SQLiteDatabase db = dbHelper.openDataBase();
            db.beginTransaction();
            db.insert("topicInfo", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加试题，已存在且没有子题时不添加
     */
    public boolean addTopic(TopicInfo topicInfo, String ids, int selectType, String attachId) {
        boolean collect = false;
        TopicStatus subInfo = topicInfo.getSubInfo();
        // A null ids becomes "". hasTopic then skips the examType filter, so the duplicate check
        // matches the question under any examType.
        if (StringUtil.isEmpty(ids)) {
            ids = "";
        }
        boolean hasTopic = hasTopic(attachId, topicInfo.getSubId(), selectType, ids);
        // Inserts when no row exists yet, or when the question has sub-questions even if a row
        // already exists. For example, an existing row with two subjects gets a second row with
        // the same key.
        if (!hasTopic || (topicInfo.getSubjects() != null && topicInfo.getSubjects().size() > 0)) {
            DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
            SQLiteDatabase db;
            try {
                ContentValues values = new ContentValues();
                values.put("subId", Integer.parseInt(topicInfo.getSubId()));
                values.put("trunk", topicInfo.getTrunk());
                values.put("type", topicInfo.getType());
                values.put("branchNo", topicInfo.getBranchNo());
                values.put("diff", topicInfo.getDiff());
                values.put("source", topicInfo.getSource());
                values.put("attachId", attachId);
                // New rows always start with score "0"; updataTopicPoint sets the real value
                // later.
                values.put("topicPoint", "0");
                // The ids string is stored in the examType column, the same column queryTopics and
                // hasTopic filter on.
                values.put("examType", ids);
                values.put("selectType", selectType);
                values.put("userId", userId);
                if (subInfo != null) {
                    values.put("lsum", subInfo.getLikeCnt());
                    values.put("lksum", subInfo.getViewCnt());
                    values.put("csum", subInfo.getComentCnt());
                    values.put("colsum", subInfo.getCollectCnt());
                    values.put("usum", subInfo.getAssignCnt());
                    values.put("chCollectStatus", subInfo.getChCollectStatus());
                    values.put("chUnsetStatus", subInfo.getChUnsetStatus());
                }
                db = dbHelper.openDataBase();
                db.beginTransaction();
                db.insert("topicInfo", null, values);
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception while building or inserting, the method returns false before
                // reaching closeDataBase and the flag update.
                return collect;
            }
            dbHelper.closeDataBase();
            // The flag key is the current stored user id plus "isAverPoint", read again from
            // SPTool rather than from the userId field.
            SPTool.saveBoolean(SPTool.getString("idUserNo", "") + "isAverPoint", true);
            collect = true;
        }
        return collect;
    }

    /**
     * 查询试题
     */
    public ArrayList<TopicInfo> queryTopics(String attachId, String examType, int selectType) {
        ArrayList<TopicInfo> list = new ArrayList<>();
        Cursor cursor = null;
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            String sql;
            String[] args;
            // A null or empty examType drops that condition, returning rows of every examType
            // under the attachId.
            if (StringUtil.isNotEmpty(examType)) {
                sql = "select * from topicInfo where attachId =? and examType =? and selectType =? and userId =?";
                args = new String[]{String.valueOf(attachId), examType, String.valueOf(selectType), userId};
            } else {
                sql = "select * from topicInfo where attachId =? and selectType =? and userId =?";
                args = new String[]{String.valueOf(attachId), String.valueOf(selectType), userId};
            }
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // subId is stored as an integer by the add methods but read back here as a string.
                String subId = cursor.getString(cursor.getColumnIndex("subId"));
                String trunk = cursor.getString(cursor.getColumnIndex("trunk"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int branch = cursor.getInt(cursor.getColumnIndex("branchNo"));
                String diff = cursor.getString(cursor.getColumnIndex("diff"));
                //统计信息
                int lsum = cursor.getInt(cursor.getColumnIndex("lsum"));
                int lksum = cursor.getInt(cursor.getColumnIndex("lksum"));
                int csum = cursor.getInt(cursor.getColumnIndex("csum"));
                int colsum = cursor.getInt(cursor.getColumnIndex("colsum"));
                int usum = cursor.getInt(cursor.getColumnIndex("usum"));
                String examType1 = cursor.getString(cursor.getColumnIndex("examType"));
                int selType1 = cursor.getInt(cursor.getColumnIndex("selectType"));
                String source = cursor.getString(cursor.getColumnIndex("source"));
                int chCollectStatus = cursor.getInt(cursor.getColumnIndex("chCollectStatus"));
                int chUnsetStatus = cursor.getInt(cursor.getColumnIndex("chUnsetStatus"));
                String topicPoint = cursor.getString(cursor.getColumnIndex("topicPoint"));
                // An empty stored score yields 0. A value such as "2.5" yields 2.5f. A non-numeric
                // value throws, which ends the loop, and the rows already added are still
                // returned.
                float point = 0f;
                // Sub-questions are not loaded; each returned TopicInfo gets an empty list.
                ArrayList<TopicInfo> subjects = new ArrayList<>();
                if(StringUtil.isNotEmpty(topicPoint)){
                    point = Float.parseFloat(topicPoint);
                }
                TopicInfo topicInfo = new TopicInfo(subId, trunk,
                        type, branch,
                        lsum, diff, lksum, csum, colsum, usum,
                        source, chCollectStatus, chUnsetStatus,
                        examType1, selType1, "", subjects, point);
                list.add(topicInfo);
            }
            // Only reached when every row was read; otherwise endTransaction in finally rolls
            // back, which is harmless for this read-only query.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the transaction ends and before the database is closed.
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        dbHelper.closeDataBase();
        return list;
    }

    /**
     * 查询试题是否已存在
     */
    public boolean hasTopic(String attachId, String subId, int selectType, String examType) {
        // Stays false when the query throws, so an error reads as "not present".
        boolean haTopic = false;
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        try {
            db.beginTransaction();
            String sql = "select * from topicInfo where attachId =? and subId =? and selectType =? and userId =?";
            String[] args = new String[]{String.valueOf(attachId), String.valueOf(subId),
                    String.valueOf(selectType), userId};
            // The examType condition and its bind argument are added together, keeping
            // placeholders and arguments in step.
            if (StringUtil.isNotEmpty(examType)) {
                sql = sql + " and examType =?";
                args = new String[]{String.valueOf(attachId), String.valueOf(subId),
                        String.valueOf(selectType), userId, examType};
            }
            Cursor cursor = db.rawQuery(sql, args);
            // The loop breaks on the first row, so any single match is enough.
            while (cursor.moveToNext()) {
                haTopic = true;
                break;
            }
            cursor.close();
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on success and on exception, so the database is closed in both cases.
            dbHelper.closeDataBase();
        }
        return haTopic;
    }

    /**
     * 更新点赞统计赋值
     */
    public void upDataLiked(int lsum, int chUnsetStatus, String subId) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db;
        try {
            ContentValues values = new ContentValues();
            values.put("lsum", lsum);
            values.put("chUnsetStatus", chUnsetStatus);
            db = dbHelper.openDataBase();
            db.beginTransaction();
            // Matches only userId and subId, so every row of this question for the user is
            // updated, across all attachIds, examTypes and selectTypes.
            db.update("topicInfo", values, "userId =? and subId=?", new String[]{userId, subId});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.closeDataBase();
    }

    /**
     * 更新评论统计赋值
     */
    public void upDataComment(int csum, String subId) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("csum", csum);
            // Like upDataLiked, this updates every row with this subId for the user.
            db.update("topicInfo", values, "userId =? and subId=?", new String[]{userId, subId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        dbHelper.closeDataBase();
    }

    /**
     * 删除单条试题，不处理子题
     *
     * @param subId 试题id
     */
    public void deleteTopicNoSubject(String attachId, String examType, int selectType, String subId) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            // Deletes exactly one question's rows. Rows whose attachId is this subId are left in
            // place; use deleteTopic to remove them too.
            db.delete("topicInfo", "userId =? and attachId=? and examType=? and selectType=? and subId=?",
                    new String[]{userId, attachId, String.valueOf(examType), String.valueOf(selectType), subId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        dbHelper.closeDataBase();
    }

    /**
     * 删除试题，并递归删除以其为attachId的子题
     */
    public void deleteTopic(String attachId, int selectType, String subId) {
        // With a null examType, queryTopics returns children of every examType. Each child is
        // deleted depth-first with this subId as its attachId before the parent row below. For
        // example, parent 10 with children 11 and 12 removes 11's subtree, then 12's, then 10.
        List<TopicInfo> list = queryTopics(subId, null, selectType);
        for (TopicInfo info : list) {
            deleteTopic(subId, selectType, info.getSubId());
        }
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        // Unlike most methods here, this delete runs without an explicit transaction.
        db.delete("topicInfo", "userId =? and attachId=? and selectType=? and subId=?",
                new String[]{userId, attachId, String.valueOf(selectType), subId});
        dbHelper.closeDataBase();
        // Set once per recursion level, so a tree of n rows sets the same flag n times.
        SPTool.saveBoolean(SPTool.getString("idUserNo", "") + "isAverPoint", true);
    }

    /**
     * 删除指定examType的试题，并递归删除以其为attachId的子题
     */
    public void deleteTopic(String attachId, String examType, int selectType, String subId) {
        // Children are looked up with the same examType, so sub-questions stored under another
        // examType are not removed.
        List<TopicInfo> list = queryTopics(subId, examType, selectType);
        for (TopicInfo info : list) {
            deleteTopic(subId, examType, selectType, info.getSubId());
        }
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.delete("topicInfo", "userId =? and attachId=? and examType=? and selectType=? and subId=?",
                new String[]{userId, attachId, examType, String.valueOf(selectType), subId});
        dbHelper.closeDataBase();
        SPTool.saveBoolean(SPTool.getString("idUserNo", "") + "isAverPoint", true);
    }

    /**
     * 更新收藏统计信息字段
     */
    public void upDataCollect(int colsum, int chCollectStatus, String subId) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db;
        try {
            ContentValues values = new ContentValues();
            values.put("colsum", colsum);
            values.put("chCollectStatus", chCollectStatus);
            db = dbHelper.openDataBase();
            db.beginTransaction();
            db.update("topicInfo", values, "userId =? and subId=?", new String[]{userId, subId});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.closeDataBase();
    }

    /**
     * 删除某一examType下的试题，attachId为空时不按attachId过滤
     */
    public void deleteTopicForExamAll(String examType, int selectType, String attachId) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            // An empty attachId removes every row of this examType and selectType for the user,
            // the same rows as deleteExamOrHWK(examType, selectType). No recursive child deletion
            // is done.
            if(StringUtil.isEmpty(attachId)){
                db.delete("topicInfo", "userId=? and examType=? and selectType=?",
                        new String[]{userId, examType, String.valueOf(selectType)});
            }else {
                db.delete("topicInfo", "userId=? and examType=? and selectType=? and attachId=?",
                        new String[]{userId, examType, String.valueOf(selectType), attachId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        dbHelper.closeDataBase();
    }

    /**
     * Deletes every row of the user with this selectType and examType, regardless of attachId.
     */
    public void deleteExamOrHWK(String examType, int selectType) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            db.delete("topicInfo", "userId=? and selectType=? and examType =?",
                    new String[]{userId, String.valueOf(selectType), examType});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        dbHelper.closeDataBase();
    }

    /**
     * Broader than the overload above: every row of this selectType for the user goes, whatever
     * its examType.
     */
    public void deleteExamOrHWK(int selectType) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            db.delete("topicInfo", "userId=? and selectType=?", new String[]{userId, String.valueOf(selectType)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        dbHelper.closeDataBase();
    }

    /**
     * 更新试题分值
     */
    public void updataTopicPoint(String attachId, String subId, int selectType, String topicPoint) {
        // There is no catch. An exception from update reaches the caller after finally ends the
        // transaction without commit, and closeDataBase is then skipped.
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("topicPoint", topicPoint);
            // Without an examType condition, the score changes for this question under every
            // examType sharing the attachId and selectType.
            db.update("topicInfo", values, "userId =? and attachId =? and subId=? and selectType=?", new String[]{userId,
                    attachId, subId, String.valueOf(selectType)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbHelper.closeDataBase();
    }

    /**
     * 更新指定examType下的试题分值
     */
    public void updataTopicPoint(String attachId, String subId, String examType, int selectType, String topicPoint) {
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("topicPoint", topicPoint);
            db.update("topicInfo", values, "userId =? and attachId =? and subId=? and examType=? and selectType=?",
                    new String[]{userId, attachId, subId, String.valueOf(examType), String.valueOf(selectType)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbHelper.closeDataBase();
    }

    /**
     * 更新数据库中的信息
     *
     * @param topicInfo 获取到的信息
     * @param info      数据库中的信息
     */
    public void updataInfo(TopicInfo topicInfo, TopicInfo info, String attachId) {
        // The row is located by attachId plus the stored record's subId, examType and selectType.
        // Its content is then overwritten from the freshly fetched topicInfo. topicPoint,
        // attachId, examType and selectType are not in the values, so a locally set score survives
        // the refresh.
        TopicStatus subInfo = topicInfo.getSubInfo();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // The subId column itself is rewritten with the fetched id. A non-numeric id throws,
            // and the catch leaves the row unchanged.
            values.put("subId", Integer.parseInt(topicInfo.getSubId()));
            values.put("trunk", topicInfo.getTrunk());
            values.put("type", topicInfo.getType());
            values.put("branchNo", topicInfo.getBranchNo());
            values.put("diff", topicInfo.getDiff());
            values.put("source", topicInfo.getSource());
            values.put("userId", userId);
            // When the fetched question has no subInfo, the stored counts and collect/unset status
            // are kept as they were.
            if(subInfo != null) {
                values.put("chCollectStatus", subInfo.getChCollectStatus());
                values.put("chUnsetStatus", subInfo.getChUnsetStatus());
                values.put("lsum", subInfo.getLikeCnt());
                values.put("lksum", subInfo.getViewCnt());
                values.put("csum", subInfo.getComentCnt());
                values.put("colsum", subInfo.getCollectCnt());
                values.put("usum", subInfo.getAssignCnt());
            }
            db.update("topicInfo", values, "userId =? and attachId =? and subId=? and examType=? and selectType=?",
                    new String[]{userId, attachId, info.getSubId(), String.valueOf(info.getExamType()), String.valueOf(info.getSelectType())});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        dbHelper.closeDataBase();
    }

}
