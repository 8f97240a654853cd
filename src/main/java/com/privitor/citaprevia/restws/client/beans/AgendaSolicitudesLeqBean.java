package com.privitor.citaprevia.restws.client.beans;

import java.util.List;

public class AgendaSolicitudesLeqBean {

	/** Resultado devuelto */
	private int resultado;
	/** Descripcion del resultado devuelto */
	private String descRes;
	/** Array de solicitudes */
	List<SolicitudLeqBean> solicitudesLeq;
	/** Usuario al que pertenecen las solicitudes */
	private UsuarioBean usuario;
	
	
	/**
	 * @return the solicitudesLeq
	 */
	public List<SolicitudLeqBean> getSolicitudesLeq() {
		// solicitudesLeq is package-private and returned as stored. It is null until
		// setSolicitudesLeq is called.
		return solicitudesLeq;
	}
	/**
	 * @param solicitudesLeq the solicitudesLeq to set
	 */
	public void setSolicitudesLeq(List<SolicitudLeqBean> solicitudesLeq) {
		this.solicitudesLeq = solicitudesLeq;
	}
	/**
	 * @return the usuario
	 */
	public UsuarioBean getUsuario() {
		return usuario;
	}
	/**
	 * @param usuario the usuario to set
	 */
	public void setUsuario(UsuarioBean usuario) {
		this.usuario = usuario;
	}
	/**
	 * @return the resultado
	 */
	public int getResultado() {
		return resultado;
	}
	/**
	 * @param resultado the resultado to set
	 */
	public void setResultado(int resultado) {
		this.resultado = resultado;
	}
	/**
	 * @return the descRes
	 */
	public String getDescRes() {
		return descRes;
	}
	/**
	 * @param descRes the descRes to set
	 */
	public void setDescRes(String descRes) {
		this.descRes = descRes;
	}	
}
