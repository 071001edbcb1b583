/*
 * Models a reply that pairs a status string with one nested hex file record, which carries an ECU
 * type, a file name, the file content as text, a supply number, a date, an id and an MD5 value.
 * Both classes only store and return values; nothing here checks the content against the MD5.
 */
package com.priralio.model;

public class ReceiveHexFileModel {
	//status
	private String status;
	/**
	 * The record type is a non-static inner class, so creating one outside this class needs an
	 * enclosing ReceiveHexFileModel instance; data stays null until setData runs.
	 */
	private HexFileModel data;

	//hexfile data
	public class HexFileModel{

		private String date;
		private int id;
		private String ecu_type;
		private String hex_file_name;
		private String hex_file_data;
		private String supply_number;
		private String md5;


		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getSupply_number() {
			return supply_number;
		}

		public void setSupply_number(String supply_number) {
			this.supply_number = supply_number;
		}

		public String getEcu_type() {
			return ecu_type;
		}

		public void setEcu_type(String ecu_type) {
			this.ecu_type = ecu_type;
		}

		public String getHex_file_name() {
			return hex_file_name;
		}

		public void setHex_file_name(String hex_file_name) {
			this.hex_file_name = hex_file_name;
		}

		public String getHex_file_data() {
			return hex_file_data;
		}

		public void setHex_file_data(String hex_file_data) {
			this.hex_file_data = hex_file_data;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public HexFileModel getData() {
		return data;
	}
	public void setData(HexFileModel data) {
		this.data = data;
	}
}
