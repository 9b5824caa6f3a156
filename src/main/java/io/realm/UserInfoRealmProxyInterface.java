/*
 * Declares 25 getters and 25 matching setters, one pair per UserInfo field, named realmGet$ and
 * realmSet$ followed by the field name. The setter for each field takes the same type as its
 * getter returns: String for most, and int for edition, ports, ranking, credit, flags, counts and
 * similar numbers.
 */
package io.realm;

/**
 * Any class implementing this must provide every accessor pair listed here. Adding a field here
 * means adding both its getter and setter, with the getter's return type matching the setter's
 * parameter.
 */
public interface UserInfoRealmProxyInterface {
    public String realmGet$idUserNo();
    public String realmGet$sLoginTicket();
    public String realmGet$idTxtbookNo();
    public String realmGet$sTxtbookpicPath();
    public String realmGet$chUserType();
    public String realmGet$chUseroleType();
    public int realmGet$editionNo();
    public String realmGet$channelId();
    public String realmGet$sUserCode();
    public String realmGet$sIconPortrait();
    public String realmGet$sXmppServeraddr();
    public int realmGet$nXmppServerport();
    public int realmGet$ranking();
    public String realmGet$sidMsgUsername();
    public String realmGet$sMsgLogpasswd();
    public int realmGet$nRemainCredit();
    public String realmGet$grade();
    public int realmGet$flag();
    public int realmGet$update();
    public int realmGet$code();
    public String realmGet$log();
    public String realmGet$newver();
    public String realmGet$url();
    public int realmGet$assignCnt();
    public int realmGet$upOrdown();
    public void realmSet$idUserNo(String value);
    public void realmSet$sLoginTicket(String value);
    public void realmSet$idTxtbookNo(String value);
    public void realmSet$sTxtbookpicPath(String value);
    public void realmSet$chUserType(String value);
    public void realmSet$chUseroleType(String value);
    public void realmSet$editionNo(int value);
    public void realmSet$channelId(String value);
    public void realmSet$sUserCode(String value);
    public void realmSet$sIconPortrait(String value);
    public void realmSet$sXmppServeraddr(String value);
    public void realmSet$nXmppServerport(int value);
    public void realmSet$ranking(int value);
    public void realmSet$sidMsgUsername(String value);
    public void realmSet$sMsgLogpasswd(String value);
    public void realmSet$nRemainCredit(int value);
    public void realmSet$grade(String value);
    public void realmSet$flag(int value);
    public void realmSet$update(int value);
    public void realmSet$code(int value);
    public void realmSet$log(String value);
    public void realmSet$newver(String value);
    public void realmSet$url(String value);
    public void realmSet$assignCnt(int value);
    public void realmSet$upOrdown(int value);
}
