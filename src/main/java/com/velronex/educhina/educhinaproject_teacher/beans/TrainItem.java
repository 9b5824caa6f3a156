/*
 * Holds one synchronized-course lesson: lessonId and name, the list of course ids belonging to it,
 * an int size, and three count values, vCount, cCount and tCount, kept as Strings.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.ArrayList;

/**
 * 同步课程课时
 */
public class TrainItem {
    private String lessonId;
    private String name;
    /**
     * setCourseIds stores the caller's list reference as given, so later changes the caller makes
     * to that list show through getCourseIds.
     */
    private ArrayList<String> courseIds;
    /**
     * size is a separate int and isn't computed from courseIds, so it can differ from
     * courseIds.size() unless both are set together.
     */
    private int size;
    private String vCount;
    private String cCount;
    private String tCount;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(ArrayList<String> courseIds) {
        this.courseIds = courseIds;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getvCount() {
        return vCount;
    }

    public void setvCount(String vCount) {
        this.vCount = vCount;
    }

    public String getcCount() {
        return cCount;
    }

    public void setcCount(String cCount) {
        this.cCount = cCount;
    }

    public String gettCount() {
        return tCount;
    }

    public void settCount(String tCount) {
        this.tCount = tCount;
    }
}
