/*
 * Holds a token string with its iapp, a single cia, a cias list, a tiposNotificaciones list and a
 * recibirNotificaciones flag as a serializable getter/setter bean, with no validation, so each
 * value reads back exactly as last set.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;

public class TokenNotificacionesBean implements Serializable {
	
	/**
	 * Changing this constant makes Java deserialization of streams written with the old value fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -3033352356974865923L;
	
	private String token;
	private String iapp;
	private String cia;
	private List<String> cias;	
	private List<String> tiposNotificaciones;
    /**
     * A primitive boolean, so it reads false until set and cannot be null.
     */
    private boolean recibirNotificaciones;

	public List<String> getCias() {
		return cias;
	}
	/**
	 * Stores the caller's list reference, not a copy, so later edits to that list show through
	 * getCias; the same holds for setTiposNotificaciones.
	 */
	public void setCias(List<String> cias) {
		this.cias = cias;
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
	public String getCia() {
		return cia;
	}
	public void setCia(String cia) {
		this.cia = cia;
	}
	public List<String> getTiposNotificaciones() {
		return tiposNotificaciones;
	}
	public void setTiposNotificaciones(List<String> tiposNotificaciones) {
		this.tiposNotificaciones = tiposNotificaciones;
	}
	public boolean isRecibirNotificaciones() {
		return recibirNotificaciones;
	}
	public void setRecibirNotificaciones(boolean recibirNotificaciones) {
		this.recibirNotificaciones = recibirNotificaciones;
	}


}
