/*
 * Serializable JAXB root-element bean holding a BigInteger idTramo, a Calendar fecha and the
 * idActo and idSituacion strings, reached only through getter and setter pairs.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * With default JAXB settings the root element is named tramoBean, and each public getter/setter
 * pair maps to a child element.
 */
@XmlRootElement
public class TramoBean implements Serializable {

	private static final long serialVersionUID = -3042873914326055956L;

	private BigInteger idTramo;
	private Calendar fecha;
	private String idActo;
	private String idSituacion;

	public BigInteger getIdTramo() {
		return idTramo;
	}

	public void setIdTramo(BigInteger idTramo) {
		this.idTramo = idTramo;
	}

	public Calendar getFecha() {
		return fecha;
	}

	/**
	 * Keeps the caller's mutable Calendar instance, so changing it afterwards also changes this
	 * bean's fecha.
	 */
	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	public String getIdActo() {
		return idActo;
	}

	public void setIdActo(String idActo) {
		this.idActo = idActo;
	}

	public String getIdSituacion() {
		return idSituacion;
	}

	public void setIdSituacion(String idSituacion) {
		this.idSituacion = idSituacion;
	}

}
