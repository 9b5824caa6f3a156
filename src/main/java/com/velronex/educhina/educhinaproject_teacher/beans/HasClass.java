/*
 * Wraps one int field, hasClass, which stays 0 until its setter runs.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class HasClass {

    private int hasClass;

    public int getHasClass() {
        return hasClass;
    }

    public void setHasClass(int hasClass) {
        this.hasClass = hasClass;
    }
}
