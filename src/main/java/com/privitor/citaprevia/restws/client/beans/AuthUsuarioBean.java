/*
 * Holds three string fields (iapp, cia and pin) as an XML root element with plain accessors.
 * AuthDobleUsuarioBean inherits these fields and methods, so any change here also affects that
 * subclass.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AuthUsuarioBean implements Serializable {
	
	private static final long serialVersionUID = 8442172172782306351L;
	
	private String iapp;
	private String cia;
	private String pin;
	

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
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	
}
