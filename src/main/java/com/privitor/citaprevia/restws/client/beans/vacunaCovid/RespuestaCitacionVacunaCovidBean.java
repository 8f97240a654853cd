/*
 * Holds a reply with the same parametros, resultado and descres as
 * RespuestaAnulacionVacunaCovidBean, plus one string per dose, citadosis1 to citadosis3. It
 * repeats those shared fields instead of extending that class, so a change to one of them has to
 * be made in both. Nothing here parses or checks the values.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RespuestaCitacionVacunaCovidBean implements Serializable {

	private static final long serialVersionUID = 3989160237866108557L;
	
	private ParametrosCovidBean parametros;
	private String resultado;
	private String descres;
	/**
	 * Each dose slot is independent and stays null until set, so a reply may fill any subset of
	 * the three.
	 */
	private String citadosis1;
	private String citadosis2;
	private String citadosis3;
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
	public String getCitadosis1() {
		return citadosis1;
	}
	public void setCitadosis1(String citadosis1) {
		this.citadosis1 = citadosis1;
	}
	public String getCitadosis2() {
		return citadosis2;
	}
	public void setCitadosis2(String citadosis2) {
		this.citadosis2 = citadosis2;
	}
	public String getCitadosis3() {
		return citadosis3;
	}
	public void setCitadosis3(String citadosis3) {
		this.citadosis3 = citadosis3;
	}
	public ParametrosCovidBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosCovidBean parametros) {
		this.parametros = parametros;
	}
}
