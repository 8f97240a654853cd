/*
 * Holds device credentials: a uuid given at construction plus a service-auth value and a token set
 * later through setters.
 */
package com.privitor.citaprevia.restws.client.manager;

public class AuthDispositivo {
	
	private String serviceAuth;
	private String token;	
	private String uuid;

	/**
	 * A null or empty uuid is ignored and the field stays null; setUuid has no such check, so it
	 * can store an empty string.
	 */
	public AuthDispositivo(String uuid) {
		if ((uuid != null) && (!uuid.isEmpty())) {
			this.uuid = uuid;
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getServiceAuth() {
		return serviceAuth;
	}

	public void setServiceAuth(String serviceAuth) {
		this.serviceAuth = serviceAuth;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
