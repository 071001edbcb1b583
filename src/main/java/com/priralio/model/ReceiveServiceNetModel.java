/*
 * Wrapper for one page of service stations: status plus a ServiceNetListModel with ServiceNetModel
 * rows and nexturl. The rows are reached through two getData calls, and levels left unset are
 * null. ServiceNetListModel is a non-static inner class, so building it needs an enclosing
 * instance.
 */
package com.priralio.model;

import java.util.List;

/**
 * A page of service stations.
 */
public class ReceiveServiceNetModel {
	//status
	private String status;
	private ServiceNetListModel data;

	//one page: its rows and the link to the next page, null on the last
	public class ServiceNetListModel{

		private List<ServiceNetModel> data;
		private String nexturl;

		public List<ServiceNetModel> getData() {
			return data;
		}

		public void setData(List<ServiceNetModel> data) {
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
	public ServiceNetListModel getData() {
		return data;
	}
	public void setData(ServiceNetListModel data) {
		this.data = data;
	}
}
