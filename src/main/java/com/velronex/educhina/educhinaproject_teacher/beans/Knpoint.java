/*
 * Stores one knowledge point as a Realm-persisted object, with a single string field behind its
 * accessors.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmObject;

/**
 *
 * 知识点  Realm 实体类
 */
public class Knpoint extends RealmObject {

    private String knpoint ;

    public String getKnpoint() {
        return knpoint;
    }

    public void setKnpoint(String knpoint) {
        this.knpoint = knpoint;
    }

}
