/*
 * Declares a get and set pair for each field of a student record, with each setter taking the type
 * its getter returns. Most fields are strings; chApproveStatus, rrate and submitRate are ints.
 */
package io.realm;

public interface StudentInfoRealmProxyInterface {
    public String realmGet$classId();

    public void realmSet$classId(String value);

    public String realmGet$type();

    public void realmSet$type(String value);

    public String realmGet$userId();

    public void realmSet$userId(String value);

    public String realmGet$studentId();

    public void realmSet$studentId(String value);

    public String realmGet$sNickName();

    public void realmSet$sNickName(String value);

    /**
     * The int accessors use primitive int, so these fields have no null state, unlike the string
     * fields.
     */
    public int realmGet$chApproveStatus();

    public void realmSet$chApproveStatus(int value);

    /**
     * studentCount is typed as a String, not a number.
     */
    public String realmGet$studentCount();

    public void realmSet$studentCount(String value);

    public String realmGet$studentPosition();

    public void realmSet$studentPosition(String value);

    public String realmGet$studentName();

    public void realmSet$studentName(String value);

    public String realmGet$sIconPortrait();

    public void realmSet$sIconPortrait(String value);

    public String realmGet$classImg();

    public void realmSet$classImg(String value);

    public String realmGet$classType();

    public void realmSet$classType(String value);

    public String realmGet$exrate();

    public void realmSet$exrate(String value);

    public String realmGet$subrate();

    public void realmSet$subrate(String value);

    public String realmGet$subsum();

    public void realmSet$subsum(String value);

    public int realmGet$rrate();

    public void realmSet$rrate(int value);

    public int realmGet$submitRate();

    public void realmSet$submitRate(int value);
}
