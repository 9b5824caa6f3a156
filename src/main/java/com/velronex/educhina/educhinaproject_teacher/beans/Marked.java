/*
 * Serializable holder with plain getters and setters for one item: an int type, ids, text, two
 * lists of answer strings, two lists of Answers, picture paths and a list of further Marked
 * objects in subjects. Because subjects holds more Marked objects, one instance can carry a whole
 * tree that is serialized along with it.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization walks every non-null field, including each nested Marked in subjects and each
 * Answers in answers and myanswers, so all of them must be serializable or writing fails with
 * NotSerializableException; no serialVersionUID is declared, so the JVM derives one from the class
 * shape.
 */
public class Marked implements Serializable {
    /**
     * type is a bare int that is 0 until set; no constants for its values are defined here.
     */
    private int type;
    private String subId;
    private String atxt;
    private List<String> referAnswers;
    private List<String> standardAnswers;
    private String trunk;
    private String attachId;
    private ArrayList<Answers> answers;
    private ArrayList<Answers> myanswers;
    private List<String> apics;
    private List<Marked> subjects;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAtxt() {
        return atxt;
    }

    public void setAtxt(String atxt) {
        this.atxt = atxt;
    }

    public List<String> getApics() {
        return apics;
    }
    public void setApics(List<String> apics) {
        this.apics = apics;
    }

    public List<Marked> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Marked> subjects) {
        this.subjects = subjects;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public ArrayList<Answers> getMyanswers() {
        return myanswers;
    }

    public void setMyanswers(ArrayList<Answers> myanswers) {
        this.myanswers = myanswers;
    }

    public String getTrunk() {
        return trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public List<String> getStandardAnswers() {
        return standardAnswers;
    }

    public void setStandardAnswers(List<String> standardAnswers) {
        this.standardAnswers = standardAnswers;
    }

    public List<String> getReferAnswers() {
        return referAnswers;
    }

    public void setReferAnswers(List<String> referAnswers) {
        this.referAnswers = referAnswers;
    }

    public ArrayList<Answers> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<Answers> answers) {
        this.answers = answers;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }
}
