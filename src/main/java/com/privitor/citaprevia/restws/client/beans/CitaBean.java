package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CitaBean implements Serializable {

	private static final long serialVersionUID = -7311363733223466627L;
	private String idCita;
	/**
	 * fecha is a mutable Date, and getFecha returns the stored instance. Calling setTime on the
	 * result changes this bean.
	 */
	private Date fecha;
	private String idActo; 
	private String idSituacion; 
	private String recurso; 
	private String nombreAgenda;
	private String idAgenda;
	/**
	 * Serializing a CitaBean also serializes profesional, so any ProfesionalBean set here must be
	 * Serializable.
	 */
	private ProfesionalBean profesional;
	private String iapp;
	/** Indicador de si la cita es citable */
	private boolean citable;
	/** Indicador de que la cita es pasada */
	private boolean pasada;
	/** Prefijo de urls o links externos */
	private String urlPrefix;
	/** Url o link externo en crudo */
	private String rawUrl;
	/** Videocita */
	private String vCLink;
	/** Indicacion de si hay o no link de videollamada disponible */
	private boolean isAvailable;
	
	/**
	 * rawUrl and urlPrefix are stored separately. This bean never joins them.
	 */
	public String getRawUrl() {
		return rawUrl;
	}

	public void setRawUrl(String rawUrl) {
		this.rawUrl = rawUrl;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	/**
	 * Named getIsAvailable rather than isAvailable. JavaBeans introspection therefore exposes the
	 * property as "isAvailable", and renaming the method changes the bound name.
	 */
	public boolean getIsAvailable() {
		return isAvailable;
	}

	public void setIsAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	/**
	 * @return the vcLink
	 */
	public String getVCLink() {
		// getVCLink yields the property name "VCLink", because introspection keeps the capitals
		// when the first two letters are uppercase. The field vCLink and the setter parameter
		// vcLink do not affect that name.
		return vCLink;
	}

	/**
	 * @param vcLink the vcLink to set
	 */
	public void setVCLink(String vcLink) {
		this.vCLink = vcLink;
	}



	/**
	 * @return the idCita
	 */
	public String getIdCita() {
		return idCita;
	}

	/**
	 * @param idCita the idCita to set
	 */
	public void setIdCita(String idCita) {
		this.idCita = idCita;
	}

	/**
	 * @return the fecha
	 */
	public Date getFecha() {
		return fecha;
	}

	/**
	 * @param fecha the fecha to set
	 */
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * @return the idActo
	 */
	public String getIdActo() {
		return idActo;
	}

	/**
	 * @param idActo the idActo to set
	 */
	public void setIdActo(String idActo) {
		this.idActo = idActo;
	}

	/**
	 * @return the idSituacion
	 */
	public String getIdSituacion() {
		return idSituacion;
	}

	/**
	 * @param idSituacion the idSituacion to set
	 */
	public void setIdSituacion(String idSituacion) {
		this.idSituacion = idSituacion;
	}

	/**
	 * @return the recurso
	 */
	public String getRecurso() {
		return recurso;
	}

	/**
	 * @param recurso the recurso to set
	 */
	public void setRecurso(String recurso) {
		this.recurso = recurso;
	}

	/**
	 * @return the nombreAgenda
	 */
	public String getNombreAgenda() {
		return nombreAgenda;
	}

	/**
	 * @param nombreAgenda the nombreAgenda to set
	 */
	public void setNombreAgenda(String nombreAgenda) {
		this.nombreAgenda = nombreAgenda;
	}

	/**
	 * @return the idAgenda
	 */
	public String getIdAgenda() {
		return idAgenda;
	}

	/**
	 * @param idAgenda the idAgenda to set
	 */
	public void setIdAgenda(String idAgenda) {
		this.idAgenda = idAgenda;
	}

	
	/**
	 * @return the profesional
	 */
	public ProfesionalBean getProfesional() {
		return profesional;
	}

	/**
	 * @param profesional the profesional to set
	 */
	public void setProfesional(ProfesionalBean profesional) {
		this.profesional = profesional;
	}

	public String getIapp() {
		return iapp;
	}

	public void setIapp(String iapp) {
		this.iapp = iapp;
	}

	/**
	 * isCitable and isPasada expose the properties "citable" and "pasada". Both read false when
	 * never set.
	 */
	public boolean isCitable() {
		return citable;
	}

	public void setCitable(boolean citable) {
		this.citable = citable;
	}

	public boolean isPasada() {
		return pasada;
	}

	public void setPasada(boolean pasada) {
		this.pasada = pasada;
	}
	
}
