/*
 * Wrapper for one page of the user's sales: status plus a MySaleListModel with MySalesModel rows
 * and nexturl. The rows sit at getData().getData(), and unset levels read as null. The page class
 * is a non-static inner class, so creating it in code needs a ReceiveMySaleModel instance.
 */
package com.priralio.model;

import java.util.List;

/**
 * A page of the user's sales.
 */
public class ReceiveMySaleModel {
	//status
	private String status;
	private MySaleListModel data;

	//one page: its rows and the link to the next page, null on the last
	public class MySaleListModel{

		private List<MySalesModel> data;
		private String nexturl;

		public List<MySalesModel> getData() {
			return data;
		}

		public void setData(List<MySalesModel> data) {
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
	public MySaleListModel getData() {
		return data;
	}
	public void setData(MySaleListModel data) {
		this.data = data;
	}
}
