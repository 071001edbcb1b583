/*
 * Serializable holder of a sales user's profile. It is the data of a sales login answer, of one
 * user's detail answer and the rows of a ReceiveSaleUserList page. The int fields read as 0 until
 * set.
 */
package com.priralio.model;

import java.io.Serializable;

/**
 * A user of a product sale company; also the logged-in sales user.
 */
public class ProductSaleUserModel implements Serializable {
	/**
	 * Fixed stream id; changing it breaks reading copies serialized earlier.
	 */
	private static final long serialVersionUID = -3521289658049934810L;
	private int id;
	private String name;
	private String full_name;
	private String phone_number;
	private String email;
	private String comment;
	/**
	 * Stored as an int; its values are not defined in this class.
	 */
	private int user_type;
	/**
	 * Links the user to a sale company by that company's id.
	 */
	private int product_sale_company_id;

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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public int getProduct_sale_company_id() {
		return product_sale_company_id;
	}

	public void setProduct_sale_company_id(int product_sale_company_id) {
		this.product_sale_company_id = product_sale_company_id;
	}
}
