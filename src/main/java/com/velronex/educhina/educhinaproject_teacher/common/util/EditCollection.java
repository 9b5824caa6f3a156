/*
 * Orders EditTopic objects by title value, largest first, by subtracting the first title from the
 * second.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.beans.EditTopic;

import java.util.Comparator;

public class EditCollection implements Comparator<EditTopic> {
    @Override
    public int compare(EditTopic topic1, EditTopic topic2) {
        return topic2.getTitle() - topic1.getTitle();
    }
}
