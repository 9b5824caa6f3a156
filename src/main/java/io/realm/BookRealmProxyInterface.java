/*
 * Declares realmGet$/realmSet$ pairs for the textbook id, name and picture path that a stored Book
 * must provide.
 */
package io.realm;

/**
 * Accessor pairs for each stored Book field. All three are typed String.
 */
public interface BookRealmProxyInterface {
    public String realmGet$idTxtbookNo();
    public void realmSet$idTxtbookNo(String value);
    public String realmGet$sTxtbookName();
    public void realmSet$sTxtbookName(String value);
    public String realmGet$sTxtbookPicpath();
    public void realmSet$sTxtbookPicpath(String value);
}
