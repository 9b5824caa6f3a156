/*
 * Wraps a total and a list of ReadingPaper entries named works; the total is not derived from the
 * list size.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class ReadingPapers {
	private int total;
	private List<ReadingPaper> works;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ReadingPaper> getWorks() {
		return works;
	}

	public void setWorks(List<ReadingPaper> works) {
		this.works = works;
	}

}
