/*
 * Pairs one codsala/descsala pair with the list of AgendaCovidBean entries under it, as a plain
 * holder for JAXB and Java serialization.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SalaAgendasCovidBean implements Serializable {

	private static final long serialVersionUID = 7806097783787847709L;
	
	private String codsala;
	private String descsala;
	/**
	 * Null until set, not empty. getAgendas returns the stored list itself, so adding to it
	 * changes this bean.
	 */
	private List<AgendaCovidBean> agendas;
	public String getCodsala() {
		return codsala;
	}
	public void setCodsala(String codsala) {
		this.codsala = codsala;
	}
	public String getDescsala() {
		return descsala;
	}
	public void setDescsala(String descsala) {
		this.descsala = descsala;
	}
	public List<AgendaCovidBean> getAgendas() {
		return agendas;
	}
	public void setAgendas(List<AgendaCovidBean> agendas) {
		this.agendas = agendas;
	}

}
