/*
 * Extends the inherited authentication data with the fields of an appointment request: agenda
 * code, act, request date, appointment and slot ids, notes, phone, reason, and an operating system
 * name and version. It holds data only and does no checks.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.math.BigInteger;

public class SolicitudPeticionAutenticacion extends AuthDobleUsuarioBean {

	private static final long serialVersionUID = -5335131699139722025L;

	private String cite;

	private String acto;
	
	private String codAgenda;
	
	private String fSolicitud;
	
	private String idCita;
	
	/**
	 * BigInteger, so slot ids beyond the long range are held without overflow; null until set.
	 */
	private BigInteger idTramo;
	
	private String observaciones;
	
	private String sistemaOperativo;
	
	private String versionSO;
	
	private String telefono;
	
	private String motivoCita;
	
	public String getCodAgenda() {
		return codAgenda;
	}

	public void setCodAgenda(String codAgenda) {
		this.codAgenda = codAgenda;
	}

	public String getActo() {
		return acto;
	}

	public void setActo(String acto) {
		this.acto = acto;
	}

	/**
	 * Accessor names keep the lowercase f after get, so JavaBeans introspection derives the
	 * property name fSolicitud. Renaming to getFSolicitud would yield FSolicitud, since a name
	 * with two leading capitals is left as it is.
	 */
	public String getfSolicitud() {
		return fSolicitud;
	}

	public void setfSolicitud(String fSolicitud) {
		this.fSolicitud = fSolicitud;
	}

	public String getSistemaOperativo() {
		return sistemaOperativo;
	}

	public void setSistemaOperativo(String sistemaOperativo) {
		this.sistemaOperativo = sistemaOperativo;
	}

	public String getVersionSO() {
		return versionSO;
	}

	public void setVersionSO(String versionSO) {
		this.versionSO = versionSO;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getIdCita() {
		return idCita;
	}

	public void setIdCita(String idCita) {
		this.idCita = idCita;
	}

	public String getCite() {
		return cite;
	}

	public void setCite(String cite) {
		this.cite = cite;
	}

	public void setIdTramo(BigInteger idTramo) {
		this.idTramo = idTramo;
	}

	public BigInteger getIdTramo() {
		return idTramo;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getMotivoCita() {
		return motivoCita;
	}

	public void setMotivoCita(String motivoCita) {
		this.motivoCita = motivoCita;
	}

}
