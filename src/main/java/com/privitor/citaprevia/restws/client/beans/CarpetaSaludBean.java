package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CarpetaSaludBean implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized with the previous value.
	 */
	private static final long serialVersionUID = -1527800531386157057L;

	/** Resultado del acceso a Carpeta de Salud */
	private String resultado;
	/** Descripcion del resultado del acceso a Carpeta de Salud */
	private String descres;
	/** Identificador del usuario */
	private String iapp;

	/** UsuarioBean con los datos personales del usuario */
	private UsuarioBean usuario;
	/** Array de informes de historia clinica del usuario */
	private List<DetalleInformeHistoriaClinicaBean> informes;
	/** Detalle individual de un informe de historia clinica */
	private DetalleInformeHistoriaClinicaBean detalleInforme;
	/** Array de eventos de historia clinica del usuario */
	private List<EventoHCBean> historiaClinica;
	/** Estado del acceso a Carpeta de Salud */
	private int estadoAcceso;
	
	
	//getters y setters

	/**
	 * @return the resultado
	 */
	public String getResultado() {
		// resultado is a String here, while estadoAcceso is an int that reads 0 when never set.
		// The two are set independently, and nothing keeps them consistent.
		return resultado;
	}

	/**
	 * @param resultado the resultado to set
	 */
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	/**
	 * @return the descres
	 */
	public String getDescres() {
		return descres;
	}

	/**
	 * @param descres the descres to set
	 */
	public void setDescres(String descres) {
		this.descres = descres;
	}

	/**
	 * @return the iapp
	 */
	public String getIapp() {
		return iapp;
	}

	/**
	 * @param iapp the iapp to set
	 */
	public void setIapp(String iapp) {
		this.iapp = iapp;
	}

	/**
	 * @return the usuario
	 */
	public UsuarioBean getUsuario() {
		return usuario;
	}

	/**
	 * @param usuario the usuario to set
	 */
	public void setUsuario(UsuarioBean usuario) {
		this.usuario = usuario;
	}

	/**
	 * @return the informes
	 */
	public List<DetalleInformeHistoriaClinicaBean> getInformes() {
		// informes is returned as stored, so edits through the returned list change this bean.
		return informes;
	}

	/**
	 * @param informes the informes to set
	 */
	public void setInformes(List<DetalleInformeHistoriaClinicaBean> informes) {
		this.informes = informes;
	}

	/**
	 * @return the detalleInforme
	 */
	public DetalleInformeHistoriaClinicaBean getDetalleInforme() {
		// detalleInforme is held apart from informes. Setting it neither adds it to the list nor
		// requires it to be one of its entries.
		return detalleInforme;
	}

	/**
	 * @param detalleInforme the detalleInforme to set
	 */
	public void setDetalleInforme(DetalleInformeHistoriaClinicaBean detalleInforme) {
		this.detalleInforme = detalleInforme;
	}


	/**
	 * @return the historiaClinica
	 */
	public List<EventoHCBean> getHistoriaClinica() {
		// historiaClinica is null until set. Callers iterating it must handle null.
		return historiaClinica;
	}

	/**
	 * @param historiaClinica the historiaClinica to set
	 */
	public void setHistoriaClinica(List<EventoHCBean> historiaClinica) {
		this.historiaClinica = historiaClinica;
	}

	/**
	 * @return the estadoAcceso
	 */
	public int getEstadoAcceso() {
		return estadoAcceso;
	}

	/**
	 * @param estadoAcceso the estadoAcceso to set
	 */
	public void setEstadoAcceso(int estadoAcceso) {
		this.estadoAcceso = estadoAcceso;
	}
	


}
