/*
 * Generic reply holding a result code, its description, an object id, an iapp value and an
 * optional user, exposed as a JAXB root element and serializable.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RespuestaBean implements Serializable {

	private static final long serialVersionUID = -6250976404840402835L;

	private String idobjeto;
	
	private String resultado;
	
	private String descres;
	
	private String iapp;
	
	private UsuarioBean usuario;
	
	/**
	 * Known result codes for resultado; the bean never compares against them itself, so callers
	 * match them with equals on the string.
	 */
	public static final String RESULTADO_MODIFICACION_ESP_OK = "OK_PENDM"; 
	public static final String RESULTADO_ANULACION_ESP_OK = "OK_PENDC";
	public static final String RESULTADO_TELEFONICA_ESP_OK = "OK_PENDT";
	
	/**
	 * Error code kept apart from the success codes; like them, it is plain data for callers to
	 * test resultado against.
	 */
	public static final String ERROR_CITA_DEMASIADO_PROXIMA = "ERR_PROX";

	
	public RespuestaBean()
	{
		super();
	}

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

	public String getIapp() {
		return iapp;
	}

	public void setIapp(String iapp) {
		this.iapp = iapp;
	}

	public UsuarioBean getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioBean usuario) {
		this.usuario = usuario;
	}
}
