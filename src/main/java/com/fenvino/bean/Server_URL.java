/*
 * Server reply listing servers. Each Server holds an address, an IP, a location and an order
 * number, all reached through getters and setters rather than public fields.
 */
package com.fenvino.bean;

import java.util.ArrayList;

public class Server_URL extends R_BaseBean {
	/**
	 * Private with accessors; stays null until setResult or a parser fills it.
	 */
	private ArrayList<Server> result;

	public ArrayList<Server> getResult() {
		return result;
	}

	public void setResult(ArrayList<Server> result) {
		this.result = result;
	}

	/**
	 * Server is a non-static inner class, so building one directly needs an enclosing Server_URL
	 * instance.
	 */
	public class Server {
		private String server_address;
		private String server_ip;
		private String server_location;
		/**
		 * An Integer rather than an int, so it is null when unset.
		 */
		private Integer order;

		public String getServer_address() {
			return server_address;
		}

		public void setServer_address(String server_address) {
			this.server_address = server_address;
		}

		public String getServer_ip() {
			return server_ip;
		}

		public void setServer_ip(String server_ip) {
			this.server_ip = server_ip;
		}

		public String getServer_location() {
			return server_location;
		}

		public void setServer_location(String server_location) {
			this.server_location = server_location;
		}

		public Integer getOrder() {
			return order;
		}

		public void setOrder(Integer order) {
			this.order = order;
		}
	}
}
