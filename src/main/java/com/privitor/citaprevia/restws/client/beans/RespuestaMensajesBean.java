/*
 * Reply carrying a result code, description, an iapp value and a map of message lists,
 * serializable and with no logic beyond its accessors.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RespuestaMensajesBean implements Serializable {

	private static final long serialVersionUID = -5438769586872979032L;
	
	private String resultado;
	private String descres;
	private String iapp;
	/**
	 * Each key maps to its own list; the map is stored as given, so its keys and lists are
	 * whatever the caller built, and it is null until set.
	 */
	private Map<String, List<String>> mensajes;
	
	
	public Map<String, List<String>> getMensajes() {
		return mensajes;
	}
	public void setMensajes(Map<String, List<String>> mensajes) {
		this.mensajes = mensajes;
	}
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	public String getDescres() {
		return descres;
	}
	public void setDescres(String descres) {
		this.descres = descres;
	}
	public String getIapp() {
		return iapp;
	}
	public void setIapp(String iapp) {
		this.iapp = iapp;
	}
}
