/*
 * A Realm-persisted record that stores and reloads a single search string in historyText.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmObject;

public class SearchHistory extends RealmObject {

    private String historyText;

    public String getHistoryText() {
        return historyText;
    }

    public void setHistoryText(String historyText) {
        this.historyText = historyText;
    }
}
