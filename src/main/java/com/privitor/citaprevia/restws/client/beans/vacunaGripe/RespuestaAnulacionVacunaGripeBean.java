/*
 * Response to a flu-vaccine cancellation: a result code, its description, and the appointment
 * parameters as a nested ParametrosGripeBean, mapped to and from XML through JAXB.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RespuestaAnulacionVacunaGripeBean implements Serializable {

	private static final long serialVersionUID = 8130884243486847376L;
	
	private String resultado;
	private String descres;
	/**
	 * Stays null unless set, so readers must check it before calling its getters.
	 */
	private ParametrosGripeBean parametros;
	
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
	public ParametrosGripeBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosGripeBean parametros) {
		this.parametros = parametros;
	}
}
