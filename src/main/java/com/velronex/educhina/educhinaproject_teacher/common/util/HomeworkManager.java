package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.MarkedOfflineHomeworkBean;

import java.util.List;

/**
 * @类描述：答题管理类
 */
public class HomeworkManager {
    private static String userId;
    private static String workId;
    private static String classId;
    private static String subCount;

    private static int itemPosition;

    private static int readProblemPosition;

    private static List<HomeworkExplain> homeworkExplainList;

    public static void doHomework(MarkedOfflineHomeworkBean offlineHomeworkBean, int position , int itemPosition){
        if (HomeworkManager.homeworkExplainList == null || HomeworkManager.homeworkExplainList.isEmpty()
                || workId == null || !workId.equals(offlineHomeworkBean.getWorkId())
                || userId == null || !userId.equals(offlineHomeworkBean.getUserId())){
            HomeworkManager.homeworkExplainList = offlineHomeworkBean.getPkgs();
        }
        HomeworkManager.readProblemPosition = position;
        HomeworkManager.itemPosition = itemPosition;
        subCount = offlineHomeworkBean.getSubCount();
        classId = offlineHomeworkBean.getClassId();
        workId = offlineHomeworkBean.getWorkId();
        userId = offlineHomeworkBean.getUserId();
    }

    public static List<HomeworkExplain> getHomeworkExplainList() {
        return homeworkExplainList;
    }

    public static void setHomeworkExplainList(List<HomeworkExplain> homeworkExplainList) {
        HomeworkManager.homeworkExplainList = homeworkExplainList;
    }

    public static int getReadProblemPosition() {
        return readProblemPosition;
    }

    public static void setReadProblemPosition(int readProblemPosition) {
        HomeworkManager.readProblemPosition = readProblemPosition;
    }

    public static int getItemPosition() {
        return itemPosition;
    }

    public static void setItemPosition(int itemPosition) {
        HomeworkManager.itemPosition = itemPosition;
    }

    public static String getSubCount() {
        return subCount;
    }

    public static void setSubCount(String subCount) {
        HomeworkManager.subCount = subCount;
    }

    public static String getClassId() {
        return classId;
    }

    public static void setClassId(String classId) {
        HomeworkManager.classId = classId;
    }

    public static String getWorkId() {
        return workId;
    }

    public static void setWorkId(String workId) {
        HomeworkManager.workId = workId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        HomeworkManager.userId = userId;
    }

    /**
     * 释放缓存
     */
    public static void cancel(){
        if (homeworkExplainList != null){
            for (HomeworkExplain homeworkExplain : homeworkExplainList){
                homeworkExplain.cancel();
            }
            homeworkExplainList.clear();
        }
        readProblemPosition = -1;
        itemPosition = -1;
        subCount = null;
        classId = null;
        workId = null;
        userId = null;
    }
}
