/*
 * Serializable holder of one repairer of a station, used as the rows of a ReceiveFixerListModel
 * page. Its phone field is named phone, not phone_number as in the user models.
 */
package com.priralio.model;

import java.io.Serializable;

/**
 * One repairer of a station; passed back to the order screen through a Bundle.
 */
public class FixerListModel implements Serializable {
	private static final long serialVersionUID = 2671521945691753783L;
	private int id;
	private String name;
	private String full_name;
	private String phone;
	/**
	 * The repairer's station; 0 until set.
	 */
	private int after_service_station_id;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getAfter_service_station_id() {
		return after_service_station_id;
	}

	public void setAfter_service_station_id(int after_service_station_id) {
		this.after_service_station_id = after_service_station_id;
	}

	/**
	 * Returns the same value as getId, under a second name.
	 */
	public int getFixerID() {
		return id;
	}
}
