package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Bean con los datos necesarios para solicitar la anulacion de cita.
 */
@XmlRootElement
public class AnulacionCitaBean implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -7024469983661928362L;

	/** Identificador del usuario */
	private String iapp;
	/** Identificador de la cita a anular */
    private String idcita;
    /**
     * cia, iapp and pin repeat the fields of AuthUsuarioBean, but this class does not extend it.
     */
    private String cia;
    /** CITE de la cita a anular */
    private String cite;
    /** Pin del usuario */
    private String pin;
    
	
    /**
     * Nothing here checks that idcita or cite is set. Null values pass through unchanged to
     * whatever consumes the bean.
     */
    public String getIapp() {
		return iapp;
	}
	public void setIapp(String iapp) {
		this.iapp = iapp;
	}
	public String getCia() {
		return cia;
	}
	public void setCia(String cia) {
		this.cia = cia;
	}
	public String getIdcita() {
		return idcita;
	}
	public void setIdcita(String idcita) {
		this.idcita = idcita;
	}
	public String getCite() {
		return cite;
	}
	public void setCite(String cite) {
		this.cite = cite;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
}
