/*
 * Wraps one company as status plus a SaleCompanyModel in data. ReceiveSaleCompanyList reuses
 * SaleCompanyModel for its rows. SaleCompanyModel is a non-static inner class, so code that builds
 * one needs an enclosing instance, as in outer.new SaleCompanyModel(). Unlike the top-level row
 * models, it is not Serializable, so it cannot go into a Bundle as it is.
 */
package com.priralio.model;

/**
 * One product sale company.
 */
public class ReceiveSaleCompanyModel {
	//status
	private String status;
	private SaleCompanyModel data;

	//company data
	public class SaleCompanyModel{

		/**
		 * id and ywy_id are ints, so a value never set reads as 0, not null.
		 */
		private int id;
		private int ywy_id;
		private String name;
		private String address;
		/**
		 * phone and mobile_phone are kept apart; neither is filled from the other.
		 */
		private String phone;
		private String email;
		private String comment;
		/**
		 * Product type and brand are free-text strings, with no list of allowed values in this
		 * class.
		 */
		private String sale_product_type;
		private String sale_product_brand;
		/**
		 * The contact person is a name string here, not a link to a user record.
		 */
		private String contact_person;
		private String mobile_phone;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getYwy_id() {
			return ywy_id;
		}

		public void setYwy_id(int ywy_id) {
			this.ywy_id = ywy_id;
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

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getSale_product_type() {
			return sale_product_type;
		}

		public void setSale_product_type(String sale_product_type) {
			this.sale_product_type = sale_product_type;
		}

		public String getSale_product_brand() {
			return sale_product_brand;
		}

		public void setSale_product_brand(String sale_product_brand) {
			this.sale_product_brand = sale_product_brand;
		}

		public String getContact_person() {
			return contact_person;
		}

		public void setContact_person(String contact_person) {
			this.contact_person = contact_person;
		}

		public String getMobile_phone() {
			return mobile_phone;
		}

		public void setMobile_phone(String mobile_phone) {
			this.mobile_phone = mobile_phone;
		}
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public SaleCompanyModel getData() {
		return data;
	}
	public void setData(SaleCompanyModel data) {
		this.data = data;
	}
}
