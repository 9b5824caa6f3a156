/*
 * Declares accessors for six String fields of a stored NotifyInfo, naming the school, class, class
 * image, teacher and user.
 */
package io.realm;

import com.velronex.educhina.educhinaproject_teacher.beans.NotifyContent;

/**
 * Accessor pairs for each stored NotifyInfo field. content is a link to a NotifyContent object.
 */
public interface NotifyInfoRealmProxyInterface {
    public String realmGet$schoolName();
    public void realmSet$schoolName(String value);
    public String realmGet$className();
    public void realmSet$className(String value);
    public String realmGet$classId();
    public void realmSet$classId(String value);
    public String realmGet$classImg();
    public void realmSet$classImg(String value);
    public String realmGet$teacherName();
    public void realmSet$teacherName(String value);
    public String realmGet$idUserNo();
    public void realmSet$idUserNo(String value);
    /**
     * This pair reads and writes a whole NotifyContent object rather than a plain value.
     */
    public NotifyContent realmGet$content();
    public void realmSet$content(NotifyContent value);
}
