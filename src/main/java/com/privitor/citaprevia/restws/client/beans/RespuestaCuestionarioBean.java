package com.privitor.citaprevia.restws.client.beans;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Answer of the questionnaire service: resultado "0" with the questions (leerCuestionario) or with
 * descres as the verdict (grabarCuestionario).
 */
@XmlRootElement
public class RespuestaCuestionarioBean extends RespuestaBean {

	private List<String> preguntas;

	public List<String> getPreguntas() {
		return preguntas;
	}
}
