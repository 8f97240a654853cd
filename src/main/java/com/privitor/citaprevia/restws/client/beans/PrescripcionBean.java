/*
 * Holds one prescription as plain data: a code, its dosage entries, start and end dates as text,
 * the prescription kind and several yes/no flags. It does no parsing or checking of its own.
 * Callers fill it through the setters and read it back through the getters, and it can be passed
 * through Java serialization.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;

public class PrescripcionBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled; changing it
	 * makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 2481713887372697938L;

	private String nomenclator;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through the
	 * getter; null until set.
	 */
	private List<PosologiaBean> posologias;
	/**
	 * Dates here are raw strings with no format enforced, so any comparison or parsing is up to
	 * the caller.
	 */
	private String fechaInicio;
	private String fechaFin;
	
	private String tipoPrescripcion;
	private String formato;
	private String descTratamientoLibre;
	private String consejo;
	
	private String fechaPrescripcion;
	/**
	 * These four flags are independent booleans that start false; nothing here stops more than one
	 * being true at once.
	 */
	private boolean aguda;
	private boolean cronica;
	private boolean ademanda;
	private boolean tratamientoLibre;
	
	public String getNomenclator() {
		return nomenclator;
	}
	public void setNomenclator(String nomenclator) {
		this.nomenclator = nomenclator;
	}
	public List<PosologiaBean> getPosologias() {
		return posologias;
	}
	public void setPosologias(List<PosologiaBean> posologias) {
		this.posologias = posologias;
	}
	public String getFechaInicio() {
		return fechaInicio;
	}
	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	public String getFechaFin() {
		return fechaFin;
	}
	public void setFechaFin(String fechaFin) {
		this.fechaFin = fechaFin;
	}
	public String getTipoPrescripcion() {
		return tipoPrescripcion;
	}
	public void setTipoPrescripcion(String tipoPrescripcion) {
		this.tipoPrescripcion = tipoPrescripcion;
	}
	public String getFormato() {
		return formato;
	}
	public void setFormato(String formato) {
		this.formato = formato;
	}
	public String getDescTratamientoLibre() {
		return descTratamientoLibre;
	}
	public void setDescTratamientoLibre(String descTratamientoLibre) {
		this.descTratamientoLibre = descTratamientoLibre;
	}
	public String getConsejo() {
		return consejo;
	}
	public void setConsejo(String consejo) {
		this.consejo = consejo;
	}
	public String getFechaPrescripcion() {
		return fechaPrescripcion;
	}
	public void setFechaPrescripcion(String fechaPrescripcion) {
		this.fechaPrescripcion = fechaPrescripcion;
	}
	public boolean isAguda() {
		return aguda;
	}
	public void setAguda(boolean aguda) {
		this.aguda = aguda;
	}
	public boolean isCronica() {
		return cronica;
	}
	public void setCronica(boolean cronica) {
		this.cronica = cronica;
	}
	public boolean isAdemanda() {
		return ademanda;
	}
	public void setAdemanda(boolean ademanda) {
		this.ademanda = ademanda;
	}
	public boolean isTratamientoLibre() {
		return tratamientoLibre;
	}
	public void setTratamientoLibre(boolean tratamientoLibre) {
		this.tratamientoLibre = tratamientoLibre;
	}
	
}
