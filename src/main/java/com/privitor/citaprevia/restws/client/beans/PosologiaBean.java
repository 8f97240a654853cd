/*
 * The serializable dosage of a prescription: a free text, a special-dosage text, start and end
 * dates as strings, and a list of per-day dosages. Getters return the stored objects themselves,
 * so the daily list is shared with the caller.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Dosage of a prescription; the dates are strings as the service sends them.
 */
@XmlRootElement
public class PosologiaBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String texto;
	/**
	 * A separate text from texto. Either one may be null when it is not set.
	 */
	private String textoPosologiaEspecial;
	private String fechaInicio;
	private String fechaFin;
	/**
	 * The reference that was set, not a copy, and null until set.
	 */
	private List<PosologiaDiariaBean> posologiasDiarias;

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getTextoPosologiaEspecial() {
		return textoPosologiaEspecial;
	}

	public void setTextoPosologiaEspecial(String textoPosologiaEspecial) {
		this.textoPosologiaEspecial = textoPosologiaEspecial;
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

	public List<PosologiaDiariaBean> getPosologiasDiarias() {
		return posologiasDiarias;
	}

	public void setPosologiasDiarias(List<PosologiaDiariaBean> posologiasDiarias) {
		this.posologiasDiarias = posologiasDiarias;
	}
}
