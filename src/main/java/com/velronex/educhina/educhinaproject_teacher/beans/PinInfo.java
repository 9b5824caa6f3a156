/*
 * Realm-stored record with a single String field. Its getter and setter route through realmGet$
 * and realmSet$, so a managed proxy can supply the value while an unmanaged instance uses the
 * field.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.PinInfoRealmProxyInterface;
import io.realm.RealmObject;

public class PinInfo extends RealmObject implements PinInfoRealmProxyInterface {
    private String idVcodeNo;

    public String getIdVcodeNo() {
        return realmGet$idVcodeNo();
    }

    public void setIdVcodeNo(String idVcodeNo) {
        realmSet$idVcodeNo(idVcodeNo);
    }

    @Override
    public String realmGet$idVcodeNo() {
        return idVcodeNo;
    }

    @Override
    public void realmSet$idVcodeNo(String idVcodeNo) {
        this.idVcodeNo = idVcodeNo;
    }
}
