/*
 * Extends AuthDobleUsuarioBean with the values for a call: fecha, vacuna, prestacion, the uba,
 * uclinica and agenda codes, three fechadosis/iddosis pairs (one per dose) and a
 * RegistroVacunasBean. It repeats most of ParametrosCovidBean's fields, lacks peticionario and
 * adds uba and the iddosis values. No conversion exists between the two classes, so a caller
 * copies the values field by field. Every value except registroVacunas is a String, and nothing
 * here validates them.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import beans.RegistroVacunasBean;

import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SolicitudPeticionAutenticacionCovid extends AuthDobleUsuarioBean {

	/**
	 * Kept fixed so that streams written before a field change still read back; changing it makes
	 * those fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2117177227239910136L;
	private String fecha;
	private String vacuna;
	private String prestacion;
	private String uba;
	private String uclinica;
	private String agenda;
	/**
	 * fechadosisN and iddosisN for the same N belong together by position only. Nothing checks
	 * that both or neither are set, or that the dates run in order.
	 */
	private String fechadosis1;
	private String fechadosis2;
	private String fechadosis3;
	private String iddosis1;
	private String iddosis2;
	private String iddosis3;
	/**
	 * Held by reference, and the getter returns that same object, so changes made through it show
	 * in this request.
	 */
	private RegistroVacunasBean registroVacunas;
	
	public RegistroVacunasBean getRegistroVacunas() {
		return registroVacunas;
	}
	public void setRegistroVacunas(RegistroVacunasBean registroVacunas) {
		this.registroVacunas = registroVacunas;
	}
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
	public String getFechadosis1() {
		return fechadosis1;
	}
	public void setFechadosis1(String fechadosis1) {
		this.fechadosis1 = fechadosis1;
	}
	public String getFechadosis2() {
		return fechadosis2;
	}
	public void setFechadosis2(String fechadosis2) {
		this.fechadosis2 = fechadosis2;
	}
	public String getFechadosis3() {
		return fechadosis3;
	}
	public void setFechadosis3(String fechadosis3) {
		this.fechadosis3 = fechadosis3;
	}
	public String getIddosis1() {
		return iddosis1;
	}
	public void setIddosis1(String iddosis1) {
		this.iddosis1 = iddosis1;
	}
	public String getIddosis2() {
		return iddosis2;
	}
	public void setIddosis2(String iddosis2) {
		this.iddosis2 = iddosis2;
	}
	public String getIddosis3() {
		return iddosis3;
	}
	public void setIddosis3(String iddosis3) {
		this.iddosis3 = iddosis3;
	}
	
}
