/*
 * Holds only the status string sent back after a submit.
 */
package com.priralio.model;

/**
 * The answer to a submit: "ok" or the reason it failed.
 */
public class ReceiveSubmitModel {
	//status
	private String status;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
