/*
 * Wrapper for one page of spare-parts sellers: status plus a PartsListModel with PartsModel rows
 * and nexturl. The rows are read as getData().getData(), and any level left unset is null.
 * PartsListModel is a non-static inner class and needs an enclosing instance when built in code.
 */
package com.priralio.model;

import java.util.List;

/**
 * A page of spare-parts sellers.
 */
public class ReceivePartsModel {
	//status
	private String status;
	private PartsListModel data;

	//one page: its rows and the link to the next page, null on the last
	public class PartsListModel{

		private List<PartsModel> data;
		private String nexturl;

		public List<PartsModel> getData() {
			return data;
		}

		public void setData(List<PartsModel> data) {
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
	public PartsListModel getData() {
		return data;
	}
	public void setData(PartsListModel data) {
		this.data = data;
	}
}
