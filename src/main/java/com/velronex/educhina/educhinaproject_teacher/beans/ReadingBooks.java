/*
 * Wraps a book listing: a total, the list of ReadingBook entries, and two separately held
 * ReadingBook references named last and maxbook.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

public class ReadingBooks {
	private int total;
	/**
	 * last and maxbook are independent references; nothing here requires them to be elements of
	 * books, and each stays null until set.
	 */
	private ReadingBook last;
	private ReadingBook maxbook;

	private List<ReadingBook> books;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ReadingBook> getBooks() {
		return books;
	}

	public void setBooks(List<ReadingBook> books) {
		this.books = books;
	}

	public ReadingBook getLast() {
		return last;
	}

	public void setLast(ReadingBook last) {
		this.last = last;
	}

	public ReadingBook getMaxbook() {
		return maxbook;
	}

	public void setMaxbook(ReadingBook maxbook) {
		this.maxbook = maxbook;
	}

}
