/*
 * Response to booking a flu-vaccine appointment, shaped like the cancellation response with one
 * extra field, citadosis; every field is a string except the nested ParametrosGripeBean.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RespuestaCitacionVacunaGripeBean implements Serializable {

	private static final long serialVersionUID = -7019097070617497488L;
	
	private String resultado;
	private String descres;	
	/**
	 * The only field beyond those of the cancellation response; it is kept as text, so no format
	 * is checked.
	 */
	private String citadosis;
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
	public String getCitadosis() {
		return citadosis;
	}
	public void setCitadosis(String citadosis) {
		this.citadosis = citadosis;
	}
	public ParametrosGripeBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosGripeBean parametros) {
		this.parametros = parametros;
	}
}
