/*
 * Holds one paper entry: an int id, two int publish counts, lastPub and title strings, and the int
 * bookId of its book, all with plain accessors.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class ReadingPaper {
	private int idTstfileNo;
	private int totalPub;
	private int myPub;
	private String lastPub;
	private String sFileTitle;
	/**
	 * A bare int with no object reference, so it must be matched by id against a ReadingBook's
	 * idTxtBookNo elsewhere.
	 */
	private int bookId;

	public String getsFileTitle() {
		return sFileTitle;
	}

	public void setsFileTitle(String sFileTitle) {
		this.sFileTitle = sFileTitle;
	}

	public int getIdTstfileNo() {
		return idTstfileNo;
	}

	public void setIdTstfileNo(int idTstfileNo) {
		this.idTstfileNo = idTstfileNo;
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

	public int getTotalPub() {
		return totalPub;
	}

	public void setTotalPub(int totalPub) {
		this.totalPub = totalPub;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

}
