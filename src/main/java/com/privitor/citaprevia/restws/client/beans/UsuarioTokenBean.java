/*
 * Groups a cia, a token, an iapp, a ciasDispositivo list and a recibirNotificaciones flag as a
 * getter/setter bean; it does not implement Serializable, so Java serialization of it, directly or
 * as a non-transient field of a serialized object, throws NotSerializableException.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.util.List;

public class UsuarioTokenBean {

	private String cia;
	private String token;
	private String iapp;
	private List<String> ciasDispositivo; 
	private boolean recibirNotificaciones;
	
	public String getCia() {
		return cia;
	}

	public void setCia(String cia) {
		this.cia = cia;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIapp() {
		return iapp;
	}

	public void setIapp(String iapp) {
		this.iapp = iapp;
	}

	public List<String> getCiasDispositivo() {
		return ciasDispositivo;
	}

	/**
	 * Stores the list reference passed in, not a copy.
	 */
	public void setCiasDispositivo(List<String> ciasDispositivo) {
		this.ciasDispositivo = ciasDispositivo;
	}

	public boolean isRecibirNotificaciones() {
		return recibirNotificaciones;
	}

	public void setRecibirNotificaciones(boolean recibirNotificaciones) {
		this.recibirNotificaciones = recibirNotificaciones;
	}

}
