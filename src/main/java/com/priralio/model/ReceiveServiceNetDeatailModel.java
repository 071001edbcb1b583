/*
 * Carries one station as a list rather than a single object. A reader takes element 0, so it must
 * first check that the list is neither null nor empty, since get(0) on an empty list throws.
 */
package com.priralio.model;

import java.util.List;

/**
 * One station, sent as a list of one.
 */
public class ReceiveServiceNetDeatailModel {
	//status
	private String status;
	private List<ServiceNetModel> data;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<ServiceNetModel> getData() {
		return data;
	}
	public void setData(List<ServiceNetModel> data) {
		this.data = data;
	}
}
