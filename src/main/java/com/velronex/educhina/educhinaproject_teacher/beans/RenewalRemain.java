/*
 * Holds three int counters (freeTimes, feeTime, canTest). Each defaults to zero until set, so an
 * unset object reads as all zeros.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class RenewalRemain {
	private int freeTimes;
	private int feeTime;
	private int canTest;

	public int getCanTest() {
		return canTest;
	}

	public void setCanTest(int canTest) {
		this.canTest = canTest;
	}

	public int getFreeTimes() {
		return freeTimes;
	}

	public void setFreeTimes(int freeTimes) {
		this.freeTimes = freeTimes;
	}

	public int getFeeTime() {
		return feeTime;
	}

	public void setFeeTime(int feeTime) {
		this.feeTime = feeTime;
	}

}
