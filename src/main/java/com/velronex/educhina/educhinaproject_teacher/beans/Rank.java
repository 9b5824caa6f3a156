/*
 * Holds one ranking row: ranking and assignCnt as strings and an int upOrDown indicator.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class Rank {
	private String ranking;
	private String assignCnt;
	/**
	 * Starts at -1 rather than the int default of zero, so getUpOrDown returns -1 until
	 * setUpOrDown is called.
	 */
	private int upOrDown = -1;

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getAssignCnt() {
		return assignCnt;
	}

	public void setAssignCnt(String assignCnt) {
		this.assignCnt = assignCnt;
	}

	public int getUpOrDown() {
		return upOrDown;
	}

	public void setUpOrDown(int upOrDown) {
		this.upOrDown = upOrDown;
	}

}
