/*
 * Declares a getter and setter pair for each of the two ScreeningInfo fields;
 * ScreeningInfoRealmProxy implements them, and its static methods call them through casts.
 */
package io.realm;

import com.velronex.educhina.educhinaproject_teacher.beans.Screening;

public interface ScreeningInfoRealmProxyInterface {
    public RealmList<Screening> realmGet$courseInfo();
    public void realmSet$courseInfo(RealmList<Screening> value);
    public String realmGet$nCount();
    public void realmSet$nCount(String value);
}
