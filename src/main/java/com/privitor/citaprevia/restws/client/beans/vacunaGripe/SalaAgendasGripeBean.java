/*
 * Groups flu-vaccine agendas under one room, identified by a code and a description, with the
 * agendas held as a JAXB-mapped list of AgendaGripeBean.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SalaAgendasGripeBean implements Serializable {

	private static final long serialVersionUID = 3446311781865099880L;
	private String codsala;
	private String descsala;
	/**
	 * Null until set; the getter hands back the stored list itself, so changes made through it
	 * show up in this bean.
	 */
	private List<AgendaGripeBean> agendas;
	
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
	public List<AgendaGripeBean> getAgendas() {
		return agendas;
	}
	public void setAgendas(List<AgendaGripeBean> agendas) {
		this.agendas = agendas;
	}
}
