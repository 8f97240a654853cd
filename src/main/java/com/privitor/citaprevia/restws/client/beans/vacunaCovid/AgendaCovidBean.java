/*
 * JAXB root-element, serializable bean describing one agenda as fifteen String fields:
 * id/description pairs (idagenda/descagenda, iduba/descuba, iduc/descuc), tipoVacunacion and
 * ubicacion, five centro fields and the diaprimerhueco/horaprimerhueco pair. ListaAgendasCovidBean
 * and ListaCitasAgendasCovidBean use it as the element type of their agendas lists, so it is
 * marshalled nested inside them as well as on its own. No accessor derives or checks a value; each
 * reads back what was last set.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB marshals it under the default root name agendaCovidBean; the public getter/setter pairs,
 * not the private fields, define its child elements, so removing a pair drops that element.
 */
@XmlRootElement 
public class AgendaCovidBean implements Serializable {

	private static final long serialVersionUID = -6685532637377575910L;
	
	/**
	 * Each id field has its matching desc field; the setters are independent, so changing an id
	 * leaves its description as it was.
	 */
	private String idagenda;
	private String descagenda;
	private String iduba;
	private String descuba;
	private String iduc;
	private String descuc;
	private String tipoVacunacion;
	private String ubicacion;
	private String centro;
	private String dircentro;
	private String telcentro;
	/**
	 * Stored separately from dircentro and muncentro and never built from them, so the three can
	 * disagree.
	 */
	private String dircompletacentro;
	private String muncentro;
	/**
	 * Two separate Strings; nothing combines or validates them, so one may be set without the
	 * other.
	 */
	private String diaprimerhueco;
	private String horaprimerhueco;

	//Getters & Setters
	public String getIdagenda() {
		return idagenda;
	}
	public void setIdagenda(String idagenda) {
		this.idagenda = idagenda;
	}
	public String getDescagenda() {
		return descagenda;
	}
	public void setDescagenda(String descagenda) {
		this.descagenda = descagenda;
	}
	public String getIduba() {
		return iduba;
	}
	public void setIduba(String iduba) {
		this.iduba = iduba;
	}
	public String getDescuba() {
		return descuba;
	}
	public void setDescuba(String descuba) {
		this.descuba = descuba;
	}
	public String getIduc() {
		return iduc;
	}
	public void setIduc(String iduc) {
		this.iduc = iduc;
	}
	public String getDescuc() {
		return descuc;
	}
	public void setDescuc(String descuc) {
		this.descuc = descuc;
	}
	public String getTipoVacunacion() {
		return tipoVacunacion;
	}
	public void setTipoVacunacion(String tipoVacunacion) {
		this.tipoVacunacion = tipoVacunacion;
	}
	public String getUbicacion() {
		return ubicacion;
	}
	public void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
	}
	public String getCentro() {
		return centro;
	}
	public void setCentro(String centro) {
		this.centro = centro;
	}
	public String getDircentro() {
		return dircentro;
	}
	public void setDircentro(String dircentro) {
		this.dircentro = dircentro;
	}
	public String getTelcentro() {
		return telcentro;
	}
	public void setTelcentro(String telcentro) {
		this.telcentro = telcentro;
	}
	public String getMuncentro() {
		return muncentro;
	}
	public void setMuncentro(String muncentro) {
		this.muncentro = muncentro;
	}
	public String getDircompletacentro() {
		return dircompletacentro;
	}
	public void setDircompletacentro(String dircompletacentro) {
		this.dircompletacentro = dircompletacentro;
	}
	public String getDiaprimerhueco() {
		return diaprimerhueco;
	}
	public void setDiaprimerhueco(String diaprimerhueco) {
		this.diaprimerhueco = diaprimerhueco;
	}
	public String getHoraprimerhueco() {
		return horaprimerhueco;
	}
	public void setHoraprimerhueco(String horaprimerhueco) {
		this.horaprimerhueco = horaprimerhueco;
	}

}
