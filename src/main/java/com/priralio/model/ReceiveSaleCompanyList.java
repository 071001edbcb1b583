/*
 * Wrapper for one page of the business user's sale companies: status plus a page with rows and
 * nexturl. The row type is the inner class SaleCompanyModel of ReceiveSaleCompanyModel, so this
 * page and the single-company answer share one row shape. Both the page class and the row class
 * are non-static inner classes, so each needs its own enclosing instance when built in code.
 */
package com.priralio.model;

import java.util.List;

/**
 * A page of the business user's sale companies.
 */
public class ReceiveSaleCompanyList {
	//status
	private String status;
	private SaleCompanyListModel data;

	//one page: its rows and the link to the next page, null on the last
	public class SaleCompanyListModel{

		/**
		 * Rows typed by another class's inner class; a row made in code needs a
		 * ReceiveSaleCompanyModel to enclose it.
		 */
		private List<ReceiveSaleCompanyModel.SaleCompanyModel> data;
		private String nexturl;

		public List<ReceiveSaleCompanyModel.SaleCompanyModel> getData() {
			return data;
		}

		public void setData(List<ReceiveSaleCompanyModel.SaleCompanyModel> data) {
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
	public SaleCompanyListModel getData() {
		return data;
	}
	public void setData(SaleCompanyListModel data) {
		this.data = data;
	}
}
