/*
 * Holds one book's display data as plain mutable fields, each with a getter and setter and no
 * logic. Setters store values as given, so unset strings stay null and unset counts and ids stay
 * 0.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class BookBean {

    private String bookTitle;
    private String author;
    private String describe;
    private int finishCnt;//完成
    private int studingCnt;//进行中
    private String bookPicPath;
    private String bookPhotoPath;
    private String bookName;
    /**
     * bookNameauthor is stored on its own and is not built from bookName and author, so setting
     * those two leaves it unchanged.
     */
    private String bookNameauthor;

    /**
     * The accessors for idTxtBookNo come before its field, which is declared further down; Java
     * resolves fields anywhere in the class, so member order here has no effect.
     */
    public int getIdTxtBookNo() {
        return idTxtBookNo;
    }

    public void setIdTxtBookNo(int idTxtBookNo) {
        this.idTxtBookNo = idTxtBookNo;
    }

    public String getBookNameauthor() {
        return bookNameauthor;
    }

    public void setBookNameauthor(String bookNameauthor) {
        this.bookNameauthor = bookNameauthor;
    }

    /**
     * This second group of fields has no link to the earlier one. For example, setBookTitle and
     * setsTxtbookTitle write different fields, so a caller must read back through the same pair it
     * wrote.
     */
    private String studyStatus;
    private int modelId;
    private String sTxtbookDescript;
    private String sTxtbookTitle;
    private String sTxtBookName;
    /**
     * moduleId and modelId are distinct fields with near-identical names; setModuleId does not
     * touch modelId, and setModelId does not touch moduleId.
     */
    private int moduleId;
    private String sTxtbookPicpath;
    private int idTxtBookNo;


    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(String studyStatus) {
        this.studyStatus = studyStatus;
    }

    /**
     * finishCnt and studingCnt are kept exactly as set, and nothing here keeps them consistent
     * with each other or with studyStatus.
     */
    public int getFinishCnt() {
        return finishCnt;
    }

    public void setFinishCnt(int finishCnt) {
        this.finishCnt = finishCnt;
    }


    public int getStudingCnt() {
        return studingCnt;
    }

    public void setStudingCnt(int studingCnt) {
        this.studingCnt = studingCnt;
    }

    public String getBookPicPath() {
        return bookPicPath;
    }

    public void setBookPicPath(String bookPicPath) {
        this.bookPicPath = bookPicPath;
    }

    public String getBookPhotoPath() {
        return bookPhotoPath;
    }

    public void setBookPhotoPath(String bookPhotoPath) {
        this.bookPhotoPath = bookPhotoPath;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * The s-prefixed accessors keep the field's lowercase first letter right after get or set, so
     * any code that looks them up by name must use this exact spelling.
     */
    public String getsTxtbookDescript() {
        return sTxtbookDescript;
    }

    public void setsTxtbookDescript(String sTxtbookDescript) {
        this.sTxtbookDescript = sTxtbookDescript;
    }

    public String getsTxtbookTitle() {
        return sTxtbookTitle;
    }

    public void setsTxtbookTitle(String sTxtbookTitle) {
        this.sTxtbookTitle = sTxtbookTitle;
    }

    public String getsTxtBookName() {
        return sTxtBookName;
    }

    public void setsTxtBookName(String sTxtBookName) {
        this.sTxtBookName = sTxtBookName;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getsTxtbookPicpath() {
        return sTxtbookPicpath;
    }

    public void setsTxtbookPicpath(String sTxtbookPicpath) {
        this.sTxtbookPicpath = sTxtbookPicpath;
    }

}
