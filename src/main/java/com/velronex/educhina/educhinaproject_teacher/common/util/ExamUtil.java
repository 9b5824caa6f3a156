/*
 * changePoint splits an exam's total points across its topics, stores each share through TopicDao,
 * and records the totals it used through ExamDao. Shares are whole points, or tenths when there
 * are fewer points than topics, and leftover units go one each to the first leaves visited. isAll
 * returns false only when every student in a non-empty list is selected.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.Student;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;

import java.math.BigDecimal;
import java.util.List;

public class ExamUtil {

    public static void changePoint(EditExam exam, List<TopicInfo> topicInfos){
        // 1-based count of extra units handed out so far. One counter runs across the whole tree,
        // so the extras go to the first leaves visited, not one per parent.
        int remainder = 1;
        int everCount = 0;
        boolean isLow=false;
        TopicDao topicDao=new TopicDao();
        // With zero topics the stored everPoint and remainder are reused and isLow stays false.
        if(exam.getTopicCount()!=0){
            int remainde;
            // 总分小于题数时按0.1分为单位分配
            if (exam.getPointCount() < exam.getTopicCount()) {
                isLow = true;
                // Example: 3 points over 4 topics works in tenths: 30 % 4 = 2 and (30 - 2) / 4 =
                // 7, so two topics get 0.8 and two get 0.7, summing to 3.0.
                remainde = exam.getPointCount()*10 % exam.getTopicCount();
                everCount = (exam.getPointCount()*10 - remainde) / exam.getTopicCount();

            } else {
                // Example: 10 points over 3 topics gives remainder 1 and share 3, so one topic
                // gets 4 and two get 3.
                remainde = exam.getPointCount() % exam.getTopicCount();
                everCount = (exam.getPointCount() - remainde) / exam.getTopicCount();
            }

            exam.setEverPoint(everCount);
            exam.setRemainder(remainde);
        }

        // Walks from the last topic to the first, and children likewise, so the extras land at the
        // end of each list; topics with an empty subId get nothing.
        for(int j=topicInfos.size()-1;j>=0;j--){
            TopicInfo topic1 = topicInfos.get(j);
            if(StringUtil.isNotEmpty(topic1.getSubId())){
                List<TopicInfo> children = topic1.getSubjects();
                // A topic with children is scored per child and stores their sum; a topic without
                // children is scored directly, with "0" as its parent id.
                if(children!=null&&children.size()>0){
                    float big=0;
                    for(int i=children.size()-1;i>=0;i--){
                        TopicInfo topic2 = children.get(i);
                        float all;
                        if(remainder<=exam.getRemainder()) {
                            if (isLow) {
                                all = (exam.getEverPoint() + 1.0f) / 10;
                            } else {
                                all = exam.getEverPoint() + 1;
                            }
                            big+=all;
                            topic2.setTopicPoint(all);

                            topicDao.updataTopicPoint(topic1.getSubId(),topic2.getSubId(),topic2.getSelectType(),String.valueOf(all));

                            remainder++;
                        } else {
                            if (isLow) {
                                all = exam.getEverPoint() / 10.0f;
                            } else {
                                all = exam.getEverPoint();
                            }

                            big+=all;

                            topic2.setTopicPoint(all);

                            topicDao.updataTopicPoint(topic1.getSubId(),topic2.getSubId(),topic2.getSelectType(),String.valueOf(all));

                        }
                    }
                    // Rounding half-up to one decimal through Float.toString keeps float error
                    // from adding tenths out of the stored total.
                    BigDecimal b = new BigDecimal(Float.toString(big));
                    big = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    topic1.setTopicPoint(big);
                    topicDao.updataTopicPoint("0",topic1.getSubId(),topic1.getSelectType(),String.valueOf(big));
                } else{
                    float all;
                    if(remainder<=exam.getRemainder()) {
                        if (isLow) {
                            all = (exam.getEverPoint() + 1.0f) / 10;
                        } else {
                            all = exam.getEverPoint() + 1;
                        }
                        topic1.setTopicPoint(all);

                        topicDao.updataTopicPoint("0",topic1.getSubId(),topic1.getSelectType(),String.valueOf(all));

                        remainder++;
                    } else {
                        if (isLow) {
                            all = exam.getEverPoint() / 10.0f;
                        } else {
                            all = exam.getEverPoint();
                        }

                        topic1.setTopicPoint(all);

                        topicDao.updataTopicPoint("0",topic1.getSubId(),topic1.getSelectType(),String.valueOf(all));

                    }
                }
            }
        }

        // Records the point total and topic count this split was computed from.
        exam.setCount(exam.getPointCount());
        exam.setTopicChangeCount(exam.getTopicCount());
        ExamDao examDao=new ExamDao();
        examDao.updataChangePoint(exam);
    }


    public static boolean isAll(List<Student> studentList){
        // A null or empty list also returns true.
        if(studentList!=null&&studentList.size()>0){
            for(int i=0;i<studentList.size();i++){
                Student student = studentList.get(i);
                if(!student.isSelect()){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
