/*
 * Declares the edition number and name accessors of a stored Books, plus the textbook list, whose
 * element type is not checked at compile time.
 */
package io.realm;

/**
 * Accessor pairs for each stored Books field. textbook is a raw RealmList, as the bean declares it.
 */
public interface BooksRealmProxyInterface {
    public String realmGet$nEditionNo();
    public void realmSet$nEditionNo(String value);
    public String realmGet$sEditionName();
    public void realmSet$sEditionName(String value);
    public RealmList realmGet$textbook();
    public void realmSet$textbook(RealmList value);
}
