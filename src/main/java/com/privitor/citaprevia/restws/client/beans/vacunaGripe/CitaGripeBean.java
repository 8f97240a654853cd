/*
 * Holds one cita record. It has an idcita, a text fecha plus a separate Date, and cod/desc pairs
 * for the agenda, its responsable, uba, uclinica, prestacion and vaccine type. It also has a sala,
 * free-text observaciones, centre contact fields and five boolean status flags.
 * ListaCitasGripeBean, ListaCitasAgendasGripeBean and ListaCitasSalasAgendasGripeBean carry lists
 * of it. Nothing is computed: JAXB or callers fill each property through its setter, and every
 * value reads back unchanged.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CitaGripeBean implements Serializable {

	/**
	 * Kept fixed so that serialized records stay readable after field changes; changing it makes
	 * older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -5009896445634734053L;
	
	/**
	 * A String like the other codes, so ids must be compared with equals rather than ==.
	 */
	private String idcita;
	/**
	 * fecha (text) and fechaDate (Date) are independent, and setting one leaves the other as it
	 * was. Code that sorts or formats by date must know which one the producer filled.
	 */
	private String fecha;
	private String codagenda;
	private String descagenda;
	/**
	 * Each cod/desc pair below is set with two separate calls. Nothing ties a description to its
	 * code, so both should be updated together.
	 */
	private String codresponsableagenda;
	private String descresponsableagenda;
	private String coduba;
	private String descuba;
	private String coduclinica;
	private String descuclinica;
	private String codprestacion;
	private String descprestacion;
	private String sala;
	private String codtipovacuna;
	private String desctipovacuna;
	/**
	 * Free text that may be null or empty, passed through unchanged.
	 */
	private String observaciones;
	/**
	 * The five flags are independent primitives that default to false. Nothing here stops several
	 * being true at once, or all being false, so a caller deciding a single state must choose
	 * which flag wins. For example, a record with pendiente and anulada both true is accepted as
	 * it is.
	 */
	private boolean pendiente;
	private boolean ejecutada;
	private boolean capturada;
	private boolean anulada;
	private boolean realizada;
	private String centro;
	private String dircentro;
	private String telcentro;
	private String muncentro;
	/**
	 * Not built from dircentro and muncentro; each of these is stored exactly as given.
	 */
	private String dircompletacentro;
	/**
	 * getFechaDate returns the stored Date itself, and Date is mutable, so calling setTime on the
	 * result changes this record.
	 */
	private Date fechaDate;
		
	public String getIdcita() {
		return idcita;
	}
	public void setIdcita(String idcita) {
		this.idcita = idcita;
	}
	public String getFecha() {
		return fecha;
	}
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
	 * The flag getters use the is prefix, which JAXB and JavaBeans accept for boolean properties,
	 * so the mapped property names are anulada, capturada, realizada, pendiente and ejecutada.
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
	public void setFechaDate(Date fechaDate) {
		this.fechaDate = fechaDate;
	}
	
}
