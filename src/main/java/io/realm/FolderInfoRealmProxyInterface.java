/*
 * Declares seven getters and seven matching setters, one pair per field, named realmGet$ and
 * realmSet$ with the field name and the same type, so that Realm code can read and write each
 * FolderInfo field through this interface.
 */
package io.realm;

public interface FolderInfoRealmProxyInterface {
    public String realmGet$chFavorType();
    public String realmGet$courseId();
    public String realmGet$sFileTitle();
    public String realmGet$time();
    public int realmGet$type();
    public String realmGet$idFavorNo();
    public String realmGet$idFavorContent();
    public void realmSet$chFavorType(String value);
    public void realmSet$courseId(String value);
    public void realmSet$sFileTitle(String value);
    public void realmSet$time(String value);
    public void realmSet$type(int value);
    public void realmSet$idFavorNo(String value);
    public void realmSet$idFavorContent(String value);
}
