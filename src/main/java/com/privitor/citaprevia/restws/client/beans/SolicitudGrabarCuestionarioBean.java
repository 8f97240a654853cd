/*
 * A request to save a questionnaire. It adds a contact phone and the answer list to the fields of
 * the read request that it extends.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Answers of a questionnaire, one per question, with a contact phone.
 */
@XmlRootElement
public class SolicitudGrabarCuestionarioBean extends SolicitudLeerCuestionarioBean {

	private String telefono;
	/**
	 * Stored as the given list reference. Nothing here checks that its size matches the number of
	 * questions.
	 */
	private List<String> respuestas;

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public List<String> getRespuestas() {
		return respuestas;
	}

	public void setRespuestas(List<String> respuestas) {
		this.respuestas = respuestas;
	}
}
