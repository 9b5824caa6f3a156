/*
 * Plain holder for one reported error: an int type plus four strings for the error's type,
 * location, sentence and description. The fields are only set and read, with no checks.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class ArticleError {

    private int type;
    private String EType;
    private String Elocation;
    private String Esentence;
    private String Edescription;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEType() {
        return EType;
    }

    public void setEType(String EType) {
        this.EType = EType;
    }

    public String getElocation() {
        return Elocation;
    }

    /**
     * The parameter name starts with a lowercase letter, unlike the field, so assigning without
     * this still reaches the field.
     */
    public void setElocation(String elocation) {
        Elocation = elocation;
    }

    public String getEsentence() {
        return Esentence;
    }

    public void setEsentence(String esentence) {
        Esentence = esentence;
    }

    public String getEdescription() {
        return Edescription;
    }

    public void setEdescription(String edescription) {
        Edescription = edescription;
    }
}
