/*
 * Pairs the status string with one sale-company user's ProductSaleUserModel, the same type the
 * sales login answer carries; data is null until set.
 */
package com.priralio.model;

/**
 * One user of a sale company.
 */
public class ReceiveSaleUserDetailModel {
	//status
	private String status;
	private ProductSaleUserModel data;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public ProductSaleUserModel getData() {
		return data;
	}
	public void setData(ProductSaleUserModel data) {
		this.data = data;
	}
}
