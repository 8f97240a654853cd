/*
 * Reply carrying a result code and description together with a displacement centre, its end date,
 * two addresses, two lists of lookup objects and an SMS consent value. Fields are only stored and
 * returned; nothing ties the addresses or lists together or checks that they agree.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

public class RespuestaTisBean implements Serializable {

	private static final long serialVersionUID = 8031931209365590737L;

	
	private String resultado;
	private String descres;
	
	private CentroSaludBean centroDesplazado;
	
	/**
	 * End date kept as unparsed text, so its format is whatever the sender used.
	 */
	private String fechaFinDesplazamiento;
	
	/**
	 * Two separate address objects held side by side; setting one leaves the other as it was.
	 */
	private DatosDireccionBean direccionDesplazamiento;
	private DatosDireccionBean direccionActual;
	
	/**
	 * Both lookup lists are stored by reference and start null.
	 */
	private ListaObjetosBean listaMunicipios;
	
	private ListaObjetosBean listaVias;
	
	/**
	 * Consent is a string, not a boolean, so its accepted values are not constrained here.
	 */
	private String consentimientoEnvioSMS;

	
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
	
	public CentroSaludBean getCentroDesplazado() {
		return centroDesplazado;
	}

	public void setCentroDesplazado(CentroSaludBean centroDesplazado) {
		this.centroDesplazado = centroDesplazado;
	}

	public String getFechaFinDesplazamiento() {
		return fechaFinDesplazamiento;
	}
	
	public void setFechaFinDesplazamiento(String fechaFinDesplazamiento) {
		this.fechaFinDesplazamiento = fechaFinDesplazamiento;
	}
	
	public DatosDireccionBean getDireccionDesplazamiento() {
		return direccionDesplazamiento;
	}
	
	public void setDireccionDesplazamiento(DatosDireccionBean direccionDesplazamiento) {
		this.direccionDesplazamiento = direccionDesplazamiento;
	}
	
	public DatosDireccionBean getDireccionActual() {
		return direccionActual;
	}
	
	public void setDireccionActual(DatosDireccionBean direccionActual) {
		this.direccionActual = direccionActual;
	}

	public ListaObjetosBean getListaMunicipios() {
		return listaMunicipios;
	}

	public void setListaMunicipios(ListaObjetosBean listaMunicipios) {
		this.listaMunicipios = listaMunicipios;
	}

	public ListaObjetosBean getListaVias() {
		return listaVias;
	}

	public void setListaVias(ListaObjetosBean listaVias) {
		this.listaVias = listaVias;
	}

	public String getConsentimientoEnvioSMS() {
		return consentimientoEnvioSMS;
	}

	public void setConsentimientoEnvioSMS(String consentimientoEnvioSMS) {
		this.consentimientoEnvioSMS = consentimientoEnvioSMS;
	}
	
}
