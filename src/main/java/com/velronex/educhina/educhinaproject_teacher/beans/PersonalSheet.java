/*
 * Plain holder for one sheet's totals and its list of StudentProblemItem entries. rsum is kept as
 * a String, while rrate, score and umarksum are ints that read 0 until set. getSubjects returns
 * the stored list itself, so edits to that list change this object.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class PersonalSheet {
    private String rsum;
    private int rrate;
    private int score;
    private int umarksum;
    private List<StudentProblemItem> subjects;

    public int getUmarksum() {
        return umarksum;
    }

    public void setUmarksum(int umarksum) {
        this.umarksum = umarksum;
    }

    public String getRsum() {
        return rsum;
    }

    public void setRsum(String rsum) {
        this.rsum = rsum;
    }

    public int getRrate() {
        return rrate;
    }

    public void setRrate(int rrate) {
        this.rrate = rrate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<StudentProblemItem> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<StudentProblemItem> subjects) {
        this.subjects = subjects;
    }
}
