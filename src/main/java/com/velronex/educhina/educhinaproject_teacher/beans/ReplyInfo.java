/*
 * Holds one reply entry as three strings (replayInfo, sCommentText, sNickName), each with a plain
 * getter and setter.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class ReplyInfo {
	private String replayInfo;
	private String sCommentText;
	private String sNickName;

	public String getReplayInfo() {
		return replayInfo;
	}

	public void setReplayInfo(String replayInfo) {
		this.replayInfo = replayInfo;
	}

	public String getsCommentText() {
		return sCommentText;
	}

	public void setsCommentText(String sCommentText) {
		this.sCommentText = sCommentText;
	}

	public String getsNickName() {
		return sNickName;
	}

	public void setsNickName(String sNickName) {
		this.sNickName = sNickName;
	}

}
