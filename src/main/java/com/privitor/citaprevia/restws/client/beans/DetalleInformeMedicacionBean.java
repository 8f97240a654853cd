package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Treatment sheet: codigo 0 is OK, -2 a wrong PIN; contenidoInforme is the Base64 PDF.
 */
@XmlRootElement
public class DetalleInformeMedicacionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int codigo;
	private String contenidoInforme;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getContenidoInforme() {
		return contenidoInforme;
	}

	public void setContenidoInforme(String contenidoInforme) {
		this.contenidoInforme = contenidoInforme;
	}
}
