/*
 * Wraps status plus a UserModel whose fields match AfterServiceUserLoginModel one for one.
 * UserModel is a non-static inner class and is not Serializable, so it can't go into a Bundle as
 * it is, though a copy into AfterServiceUserLoginModel can. Code that builds a UserModel needs an
 * enclosing ReceiveUserModel.
 */
package com.priralio.model;

/**
 * One business or station user.
 */
public class ReceiveUserModel {
	//status
	private String status;
	private UserModel data;

	//user data
	public class UserModel{

		private int id;
		private String name;
		private String full_name;
		private String phone_number;
		private String email;
		/**
		 * user_type and after_service_station_id are ints, so they read as 0 until set.
		 */
		private int user_type;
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

		public int getUser_type() {
			return user_type;
		}

		public void setUser_type(int user_type) {
			this.user_type = user_type;
		}

		public int getAfter_service_station_id() {
			return after_service_station_id;
		}

		public void setAfter_service_station_id(int after_service_station_id) {
			this.after_service_station_id = after_service_station_id;
		}
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public UserModel getData() {
		return data;
	}
	public void setData(UserModel data) {
		this.data = data;
	}
}
