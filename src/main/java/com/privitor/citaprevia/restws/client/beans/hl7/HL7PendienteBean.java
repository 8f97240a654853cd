/*
 * Serializable getter/setter bean with two int fields, idMsg and prioridad, and eight String
 * fields: tipoDato, estado, codRespuesta, codError, descRespuesta and the fechaRegistro,
 * fechaEnvio and fechaRecepcionACK values.
 */
package com.privitor.citaprevia.restws.client.beans.hl7;

import java.io.Serializable;

public class HL7PendienteBean implements Serializable{
	
	private static final long serialVersionUID = -3801710949755711733L;
	
	/**
	 * Both ints default to 0 if never set, so a 0 idMsg or prioridad reads the same as a missing
	 * one.
	 */
	private int idMsg,prioridad;
	/**
	 * Every field on this line is a String, so the fecha values are stored unparsed; comparing
	 * them as Strings orders them correctly only for a fixed-width, most-significant-first format,
	 * since for example "9" sorts after "10".
	 */
	private String tipoDato,fechaRegistro,estado,fechaEnvio,codRespuesta,fechaRecepcionACK,codError,descRespuesta;

	public int getIdMsg() {
		return idMsg;
	}

	public void setIdMsg(int idMsg) {
		this.idMsg = idMsg;
	}

	public String getTipoDato() {
		return tipoDato;
	}

	public void setTipoDato(String tipoDato) {
		this.tipoDato = tipoDato;
	}

	public String getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(String fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public int getPrioridad() {
		return prioridad;
	}

	public void setPrioridad(int prioridad) {
		this.prioridad = prioridad;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFechaEnvio() {
		return fechaEnvio;
	}

	public void setFechaEnvio(String fechaEnvio) {
		this.fechaEnvio = fechaEnvio;
	}

	public String getCodRespuesta() {
		return codRespuesta;
	}

	public void setCodRespuesta(String codRespuesta) {
		this.codRespuesta = codRespuesta;
	}

	/**
	 * The getter keeps the ACK capitals, so bean introspection names this property
	 * fechaRecepcionACK.
	 */
	public String getFechaRecepcionACK() {
		return fechaRecepcionACK;
	}

	public void setFechaRecepcionACK(String fechaRecepcionACK) {
		this.fechaRecepcionACK = fechaRecepcionACK;
	}

	public String getCodError() {
		return codError;
	}

	public void setCodError(String codError) {
		this.codError = codError;
	}

	public String getDescRespuesta() {
		return descRespuesta;
	}

	public void setDescRespuesta(String descRespuesta) {
		this.descRespuesta = descRespuesta;
	}

	
}
