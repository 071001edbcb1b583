/*
 * Serializable holder of one news entry: id, numeric type, title and date text. These are the rows
 * of a ReceiveQCNewsListModel page, and the text itself is fetched by id.
 */
package com.priralio.model;

import java.io.Serializable;

/**
 * One news item of a list; the text itself is shown by id.
 */
public class QCNewsListModel implements Serializable {
	private static final long serialVersionUID = -3026239342489546536L;
	private int id;
	/**
	 * Numeric news type; the same type groups a ReceiveQCNewsListModel list.
	 */
	private int type;
	private String title;
	private String date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
