/*
 * Serializable holder of a business user's profile, carried as the data of
 * ReceiveBussinesUserLoginModel; unlike the station user it has no user_type or station id.
 */
package com.priralio.model;

import java.io.Serializable;

/**
 * The logged-in business user (业务员).
 */
public class BussinesUserModel implements Serializable {
	/**
	 * Fixed stream id; changing it breaks reading copies serialized earlier.
	 */
	private static final long serialVersionUID = 3102228744887297882L;
	private int id;
	private String name;
	private String full_name;
	private String phone_number;
	private String email;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
