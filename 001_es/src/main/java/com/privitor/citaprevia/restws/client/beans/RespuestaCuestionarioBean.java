package com.privitor.citaprevia.restws.client.beans;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Answer of the questionnaire service: resultado "0" with descres as the verdict.
 */
@XmlRootElement
public class RespuestaCuestionarioBean extends RespuestaBean {

}
