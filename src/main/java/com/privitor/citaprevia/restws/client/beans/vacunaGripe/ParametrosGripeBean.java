/*
 * Holds the parameters of a flu-vaccine appointment as plain strings: date, requester, service,
 * clinical unit, agenda, vaccine and dose date. It is a JAXB root element and is nested in both
 * the citation and the cancellation response beans.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ParametrosGripeBean implements Serializable {

	private static final long serialVersionUID = 208344168727465965L;
	
	/**
	 * Dates are kept as strings, not Date, so their format is whatever is stored and nothing in
	 * this class parses or checks it.
	 */
	private String fecha;
	private String peticionario;
	private String prestacion;
	private String uclinica;
	private String agenda;
	private String vacuna;
	private String fechadosis;
	
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getPeticionario() {
		return peticionario;
	}
	public void setPeticionario(String peticionario) {
		this.peticionario = peticionario;
	}
	public String getPrestacion() {
		return prestacion;
	}
	public void setPrestacion(String prestacion) {
		this.prestacion = prestacion;
	}
	public String getUclinica() {
		return uclinica;
	}
	public void setUclinica(String uclinica) {
		this.uclinica = uclinica;
	}
	public String getAgenda() {
		return agenda;
	}
	public void setAgenda(String agenda) {
		this.agenda = agenda;
	}
	public String getVacuna() {
		return vacuna;
	}
	public void setVacuna(String vacuna) {
		this.vacuna = vacuna;
	}
	public String getFechadosis() {
		return fechadosis;
	}
	public void setFechadosis(String fechadosis) {
		this.fechadosis = fechadosis;
	}
}
