/*
 * JAXB root-element, serializable wrapper pairing a list of CitaCovidBean with a list of
 * SalaAgendasCovidBean, plus a ParametrosCovidBean, a resultado string and a numresultados count.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListaCitasSalasAgendasCovidBean implements Serializable {

	private static final long serialVersionUID = -7863171616110789158L;
	
	private String resultado;
	/**
	 * A separate int that defaults to 0; it is not computed from citas or salas, and with two
	 * lists present nothing here fixes which one it counts.
	 */
	private int numresultados;
	/**
	 * citas and salas are independent lists; this class has no index or key linking an entry in
	 * one to an entry in the other.
	 */
	private List<CitaCovidBean> citas;
	private List<SalaAgendasCovidBean> salas;
	private ParametrosCovidBean parametros;

	//Getters & Setters
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	public int getNumresultados() {
		return numresultados;
	}
	public void setNumresultados(int numresultados) {
		this.numresultados = numresultados;
	}	
	public List<CitaCovidBean> getCitas() {
		return citas;
	}
	public void setCitas(List<CitaCovidBean> citas) {
		this.citas = citas;
	}
	public List<SalaAgendasCovidBean> getSalas() {
		return salas;
	}
	public void setSalas(List<SalaAgendasCovidBean> salas) {
		this.salas = salas;
	}
	public ParametrosCovidBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosCovidBean parametros) {
		this.parametros = parametros;
	}

}
