/*
 * Holds a reply made of the request values in parametros, plus a resultado code and its descres
 * text. JAXB or callers fill each field through its setter, and nothing is derived or checked.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RespuestaAnulacionVacunaCovidBean implements Serializable{

	private static final long serialVersionUID = 4386408133504017086L;

	private ParametrosCovidBean parametros;
	/**
	 * resultado and descres are set separately, so a reader should not assume that one is present
	 * because the other is.
	 */
	private String resultado;
	private String descres;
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
	public ParametrosCovidBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosCovidBean parametros) {
		this.parametros = parametros;
	}
}
