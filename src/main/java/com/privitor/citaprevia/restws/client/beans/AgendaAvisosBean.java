/*
 * Carries a notices response as a serializable holder with an object id, a result, its description
 * and a user id, all held as strings, plus a map from string keys to lists of AvisoBean. Every
 * accessor reads or replaces one field directly, with no checks and no copying.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AgendaAvisosBean implements Serializable {


	/**
	 * Fixed serialization version; changing it makes earlier serialized forms of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = -1824138467135103314L;
	/** Id del objeto devuelto */
	private String idobjeto;
	/** Resultado devuelto */
	private String resultado;
	/** Descripcion del resultado devuelto */
	private String descres;
	/** Mapa de los avisos del usuario */
	private Map<String, List<AvisoBean>> avisos;
	/** Identificador del usuario */
	private String iapp;
	
	public String getIdobjeto() {
		return idobjeto;
	}
	public void setIdobjeto(String idobjeto) {
		this.idobjeto = idobjeto;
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
	/**
	 * Returns the stored map itself, so edits to it or its lists change this bean, and it is null
	 * until set.
	 */
	public Map<String, List<AvisoBean>> getAvisos() {
		return avisos;
	}
	public void setAvisos(Map<String, List<AvisoBean>> avisos) {
		this.avisos = avisos;
	}
	public String getIapp() {
		return iapp;
	}
	public void setIapp(String iapp) {
		this.iapp = iapp;
	}
	
	
	
	
}
