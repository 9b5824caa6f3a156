/*
 * Declares get and set pairs for a voice record's fields: a path, a type, a float named second,
 * and several string identifiers. Every field except second is a String.
 */
package io.realm;

public interface VoiceInfoRealmProxyInterface {
    public String realmGet$path();

    public void realmSet$path(String value);

    public String realmGet$type();

    public void realmSet$type(String value);

    /**
     * Primitive float, so second has no null state, unlike the other fields.
     */
    public float realmGet$second();

    public void realmSet$second(float value);

    public String realmGet$classId();

    public void realmSet$classId(String value);

    public String realmGet$studentId();

    public void realmSet$studentId(String value);

    public String realmGet$workId();

    public void realmSet$workId(String value);

    public String realmGet$subId();

    public void realmSet$subId(String value);

    public String realmGet$idUserNo();

    public void realmSet$idUserNo(String value);
}
