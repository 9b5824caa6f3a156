/*
 * Groups one page of video data: a total count plus a list of PxVideos and a list of VideoCategory
 * entries, each with a plain getter and setter.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class PxVideoInfo {
	/**
	 * totalCnt is stored separately, so nothing here keeps it equal to videos.size().
	 */
	private int totalCnt;
	private List<PxVideos> videos;
	private List<VideoCategory> categories;

	public int getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

	public List<PxVideos> getVideos() {
		return videos;
	}

	public void setVideos(List<PxVideos> videos) {
		this.videos = videos;
	}

	public List<VideoCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<VideoCategory> categories) {
		this.categories = categories;
	}
}
