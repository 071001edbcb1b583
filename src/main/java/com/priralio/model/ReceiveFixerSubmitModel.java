/*
 * Holds only the status string sent back for a station's accept or refuse of a work order.
 */
package com.priralio.model;

/**
 * The answer to a station's accept or refuse of a work order.
 */
public class ReceiveFixerSubmitModel {
	//status
	private String status;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
