package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

/**
 * aceptacion is a primitive int, so a bean whose setter was never called reports 0 rather than
 * null.
 */
public class AceptacionUserUDPBean implements Serializable {

	private static final long serialVersionUID = 560205908235578026L;

	private String cia;
	private int aceptacion;

	
	/**
	 * @return the cia
	 */
	public String getCia() {
		return cia;
	}
	/**
	 * @param cia the cia to set
	 */
	public void setCia(String cia) {
		this.cia = cia;
	}
	/**
	 * @return the aceptacion
	 */
	public int getAceptacion() {
		return aceptacion;
	}
	/**
	 * @param aceptacion the aceptacion to set
	 */
	public void setAceptacion(int aceptacion) {
		this.aceptacion = aceptacion;
	}
}
