/*
 * Serializable holder of one spare-parts seller: name, contact and position, used as the rows of a
 * ReceivePartsModel page.
 */
package com.priralio.model;

import java.io.Serializable;

/**
 * One spare-parts seller.
 */
public class PartsModel implements Serializable {
	/**
	 * Fixed stream id; changing it breaks reading copies serialized earlier.
	 */
	private static final long serialVersionUID = -2875293200062377941L;
	private int id;
	private String seller_name;
	private String address;
	private String contact_name;
	private String phone;
	/**
	 * Longitude and latitude are text as received; a caller must parse them before use, and
	 * Double.parseDouble throws on null or empty text.
	 */
	private String longitude;
	private String latitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
