/*
 * Keeps app-wide state in static fields so that one screen can hand data to a later screen: the
 * first calls a setter, and the later one reads the same value through the matching getter. Each
 * setter stores the given reference directly. A list, array or bean read back is therefore the
 * same object that was set, and changes made through it are seen by every other reader. Nothing
 * here clears a value; it stays until it is set again or the process ends.
 */
package com.velronex.educhina.educhinaproject_teacher.module.db;

import android.net.Uri;

import com.velronex.educhina.educhinaproject_teacher.beans.Academic;
import com.velronex.educhina.educhinaproject_teacher.beans.CommentItem;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.HasClass;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkOver;
import com.velronex.educhina.educhinaproject_teacher.beans.PayInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchType;
import com.velronex.educhina.educhinaproject_teacher.beans.SelectTopic;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentHomeWorkExplainBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Train;
import com.velronex.educhina.educhinaproject_teacher.beans.UpdataInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RetrievalCondition {

    /**
     * Starts false, so isChange() reports false until setIsChange(true) is called.
     */
    private static boolean isChange = false;
    /**
     * Null until setsUserCode runs, so any earlier read gets null.
     */
    private static String sUserCode = null;
    private static List<Works> works;
    /**
     * setTopic keeps the caller's array itself, so later writes to its elements show up in
     * getTopic().
     */
    private static SelectTopic[] topic;
    private static List<SelectTopic> selectTopics;
    private static List<TopicInfo> editTopics;
    private static StudentHomeWorkExplainBean explainBean;
    private static SearchType searchType;
    private static Rank rank;
    private static String userName;
    private static String passWord;
    private static List<SubjectBean> details;
    /**
     * Keyed by exam id and read one key at a time through getExamMap; no getter returns the whole
     * map.
     */
    private static Map<Integer, ArrayList<TopicInfo>> examMap;
    private static String channalId;
    private static List<HomeworkExplain> explains;
    private static boolean isLogin;
    private static String idTxtbookNo;
    /**
     * Public and also wrapped by setActivity/getActivity, so direct assignment and the accessors
     * reach the same field.
     */
    public static BaseActivity activity;
    /**
     * Null until setUri is called.
     */
    private static Uri uri = null;
    private static boolean subjectChange;
    private static boolean examNeedChange;
    /**
     * Keeps Java's default of 0 until setSelectType is called; branch and topicCount below start
     * at 0 the same way.
     */
    private static int selectType;
    private static String examType;
    private static int branch;
    private static TopicInfo topicInfo;
    private static TopicInfo changeTopic;
    /**
     * Starts false. CreateAgentClassFragment sets it to true after a class is created
     * successfully, so later screens can learn that a class was added.
     */
    private static boolean isAdd = false;
    private static ExamItem item;
    private static boolean hasLogin;
    private static int topicCount;
    private static HomeworkOver correctWork;
    private static PayInfo payInfo;
    private static List<Academic> academics;
    private static Train train;
    /**
     * Reached through getComment and setComment, whose names differ from the field's.
     */
    private static ArrayList<CommentItem> comments;
    private static HasClass hasClass;
    private static List<UpdataInfo> updataInfos;
    /**
     * Public with no accessors; starts false and is read and written directly.
     */
    public static boolean openVideo=false;
    /**
     * Public int with no accessors, starting at 0.
     */
    public static int isStop=0;
    public static String getsUserCode() {
        return sUserCode;
    }

    public static void setsUserCode(String sUserCode) {
        RetrievalCondition.sUserCode = sUserCode;
    }

    public static String getIdTxtbookNo() {
        return idTxtbookNo;
    }

    public static void setIdTxtbookNo(String idTxtbookNo) {
        RetrievalCondition.idTxtbookNo = idTxtbookNo;
    }

    public static List<Academic> getAcademics() {
        return academics;
    }

    public static void setAcademics(List<Academic> academics) {
        RetrievalCondition.academics = academics;
    }

    public static Train getTrain() {
        return train;
    }

    public static void setTrain(Train train) {
        RetrievalCondition.train = train;
    }

    /**
     * Getter for isAdd, paired with setIsAdd.
     */
    public static boolean isAdd() {
        return isAdd;
    }

    public static void setIsAdd(boolean isAdd) {
        RetrievalCondition.isAdd = isAdd;
    }

    public static SelectTopic[] getTopic() {
        return topic;
    }

    public static void setTopic(SelectTopic[] topic) {
        RetrievalCondition.topic = topic;
    }

    /**
     * A separate flag from hasLogin; setting one does not change the other.
     */
    public static boolean isLogin() {
        return isLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        RetrievalCondition.isLogin = isLogin;
    }

    public static String getChannalId() {
        return channalId;
    }

    public static void setChannalId(String channalId) {
        RetrievalCondition.channalId = channalId;
    }

    /**
     * Boxes examId to an Integer key and looks up its list. It returns null both when no map has
     * been set and when the map has no entry for that id, so callers cannot tell the two cases
     * apart and must check for null. For example, with a map holding only key 5, getExamMap(5)
     * gives that list and getExamMap(7) gives null.
     */
    public static ArrayList<TopicInfo> getExamMap(int examId) {
        if (examMap != null) {
            ArrayList<TopicInfo> list = examMap.get(examId);
            if (list != null) return list;
        }
        return null;
    }

    /**
     * Replaces the whole map rather than merging into it, so later lookups see only the new map's
     * keys.
     */
    public static void setExamMap(Map<Integer, ArrayList<TopicInfo>> examMap) {
        RetrievalCondition.examMap = examMap;
    }

    public static List<HomeworkExplain> getExplains() {
        return explains;
    }

    public static void setExplains(List<HomeworkExplain> explains) {
        RetrievalCondition.explains = explains;
    }

    public static List<SubjectBean> getDetails() {
        return details;
    }

    public static void setDetails(List<SubjectBean> details) {
        RetrievalCondition.details = details;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        RetrievalCondition.userName = userName;
    }

    public static String getPassWord() {
        return passWord;
    }

    public static void setPassWord(String passWord) {
        RetrievalCondition.passWord = passWord;
    }

    public static Rank getRank() {
        return rank;
    }

    public static void setRank(Rank rank) {
        RetrievalCondition.rank = rank;
    }

    public static SearchType getSearchType() {
        return searchType;
    }

    public static void setSearchType(SearchType searchType) {
        RetrievalCondition.searchType = searchType;
    }

    public static StudentHomeWorkExplainBean getExplainBean() {
        return explainBean;
    }

    public static void setExplainBean(StudentHomeWorkExplainBean explainBean) {
        RetrievalCondition.explainBean = explainBean;
    }

    public static List<TopicInfo> getEditTopics() {
        return editTopics;
    }

    public static void setEditTopics(List<TopicInfo> editTopics) {
        RetrievalCondition.editTopics = editTopics;
    }

    public static List<SelectTopic> getSelectTopics() {
        return selectTopics;
    }

    public static void setSelectTopics(List<SelectTopic> selectTopics) {
        RetrievalCondition.selectTopics = selectTopics;
    }

    public static List<Works> getWorks() {
        return works;
    }

    public static void setWorks(List<Works> works) {
        RetrievalCondition.works = works;
    }

    /**
     * Reads the change flag written by setIsChange; it is false until that is called with true.
     */
    public static boolean isChange() {
        return isChange;
    }

    public static void setIsChange(boolean isChange) {
        RetrievalCondition.isChange = isChange;
    }

    /**
     * Overwrites the public activity field. Any code holding the old reference keeps it.
     */
    public static void setActivity(BaseActivity activity) {
        RetrievalCondition.activity = activity;
    }

    public static BaseActivity getActivity() {
        return activity;
    }

    public static Uri getUri() {
        return uri;
    }

    public static void setUri(Uri uri) {
        RetrievalCondition.uri = uri;
    }

    public static boolean isSubjectChange() {
        return subjectChange;
    }

    public static void setSubjectChange(boolean subjectChange) {
        RetrievalCondition.subjectChange = subjectChange;
    }

    public static boolean isExamNeedChange() {
        return examNeedChange;
    }

    public static void setExamNeedChange(boolean examNeedChange) {
        RetrievalCondition.examNeedChange = examNeedChange;
    }

    public static int getSelectType() {
        return selectType;
    }

    public static void setSelectType(int selectType) {
        RetrievalCondition.selectType = selectType;
    }

    public static String getExamType() {
        return examType;
    }

    public static void setExamType(String examType) {
        RetrievalCondition.examType = examType;
    }

    public static int getBranch() {
        return branch;
    }

    public static void setBranch(int branch) {
        RetrievalCondition.branch = branch;
    }

    public static TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public static void setTopicInfo(TopicInfo topicInfo) {
        RetrievalCondition.topicInfo = topicInfo;
    }

    public static TopicInfo getChangeTopic() {
        return changeTopic;
    }

    public static void setChangeTopic(TopicInfo changeTopic) {
        RetrievalCondition.changeTopic = changeTopic;
    }

    public static ExamItem getItem() {
        return item;
    }

    public static void setItem(ExamItem item) {
        RetrievalCondition.item = item;
    }

    /**
     * Reports the hasLogin flag, which is independent of isLogin.
     */
    public static boolean isHasLogin() {
        return hasLogin;
    }

    public static void setHasLogin(boolean hasLogin) {
        RetrievalCondition.hasLogin = hasLogin;
    }

    public static void setTopicCount(int topicCount) {
        RetrievalCondition.topicCount = topicCount;
    }

    public static int getTopicCount() {
        return topicCount;
    }

    public static HomeworkOver getCorrectWork() {
        return correctWork;
    }

    public static void setCorrectWork(HomeworkOver correctWork) {
        RetrievalCondition.correctWork = correctWork;
    }

    public static PayInfo getPayInfo() {
        return payInfo;
    }

    public static void setPayInfo(PayInfo payInfo) {
        RetrievalCondition.payInfo = payInfo;
    }

    /**
     * Returns the same ArrayList instance passed to setComment, or null if none was set.
     */
    public static ArrayList<CommentItem> getComment() {
        return comments;
    }

    public static void setComment(ArrayList<CommentItem> comment) {
        comments = comment;
    }

    public static HasClass getHasClass() {
        return hasClass;
    }

    public static void setHasClass(HasClass hasClass) {
        RetrievalCondition.hasClass = hasClass;
    }

    public static List<UpdataInfo> getUpdataInfos() {
        return updataInfos;
    }

    public static void setUpdataInfos(List<UpdataInfo> updataInfos) {
        RetrievalCondition.updataInfos = updataInfos;
    }
}
