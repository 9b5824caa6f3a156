/*
 * Declares realmGet$/realmSet$ pairs for eight String fields of a stored PointStatus. score and
 * status are Strings too, so comparing them as numbers needs parsing first; the sub, student,
 * homework, user and class ids are kept side by side.
 */
package io.realm;

/**
 * Accessor pairs for each stored PointStatus field. All eight are typed String.
 */
public interface PointStatusRealmProxyInterface {
    public String realmGet$subId();
    public void realmSet$subId(String value);
    public String realmGet$studentId();
    public void realmSet$studentId(String value);
    public String realmGet$homeworkId();
    public void realmSet$homeworkId(String value);
    public String realmGet$idUserNo();
    public void realmSet$idUserNo(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$classId();
    public void realmSet$classId(String value);
    public String realmGet$score();
    public void realmSet$score(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
}
