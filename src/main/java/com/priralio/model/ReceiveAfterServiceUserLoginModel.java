/*
 * Pairs the server's status string with the station user's profile; data stays null until set.
 */
package com.priralio.model;

/**
 * The answer to a station user's login.
 */
public class ReceiveAfterServiceUserLoginModel {
	//status
	private String status;
	private AfterServiceUserLoginModel data;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public AfterServiceUserLoginModel getData() {
		return data;
	}
	public void setData(AfterServiceUserLoginModel data) {
		this.data = data;
	}
}
