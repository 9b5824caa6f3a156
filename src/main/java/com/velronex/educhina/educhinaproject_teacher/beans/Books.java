/*
 * Stores one edition as a Realm object: an edition number and name kept as strings, plus a
 * RealmList of Book entries. The public getters and setters never touch the fields directly; they
 * call the realmGet$ and realmSet$ methods of BooksRealmProxyInterface. The versions here just
 * read or write the plain fields, so a subclass that overrides those methods changes what every
 * public accessor sees.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.BooksRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 教材信息
 */
public class Books extends RealmObject implements BooksRealmProxyInterface {
    public String getnEditionNo() {
        return realmGet$nEditionNo();
    }

    public void setnEditionNo(String nEditionNo) {
        realmSet$nEditionNo(nEditionNo);
    }

    public String getsEditionName() {
        return realmGet$sEditionName();
    }

    public void setsEditionName(String sEditionName) {
        realmSet$sEditionName(sEditionName);
    }

    private String nEditionNo;
    private String sEditionName;
    private RealmList<Book> textbook;

    public RealmList<Book> getTextbook() {
        return realmGet$textbook();
    }

    public void setTextbook(RealmList<Book> textbook) {
        realmSet$textbook(textbook);
    }

    @Override
    public String realmGet$nEditionNo() {
        return nEditionNo;
    }

    @Override
    public String realmGet$sEditionName() {
        return sEditionName;
    }

    /**
     * Returns the raw RealmList type, which getTextbook hands out as RealmList<Book> without any
     * runtime check of the element type.
     */
    @Override
    public RealmList realmGet$textbook() {
        return textbook;
    }

    @Override
    public void realmSet$nEditionNo(String nEditionNo) {
        this.nEditionNo = nEditionNo;
    }

    @Override
    public void realmSet$sEditionName(String sEditionName) {
        this.sEditionName = sEditionName;
    }

    @Override
    public void realmSet$textbook(RealmList textbook) {
        this.textbook = textbook;
    }

}
