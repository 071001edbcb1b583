/*
 * Holds the status string and the published version as text; nothing here parses or compares
 * versions.
 */
package com.priralio.model;

/**
 * The latest published app version.
 */
public class ReceiveAppVersionModel {
	//status
	private String status;
	private String version;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
