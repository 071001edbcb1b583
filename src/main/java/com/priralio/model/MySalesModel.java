/*
 * Serializable holder of one sale: the machine, the buyer's contact details and free text. It
 * serves as the rows of both ReceiveMySaleModel and ReceiveProductSaleSeniorModel pages. Every
 * field but id is a string, so a caller must parse any date or number itself.
 */
package com.priralio.model;

import java.io.Serializable;

/**
 * One product sale record; sale_date is kept as the server's string.
 */
public class MySalesModel implements Serializable {
	/**
	 * Fixed stream id; changing it makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -651203574895259915L;
	/**
	 * The record's own numeric id; 0 until set.
	 */
	private int id;
	/**
	 * The machine is identified by text, unlike the int id of the sale record.
	 */
	private String machine_id;
	private String brand;
	private String supply_number;
	private String customer_name;
	private String customer_phone;
	/**
	 * The buyer's name, phone and address are kept as separate free-text fields; nothing here
	 * checks their form.
	 */
	private String customer_address;
	private String comment;
	private String sale_date;
	/**
	 * Kept as text; no set of allowed values is defined here.
	 */
	private String application_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMachine_id() {
		return machine_id;
	}

	public void setMachine_id(String machine_id) {
		this.machine_id = machine_id;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSupply_number() {
		return supply_number;
	}

	public void setSupply_number(String supply_number) {
		this.supply_number = supply_number;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getCustomer_phone() {
		return customer_phone;
	}

	public void setCustomer_phone(String customer_phone) {
		this.customer_phone = customer_phone;
	}

	public String getCustomer_address() {
		return customer_address;
	}

	public void setCustomer_address(String customer_address) {
		this.customer_address = customer_address;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSale_date() {
		return sale_date;
	}

	public void setSale_date(String sale_date) {
		this.sale_date = sale_date;
	}

	public String getApplication_type() {
		return application_type;
	}

	public void setApplication_type(String application_type) {
		this.application_type = application_type;
	}
}
