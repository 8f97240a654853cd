/*
 * Request carrying a cia, a pin, two condition strings and an address, serializable and with no
 * logic beyond getters and setters.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

public class SolicitudTisBean implements Serializable {

	private static final long serialVersionUID = 9132628491579629388L;

	private String cia;
	
	private String pin;
	
	/**
	 * Two free-text conditions with no order or relation enforced between them.
	 */
	private String condicion1;
	
	private String condicion2;
	
	/**
	 * Stored by reference; the address object is shared with whoever passed it in.
	 */
	private DatosDireccionBean direccion;
	
	public String getCia() {
		return cia;
	}

	public void setCia(String cia) {
		this.cia = cia;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getCondicion1() {
		return condicion1;
	}

	public void setCondicion1(String condicion1) {
		this.condicion1 = condicion1;
	}

	public String getCondicion2() {
		return condicion2;
	}

	public void setCondicion2(String condicion2) {
		this.condicion2 = condicion2;
	}

	public DatosDireccionBean getDireccion() {
		return direccion;
	}

	public void setDireccion(DatosDireccionBean direccion) {
		this.direccion = direccion;
	}
	
}
