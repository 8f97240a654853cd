/*
 * JAXB root-element, serializable bean for one cita: fifteen String fields of idcita, fecha, sala
 * and cod/desc pairs for agenda, responsableagenda, uclinica, uba, prestacion and tipovacuna, six
 * boolean flags, observaciones, five centro fields and a java.util.Date fechaDate.
 * ListaCitasCovidBean, ListaCitasAgendasCovidBean and ListaCitasSalasAgendasCovidBean use it as
 * the element type of their citas lists, so its properties are marshalled nested inside them. No
 * method derives one field from another; each value is exactly what was last set.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement 
public class CitaCovidBean implements Serializable {

	private static final long serialVersionUID = 4907333841548052679L;
	
	/**
	 * Codes and descriptions come in cod/desc pairs, such as codagenda with descagenda; the
	 * setters are independent, so updating a code leaves its description unchanged until that is
	 * set too.
	 */
	private String idcita, fecha, codagenda, descagenda, codresponsableagenda, descresponsableagenda, 
		coduclinica, descuclinica, coduba, descuba, codprestacion, descprestacion, sala, codtipovacuna, desctipovacuna;
	/**
	 * Six independent flags defaulting to false; nothing in this class rules out combinations such
	 * as anulada and realizada both true, so any rule between them lives outside it.
	 */
	private boolean anulada, capturada, realizada, pendiente, ejecutada, tieneCitasVacunacionCovid;
	private String observaciones;
	/**
	 * dircompletacentro is stored separately from dircentro and muncentro and is not built from
	 * them.
	 */
	private String centro, dircentro, telcentro,muncentro,dircompletacentro;
	/**
	 * Kept apart from the String fecha; setting one never updates the other, so they can disagree.
	 * JAXB marshals a Date as an xsd:dateTime value.
	 */
	private Date fechaDate;
	
	//Getters & Setters
	public String getIdcita() {
		return idcita;
	}
	public void setIdcita(String idcita) {
		this.idcita = idcita;
	}
	public String getFecha() {
		return fecha;
	}
	/**
	 * fecha is a free String: no format is enforced and it is never parsed into fechaDate.
	 */
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getCodagenda() {
		return codagenda;
	}
	public void setCodagenda(String codagenda) {
		this.codagenda = codagenda;
	}
	public String getDescagenda() {
		return descagenda;
	}
	public void setDescagenda(String descagenda) {
		this.descagenda = descagenda;
	}
	public String getCodresponsableagenda() {
		return codresponsableagenda;
	}
	public void setCodresponsableagenda(String codresponsableagenda) {
		this.codresponsableagenda = codresponsableagenda;
	}
	public String getDescresponsableagenda() {
		return descresponsableagenda;
	}
	public void setDescresponsableagenda(String descresponsableagenda) {
		this.descresponsableagenda = descresponsableagenda;
	}
	public String getCoduclinica() {
		return coduclinica;
	}
	public void setCoduclinica(String coduclinica) {
		this.coduclinica = coduclinica;
	}
	public String getDescuclinica() {
		return descuclinica;
	}
	public void setDescuclinica(String descuclinica) {
		this.descuclinica = descuclinica;
	}
	public String getCoduba() {
		return coduba;
	}
	public void setCoduba(String coduba) {
		this.coduba = coduba;
	}
	public String getDescuba() {
		return descuba;
	}
	public void setDescuba(String descuba) {
		this.descuba = descuba;
	}
	public String getCodprestacion() {
		return codprestacion;
	}
	public void setCodprestacion(String codprestacion) {
		this.codprestacion = codprestacion;
	}
	public String getDescprestacion() {
		return descprestacion;
	}
	public void setDescprestacion(String descprestacion) {
		this.descprestacion = descprestacion;
	}
	public String getSala() {
		return sala;
	}
	public void setSala(String sala) {
		this.sala = sala;
	}
	public String getCodtipovacuna() {
		return codtipovacuna;
	}
	public void setCodtipovacuna(String codtipovacuna) {
		this.codtipovacuna = codtipovacuna;
	}
	public String getDesctipovacuna() {
		return desctipovacuna;
	}
	public void setDesctipovacuna(String desctipovacuna) {
		this.desctipovacuna = desctipovacuna;
	}
	/**
	 * The is prefix is accepted for bean properties only on primitive boolean; every flag here is
	 * primitive, so each of these getters maps to a property.
	 */
	public boolean isAnulada() {
		return anulada;
	}
	public void setAnulada(boolean anulada) {
		this.anulada = anulada;
	}
	public boolean isCapturada() {
		return capturada;
	}
	public void setCapturada(boolean capturada) {
		this.capturada = capturada;
	}
	public boolean isRealizada() {
		return realizada;
	}
	public void setRealizada(boolean realizada) {
		this.realizada = realizada;
	}
	public String getObservaciones() {
		return observaciones;
	}
	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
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
	public boolean isPendiente() {
		return pendiente;
	}
	public void setPendiente(boolean pendiente) {
		this.pendiente = pendiente;
	}
	public boolean isEjecutada() {
		return ejecutada;
	}
	public void setEjecutada(boolean ejecutada) {
		this.ejecutada = ejecutada;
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
	public Date getFechaDate() {
		return fechaDate;
	}
	/**
	 * Stores the caller's mutable Date instance, so changing that Date later also changes this
	 * bean's fechaDate.
	 */
	public void setFechaDate(Date fechaDate) {
		this.fechaDate = fechaDate;
	}
	public boolean isTieneCitasVacunacionCovid() {
		return tieneCitasVacunacionCovid;
	}
	public void setTieneCitasVacunacionCovid(boolean tieneCitasVacunacionCovid) {
		this.tieneCitasVacunacionCovid = tieneCitasVacunacionCovid;
	}

}
