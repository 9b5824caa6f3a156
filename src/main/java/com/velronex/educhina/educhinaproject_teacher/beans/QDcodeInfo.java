/*
 * Holds what a QR-code view shows: the server path of the code image, portrait path, nickname,
 * gender and area, each as a string with a plain getter and setter.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

/**
 * 二维码显示内容信息
 */
public class QDcodeInfo {
	/**
	 * 服务器二维码图片服务器路径
	 */
	private String s2DCodePicpPath;
	/**
	 * 头像图片路径
	 */
	private String sIconPortrait;
	/**
	 * 昵称
	 */
	private String sNickName;
	/**
	 * 性别
	 */
	private String chUserGender;
	/**
	 * 地区
	 */
	private String sArea;

	public String getS2DCodePicpPath() {
		return s2DCodePicpPath;
	}

	/**
	 * The parameter differs from the field only in letter case, so the assignment reaches the
	 * field without a this. prefix; giving the parameter the field's exact spelling would turn it
	 * into a self-assignment.
	 */
	public void setS2DCodePicpPath(String s2dCodePicpPath) {
		s2DCodePicpPath = s2dCodePicpPath;
	}

	public String getsIconPortrait() {
		return sIconPortrait;
	}

	public void setsIconPortrait(String sIconPortrait) {
		this.sIconPortrait = sIconPortrait;
	}

	public String getsNickName() {
		return sNickName;
	}

	public void setsNickName(String sNickName) {
		this.sNickName = sNickName;
	}

	public String getChUserGender() {
		return chUserGender;
	}

	public void setChUserGender(String chUserGender) {
		this.chUserGender = chUserGender;
	}

	public String getsArea() {
		return sArea;
	}

	public void setsArea(String sArea) {
		this.sArea = sArea;
	}

}
