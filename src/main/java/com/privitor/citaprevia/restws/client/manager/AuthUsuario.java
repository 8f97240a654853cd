/*
 * Holds a user's identity fields cia, nif and fnac, plus a token and a service-auth value that are
 * filled in later through setters.
 */
package com.privitor.citaprevia.restws.client.manager;

public class AuthUsuario {

	private String token;
	private String serviceAuth;
	private String cia;
	private String nif;
	private String fnac;
	
	/**
	 * All three identity fields are stored only when both cia and fnac are non-null and non-empty,
	 * otherwise all stay null; nif is not checked, so ("A", null, "B") keeps a null nif, while
	 * ("", "N", "B") stores nothing.
	 */
	public AuthUsuario(String cia, String nif, String fnac) {
		if ((cia != null) && (!cia.isEmpty())) {
			if ((fnac != null) && (!fnac.isEmpty())) {
				this.cia = cia;
				this.fnac = fnac;
				this.nif = nif;
			}
		}
	}

	public String getCia() {
		return cia;
	}

	public void setCia(String cia) {
		this.cia = cia;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getFnac() {
		return fnac;
	}

	public void setFnac(String fnac) {
		this.fnac = fnac;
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
}
