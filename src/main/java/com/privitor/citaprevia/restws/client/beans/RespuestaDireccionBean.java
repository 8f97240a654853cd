/*
 * Reply that pairs a result code and description with one address object; all three fields start
 * null and are set and read directly, with no checks.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

public class RespuestaDireccionBean implements Serializable {

	private static final long serialVersionUID = -926040266155542701L;

	private String resultado;
	private String descres;
	/**
	 * Stored by reference, so changes to the passed object show through getDireccion.
	 */
	private DatosDireccionBean direccion;
	
	public RespuestaDireccionBean()
	{
		super();
	}
	
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	public String getDescres() {
		return descres;
	}
	public void setDescres(String descres) {
		this.descres = descres;
	}
	public DatosDireccionBean getDireccion() {
		return direccion;
	}
	public void setDireccion(DatosDireccionBean direccion) {
		this.direccion = direccion;
	}
}
