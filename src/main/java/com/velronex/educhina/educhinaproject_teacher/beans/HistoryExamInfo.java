/*
 * Groups a part name with its list of TopicInfo entries; both are plain references set and read
 * through accessors, with nothing copied.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class HistoryExamInfo {


    private List<TopicInfo> subjects;
    private String partName;

    public List<TopicInfo> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<TopicInfo> subjects) {
        this.subjects = subjects;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }
}
