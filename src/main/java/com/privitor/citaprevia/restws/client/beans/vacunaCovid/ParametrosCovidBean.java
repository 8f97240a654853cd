/*
 * Groups the request values that RespuestaAnulacionVacunaCovidBean and
 * RespuestaCitacionVacunaCovidBean carry in their parametros field. Every field is a String, the
 * dates included, so no parsing or format checking happens here and producers and readers must
 * agree on the text format. It is Serializable so it can travel inside those replies.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ParametrosCovidBean implements Serializable{

	
	/**
	 * Kept fixed so that serialized copies stay readable; changing it makes older streams fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 6645479290914807569L;
	
	/**
	 * Unset fields stay null, and JAXB by default leaves null properties out of the XML it writes.
	 */
	private String fecha;
	private String peticionario;
	private String prestacion;
	private String uclinica;
	private String agenda;
	private String vacuna;
	/**
	 * The three dose dates are independent strings. Nothing here enforces their order, or requires
	 * an earlier one to be set before a later one.
	 */
	private String fechadosis1;
	private String fechadosis2;
	private String fechadosis3;
	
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
	
}
