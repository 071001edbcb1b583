/*
 * Wrapper for one answer page of repairers: status plus a FixerListPageModel with the
 * FixerListModel rows and nexturl. Rows are reached as getData().getData(), and any field left
 * unset reads as null. FixerListPageModel is a non-static inner class, so building one in code
 * needs an enclosing instance.
 */
package com.priralio.model;

import java.util.List;

/**
 * A page of a station's repairers.
 */
public class ReceiveFixerListModel {
	//status
	private String status;
	private FixerListPageModel data;

	//one page: its rows and the link to the next page, null on the last
	public class FixerListPageModel{

		private List<FixerListModel> data;
		private String nexturl;

		public List<FixerListModel> getData() {
			return data;
		}

		public void setData(List<FixerListModel> data) {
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
	public FixerListPageModel getData() {
		return data;
	}
	public void setData(FixerListPageModel data) {
		this.data = data;
	}
}
