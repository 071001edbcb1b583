/*
 * Serializable holder of one after-sales station: name, contact, position and comment. It is the
 * row type of ReceiveServiceNetModel pages and the single element of
 * ReceiveServiceNetDeatailModel.
 */
package com.priralio.model;

import java.io.Serializable;

/**
 * One after-sales service station. Longitude and latitude stay strings as the server sends them.
 */
public class ServiceNetModel implements Serializable {
	/**
	 * Fixed stream id; changing it makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -3720958657989204912L;
	private int id;
	private String name;
	private String address;
	private String phone;
	private String contact_person;
	/**
	 * Must be parsed before use on a map; Double.parseDouble throws on null or empty text.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Free text; nothing here limits its length or form.
	 */
	private String comment;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
