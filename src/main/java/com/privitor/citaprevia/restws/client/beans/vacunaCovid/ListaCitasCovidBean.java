/*
 * JAXB root-element, serializable wrapper carrying a list of CitaCovidBean with a
 * ParametrosCovidBean and a resultado string; it has no numresultados field, so any count comes
 * from the list itself.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListaCitasCovidBean implements Serializable {

	private static final long serialVersionUID = -1651593365971274406L;
	
	/**
	 * The getter returns the stored reference, which is null until setCitas is called.
	 */
	private List<CitaCovidBean> citas;
	private ParametrosCovidBean parametros;
	private String resultado;

	//Getters & Setters
	public List<CitaCovidBean> getCitas() {
		return citas;
	}
	public void setCitas(List<CitaCovidBean> citas) {
		this.citas = citas;
	}
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	public ParametrosCovidBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosCovidBean parametros) {
		this.parametros = parametros;
	}

}
