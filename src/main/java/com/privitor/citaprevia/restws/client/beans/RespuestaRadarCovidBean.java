/*
 * Extends the generic reply with two extra text fields while inheriting its result fields and code
 * constants.
 */
package com.privitor.citaprevia.restws.client.beans;

public class RespuestaRadarCovidBean extends RespuestaBean {

	private String codigoRC;
	private String paginaRC;

	public String getCodigoRC() {
		return codigoRC;
	}

	public void setCodigoRC(String codigoRC) {
		this.codigoRC = codigoRC;
	}

	public String getPaginaRC() {
		return paginaRC;
	}

	public void setPaginaRC(String paginaRC) {
		this.paginaRC = paginaRC;
	}

}
