package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A pending notice of a patient; tipo is one of med, cae, ccr, pcr, vac.
 */
@XmlRootElement
public class AvisoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipo;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
