/*
 * Pairs the server's status string with the business user's profile; data stays null until set.
 */
package com.priralio.model;

/**
 * The answer to a business user's login.
 */
public class ReceiveBussinesUserLoginModel {
	//status
	private String status;
	private BussinesUserModel data;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public BussinesUserModel getData() {
		return data;
	}
	public void setData(BussinesUserModel data) {
		this.data = data;
	}
}
