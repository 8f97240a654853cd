/*
 * Reply with the same result, description, object id, iapp and user fields as the generic reply,
 * without extending it, plus a list of RepresentadoBean entries. It does no work beyond storing
 * and returning its fields.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;

public class RespuestaRepresentacionBean implements Serializable {

	private static final long serialVersionUID = 1369676980032947887L;

	
	private String idobjeto;
	
	private String resultado;
	
	private String descres;
	
	private String iapp;
	
	private UsuarioBean usuario;
	
	/**
	 * Kept by reference and null until set; an empty list and a null list are different states
	 * that callers must tell apart.
	 */
	private List<RepresentadoBean> representados;

	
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

	public List<RepresentadoBean> getRepresentados() {
		return representados;
	}

	public void setRepresentados(List<RepresentadoBean> representados) {
		this.representados = representados;
	}
}
