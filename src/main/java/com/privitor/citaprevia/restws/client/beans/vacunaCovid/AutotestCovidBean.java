/*
 * JAXB root-element, serializable bean for one autotest record: an int idAutotestCovidBean, the
 * cia, telefono1, telefono2, fechaTest and fechaRegistro strings, three boolean flags, an int
 * estadoVacunacion and an origen string. Every accessor is a plain getter or setter with no
 * checks.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AutotestCovidBean implements Serializable{

	private static final long serialVersionUID = -975717371043142742L;

	private int idAutotestCovidBean;
	private String cia,telefono1,telefono2,fechaTest,fechaRegistro;
	/**
	 * All three flags default to false, so an unset flag reads the same as an explicit false.
	 */
	private boolean sintomatologia,necesitaBaja,grupoRiesgo;
	/**
	 * A plain int with no range check; it is 0 until set.
	 */
	private int estadoVacunacion;
	private String origen;
	
	/**
	 * JAXB and other reflective binders need this no-argument constructor; declaring any other
	 * constructor removes the implicit one, so it must stay.
	 */
	public AutotestCovidBean() {
	}

	public int getIdAutotestCovidBean() {
		return idAutotestCovidBean;
	}

	public void setIdAutotestCovidBean(int idAutotestCovidBean) {
		this.idAutotestCovidBean = idAutotestCovidBean;
	}

	public String getCia() {
		return cia;
	}

	public void setCia(String cia) {
		this.cia = cia;
	}

	public String getTelefono1() {
		return telefono1;
	}

	public void setTelefono1(String telefono1) {
		this.telefono1 = telefono1;
	}

	public String getTelefono2() {
		return telefono2;
	}

	public void setTelefono2(String telefono2) {
		this.telefono2 = telefono2;
	}

	public String getFechaTest() {
		return fechaTest;
	}

	public void setFechaTest(String fechaTest) {
		this.fechaTest = fechaTest;
	}

	public boolean isSintomatologia() {
		return sintomatologia;
	}

	public void setSintomatologia(boolean sintomatologia) {
		this.sintomatologia = sintomatologia;
	}

	public int getEstadoVacunacion() {
		return estadoVacunacion;
	}

	public void setEstadoVacunacion(int estadoVacunacion) {
		this.estadoVacunacion = estadoVacunacion;
	}

	public boolean isNecesitaBaja() {
		return necesitaBaja;
	}

	public void setNecesitaBaja(boolean necesitaBaja) {
		this.necesitaBaja = necesitaBaja;
	}

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}

	public String getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(String fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public boolean isGrupoRiesgo() {
		return grupoRiesgo;
	}

	public void setGrupoRiesgo(boolean grupoRiesgo) {
		this.grupoRiesgo = grupoRiesgo;
	}

	/**
	 * Static, so it is not an instance property and JAXB does not map it; it only exposes the
	 * serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
