/*
 * Adds a questionnaire id to the inherited authentication fields, as a JAXB root element.
 */
package com.privitor.citaprevia.restws.client.beans;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SolicitudLeerCuestionarioBean extends AuthDobleUsuarioBean {

	private static final long serialVersionUID = -6156037794900957346L;

	/**
	 * Boxed, so null marks an unset id rather than 0.
	 */
	private Long cuestionario;

	public Long getCuestionario() {
		return cuestionario;
	}

	public void setCuestionario(Long cuestionario) {
		this.cuestionario = cuestionario;
	}
	
}
