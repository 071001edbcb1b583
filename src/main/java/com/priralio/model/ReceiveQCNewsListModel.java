/*
 * Wrapper for one page of news of a type: status plus a QCNewsPageModel with QCNewsListModel rows
 * and nexturl. The rows are at getData().getData(), and anything unset reads as null. The page is
 * a non-static inner class, so building one needs an enclosing instance.
 */
package com.priralio.model;

import java.util.List;

/**
 * The news of one type.
 */
public class ReceiveQCNewsListModel {
	//status
	private String status;
	private QCNewsPageModel data;

	//one page: its rows and the link to the next page, null on the last
	public class QCNewsPageModel{

		private List<QCNewsListModel> data;
		private String nexturl;

		public List<QCNewsListModel> getData() {
			return data;
		}

		public void setData(List<QCNewsListModel> data) {
			this.data = data;
		}

		public String getNexturl() {
			return nexturl;
		}

		public void setNexturl(String nexturl) {
			this.nexturl = nexturl;
		}
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public QCNewsPageModel getData() {
		return data;
	}
	public void setData(QCNewsPageModel data) {
		this.data = data;
	}
}
