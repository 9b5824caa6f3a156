/*
 * Holds one book entry: int identifiers, counts and type codes, plus name, picture path and
 * lastPub as strings. Every accessor passes the value through unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class ReadingBook {
	private int idTxtBookNo;
	private String bookName;
	private int totalPub;
	/**
	 * totalPub and myPub are set independently; nothing here requires myPub to be no greater than
	 * totalPub.
	 */
	private int myPub;
	/**
	 * Kept as a raw string and never parsed in this class.
	 */
	private String lastPub;
	private int modelId;
	private int rType;
	private String bookPicPath;
	private int bookType;

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public String getBookPicPath() {
		return bookPicPath;
	}

	public void setBookPicPath(String bookPicPath) {
		this.bookPicPath = bookPicPath;
	}

	/**
	 * The accessor pair is spelled getrType/setrType with a lowercase r, matching the field name
	 * as written.
	 */
	public int getrType() {
		return rType;
	}

	public void setrType(int rType) {
		this.rType = rType;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public String getLastPub() {
		return lastPub;
	}

	public void setLastPub(String lastPub) {
		this.lastPub = lastPub;
	}

	public int getMyPub() {
		return myPub;
	}

	public void setMyPub(int myPub) {
		this.myPub = myPub;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getIdTxtBookNo() {
		return idTxtBookNo;
	}

	public void setIdTxtBookNo(int idTxtBookNo) {
		this.idTxtBookNo = idTxtBookNo;
	}

	public int getTotalPub() {
		return totalPub;
	}

	public void setTotalPub(int totalPub) {
		this.totalPub = totalPub;
	}

}
