/*
 * One true/false item holding the content, the right answer and the chosen answer, all as strings.
 * Checking correctness means comparing rightAnswer with myAnswer as text.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 判断题选项
 */
public class IsTrue {
    private String content;
    private String rightAnswer;
    private String myAnswer;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }
}
