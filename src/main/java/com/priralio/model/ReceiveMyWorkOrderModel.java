/*
 * Wrapper for one page of work orders: status plus a MyWorkOrderListModel with MyWorkOrderModel
 * rows and nexturl. The rows are reached through two getData calls, and either level is null until
 * set. The page type is a non-static inner class, so it can only be built with an enclosing
 * ReceiveMyWorkOrderModel.
 */
package com.priralio.model;

import java.util.List;

/**
 * A page of work orders.
 */
public class ReceiveMyWorkOrderModel {
	//status
	private String status;
	private MyWorkOrderListModel data;

	//one page: its rows and the link to the next page, null on the last
	public class MyWorkOrderListModel{

		private List<MyWorkOrderModel> data;
		private String nexturl;

		public List<MyWorkOrderModel> getData() {
			return data;
		}

		public void setData(List<MyWorkOrderModel> data) {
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
	public MyWorkOrderListModel getData() {
		return data;
	}
	public void setData(MyWorkOrderListModel data) {
		this.data = data;
	}
}
