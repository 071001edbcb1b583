/*
 * Wrapper for one page of a sale company's users: status plus a SaleUserListModel with
 * ProductSaleUserModel rows and nexturl. The rows are at getData().getData(), and any level left
 * unset reads as null. The page class is a non-static inner class and needs an enclosing instance
 * when built in code.
 */
package com.priralio.model;

import java.util.List;

/**
 * A page of a sale company's users.
 */
public class ReceiveSaleUserList {
	//status
	private String status;
	private SaleUserListModel data;

	//one page: its rows and the link to the next page, null on the last
	public class SaleUserListModel{

		private List<ProductSaleUserModel> data;
		private String nexturl;

		public List<ProductSaleUserModel> getData() {
			return data;
		}

		public void setData(List<ProductSaleUserModel> data) {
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
	public SaleUserListModel getData() {
		return data;
	}
	public void setData(SaleUserListModel data) {
		this.data = data;
	}
}
