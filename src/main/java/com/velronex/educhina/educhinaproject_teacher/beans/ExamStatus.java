/*
 * Holds the default score of one question type as an int.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 题型默认分值
 */
public class ExamStatus {
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
