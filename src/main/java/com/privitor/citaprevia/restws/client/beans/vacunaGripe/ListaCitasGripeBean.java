/*
 * Holds a reply with a list of CitaGripeBean, the ParametrosGripeBean values and a resultado
 * string. Unlike ListaAgendasGripeBean it has no numresultados, so a caller that needs a count
 * takes it from the list size after checking for null.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListaCitasGripeBean implements Serializable {

	private static final long serialVersionUID = -987583731464098834L;
	
	/**
	 * Null until set; getCitas returns the stored list, not a copy.
	 */
	private List<CitaGripeBean> citas;
	private ParametrosGripeBean parametros;
	private String resultado;

	public List<CitaGripeBean> getCitas() {
		return citas;
	}

	public void setCitas(List<CitaGripeBean> citas) {
		this.citas = citas;
	}

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	public ParametrosGripeBean getParametros() {
		return parametros;
	}

	public void setParametros(ParametrosGripeBean parametros) {
		this.parametros = parametros;
	}
	
}
