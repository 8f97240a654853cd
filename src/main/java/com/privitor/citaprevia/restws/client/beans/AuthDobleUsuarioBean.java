/*
 * Adds three string fields (uuid, codigoSms and jwt) to the iapp, cia and pin inherited from
 * AuthUsuarioBean. It is marked as an XML root element so it can be bound on its own.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AuthDobleUsuarioBean extends AuthUsuarioBean implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 2730040369847621729L;
	
	/**
	 * These fields are separate from the inherited ones; setting them leaves iapp, cia and pin
	 * unchanged.
	 */
	private String uuid;
	private String codigoSms;
	private String jwt;

	
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getCodigoSms() {
		return codigoSms;
	}
	public void setCodigoSms(String codigoSms) {
		this.codigoSms = codigoSms;
	}
	public String getJwt() {
		return jwt;
	}
	public void setJwt(String jwt) {
		this.jwt = jwt;
	}

}
