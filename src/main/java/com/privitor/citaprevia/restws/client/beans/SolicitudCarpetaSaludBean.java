/*
 * Request payload bundling an AuthDobleUsuarioBean, a numicu value and a centre, plus optional
 * fields for fetching a report, exposed as a JAXB root element. It only stores values; the caller
 * decides which fields to fill.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SolicitudCarpetaSaludBean implements Serializable {

	private static final long serialVersionUID = 7368355100346852752L;

	/**
	 * Nested credential object kept by reference; null until the caller sets it.
	 */
	private AuthDobleUsuarioBean authDoble;
	
	private String numicu;

	private String centro;

	//		campos para obtención de informes
	private String tipoSistInf;
	/**
	 * These report fields default to null, and nothing here checks that they are filled together.
	 */
	private String idInforme;
	private String subtipo;
	private String seccionInformes;
	
	/**
	 * Independent of the report fields and stored as given.
	 */
	private String tipoConsulta;

	public AuthDobleUsuarioBean getAuthDoble() {
		return authDoble;
	}

	public void setAuthDoble(AuthDobleUsuarioBean authDoble) {
		this.authDoble = authDoble;
	}

	public String getNumicu() {
		return numicu;
	}

	public void setNumicu(String numicu) {
		this.numicu = numicu;
	}

	public String getCentro() {
		return centro;
	}

	public void setCentro(String centro) {
		this.centro = centro;
	}

	public String getTipoSistInf() {
		return tipoSistInf;
	}

	public void setTipoSistInf(String tipoSistInf) {
		this.tipoSistInf = tipoSistInf;
	}

	public String getIdInforme() {
		return idInforme;
	}

	public void setIdInforme(String idInforme) {
		this.idInforme = idInforme;
	}

	public String getSubtipo() {
		return subtipo;
	}

	public void setSubtipo(String subtipo) {
		this.subtipo = subtipo;
	}

	public String getSeccionInformes() {
		return seccionInformes;
	}

	public void setSeccionInformes(String seccionInformes) {
		this.seccionInformes = seccionInformes;
	}

	public String getTipoConsulta() {
		return tipoConsulta;
	}

	public void setTipoConsulta(String tipoConsulta) {
		this.tipoConsulta = tipoConsulta;
	}

}
