/*
 * The patient record exchanged with the service: identifiers, birth date, name, sex and mobile as
 * strings, plus the health centre and the list of professionals. Each field has a plain getter and
 * setter with no validation. The centre and the list are held by reference, and any field left
 * unset is null in the body.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Patient data as the service returns it; also sent with only cia set as a request body.
 */
@XmlRootElement
public class UsuarioBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The patient key. It is the one field a request body built from this bean fills in.
	 */
	private String cia;
	private String nif;
	/**
	 * The birth date stays text, so no date parsing can fail here.
	 */
	private String fnac;
	private String nombre;
	private String sexo;
	private String movil;
	private CentroSaludBean centro;
	/**
	 * Null until set. The list is stored as given.
	 */
	private List<ProfesionalBean> profesionales;

	public String getCia() {
		return cia;
	}

	public void setCia(String cia) {
		this.cia = cia;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getFnac() {
		return fnac;
	}

	public void setFnac(String fnac) {
		this.fnac = fnac;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getMovil() {
		return movil;
	}

	public void setMovil(String movil) {
		this.movil = movil;
	}

	public CentroSaludBean getCentro() {
		return centro;
	}

	public void setCentro(CentroSaludBean centro) {
		this.centro = centro;
	}

	public List<ProfesionalBean> getProfesionales() {
		return profesionales;
	}

	public void setProfesionales(List<ProfesionalBean> profesionales) {
		this.profesionales = profesionales;
	}
}
