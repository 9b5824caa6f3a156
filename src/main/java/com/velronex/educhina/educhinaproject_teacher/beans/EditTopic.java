/*
 * Groups questions under one question type. title is an int rather than display text, and
 * subTopics holds that group's TopicInfo items.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 按题型分组的试题
 */
public class EditTopic {
    private int title;
    private List<TopicInfo> subTopics;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public List<TopicInfo> getSubTopics() {
        return subTopics;
    }

    public void setSubTopics(List<TopicInfo> subTopics) {
        this.subTopics = subTopics;
    }
}
