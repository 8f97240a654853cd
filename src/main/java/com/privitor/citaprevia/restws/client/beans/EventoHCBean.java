/*
 * One clinical-history entry as the service sends it: a type code, a description, start and
 * discharge dates and a state. All are strings with no parsing or checks.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One event of the primary-care clinical history; tipoEvento is EV_DIAG_ABI, EV_DIAG_CER, EV_ALERG or EV_VACUN.
 */
@XmlRootElement
public class EventoHCBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here ties this to the listed type codes, and any string set is kept.
	 */
	private String tipoEvento;
	private String descripcion;
	private String fechaInicio;
	/**
	 * Like fechaInicio, this is kept as the service's text. Nothing here compares the two dates or
	 * requires either one to be present.
	 */
	private String fechaAlta;
	private String estado;

	public String getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public String getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(String fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
