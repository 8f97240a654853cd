/*
 * Carries a health centre's identifying and contact data as six strings, each with a plain getter
 * and setter and no checks. UsuarioBean holds one as the patient's centre.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Health centre of a patient or an agenda.
 */
@XmlRootElement
public class CentroSaludBean implements Serializable {

	/**
	 * Kept fixed, so serialized instances stay compatible as long as this value does not change.
	 */
	private static final long serialVersionUID = 1L;

	private String codigo;
	private String nombre;
	private String direccion;
	/**
	 * The postal code is kept as text, so leading zeros survive.
	 */
	private String cp;
	private String municipio;
	/**
	 * The switchboard phone is stored as received, with no format check.
	 */
	private String telCentralita;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getTelCentralita() {
		return telCentralita;
	}

	public void setTelCentralita(String telCentralita) {
		this.telCentralita = telCentralita;
	}
}
