/*
 * JAXB root-element, serializable wrapper carrying a list of AgendaCovidBean together with a
 * ParametrosCovidBean, a resultado string and a numresultados count.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListaAgendasCovidBean implements Serializable {

	private static final long serialVersionUID = 2485775854934601241L;

	/**
	 * The getter returns the stored reference, which is null until setAgendas is called.
	 */
	private List<AgendaCovidBean> agendas;
	private ParametrosCovidBean parametros;	
	private String resultado;	
	/**
	 * Set independently of agendas: calling setAgendas with three items leaves numresultados at 0
	 * until setNumresultados is called, so the two can differ.
	 */
	private int numresultados;

	//Getters & Setters
	public List<AgendaCovidBean> getAgendas() {
		return agendas;
	}
	public void setAgendas(List<AgendaCovidBean> agendas) {
		this.agendas = agendas;
	}
	public ParametrosCovidBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosCovidBean parametros) {
		this.parametros = parametros;
	}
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

}
