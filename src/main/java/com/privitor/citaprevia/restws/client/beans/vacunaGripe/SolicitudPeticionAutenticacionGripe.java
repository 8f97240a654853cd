/*
 * Request bean taken by every flu-vaccine call of the client interface, adding appointment fields
 * to the authentication data inherited from AuthDobleUsuarioBean. The same fields serve listing
 * agendas, finding slots, booking and cancelling, so one instance can be built once and passed to
 * a sequence of those calls.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SolicitudPeticionAutenticacionGripe extends AuthDobleUsuarioBean {

	private static final long serialVersionUID = -4612572801440686300L;
	
	private String fecha;
	private String vacuna;
	private String prestacion;
	private String uba;
	private String uclinica;
	private String agenda;
	/**
	 * Compared with ParametrosGripeBean, this request has no peticionario field but adds uba and
	 * iddosis; all values are strings and none is checked here.
	 */
	private String fechadosis;
	private String iddosis;
	
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getVacuna() {
		return vacuna;
	}
	public void setVacuna(String vacuna) {
		this.vacuna = vacuna;
	}
	public String getPrestacion() {
		return prestacion;
	}
	public void setPrestacion(String prestacion) {
		this.prestacion = prestacion;
	}
	public String getUba() {
		return uba;
	}
	public void setUba(String uba) {
		this.uba = uba;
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
	public String getFechadosis() {
		return fechadosis;
	}
	public void setFechadosis(String fechadosis) {
		this.fechadosis = fechadosis;
	}
	public String getIddosis() {
		return iddosis;
	}
	public void setIddosis(String iddosis) {
		this.iddosis = iddosis;
	}
}
