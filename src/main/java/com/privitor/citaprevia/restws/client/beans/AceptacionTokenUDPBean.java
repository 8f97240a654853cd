/*
 * A serializable request body that carries a notification token and an int acceptance flag. The
 * internal-storage subclass reuses both fields.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Acceptance of the personal-data consent for a notification token; aceptacion 1 accepts.
 */
@XmlRootElement
public class AceptacionTokenUDPBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	/**
	 * Defaults to 0 when unset, which is not the value 1 that accepts.
	 */
	private int aceptacion;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getAceptacion() {
		return aceptacion;
	}

	public void setAceptacion(int aceptacion) {
		this.aceptacion = aceptacion;
	}
}
