/*
 * Reference answers for one fill-in-the-blank question. seq is kept as a string, and answers holds
 * the answer strings for that seq.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 填空题参考答案
 */
public class HomeworkAnswer {
    private String seq;
    private List<String> answers;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
