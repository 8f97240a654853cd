/*
 * Serializable getter/setter bean holding two int fields, idMsg and idInterno, and eight String
 * fields: codSector, servicio, centro, fechaGrabacion, texto, dirWeb, CIA and accion.
 */
package com.privitor.citaprevia.restws.client.beans.hl7;

import java.io.Serializable;

public class HL7IDDFoeOMIBean implements Serializable {
	
	private static final long serialVersionUID = 541202221767127304L;
	
	/**
	 * Both int fields default to 0 when never set, so a 0 cannot be told apart from an unset
	 * value.
	 */
	private int idMsg;
	private String codSector;
	private String servicio;
	private String centro;
	/**
	 * Held as a plain String; no format is parsed or checked here.
	 */
	private String fechaGrabacion;
	private String texto;
	private String dirWeb;
	private int idInterno;
	/**
	 * Named in capitals; java.beans.Introspector keeps a name whose first two letters are
	 * uppercase unchanged, so getCIA/setCIA expose the property as CIA, not cIA.
	 */
	private String CIA;
	private String accion;

	public int getIdMsg() {
		return idMsg;
	}
	public void setIdMsg(int idMsg) {
		this.idMsg = idMsg;
	}
	public String getAccion() {
		return accion;
	}
	public void setAccion(String accion) {
		this.accion = accion;
	}
	public int getIdInterno() {
		return idInterno;
	}
	public void setIdInterno(int idInterno) {
		this.idInterno = idInterno;
	}
	public String getCIA() {
		return CIA;
	}
	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier.
	 */
	public void setCIA(String cIA) {
		CIA = cIA;
	}
	public String getCodSector() {
		return codSector;
	}
	public void setCodSector(String codSector) {
		this.codSector = codSector;
	}
	public String getFechaGrabacion() {
		return fechaGrabacion;
	}
	public void setFechaGrabacion(String fechaGrabacion) {
		this.fechaGrabacion = fechaGrabacion;
	}
	public String getTexto() {
		return texto;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
	public String getServicio() {
		return servicio;
	}
	public void setServicio(String servicio) {
		this.servicio = servicio;
	}
	public String getCentro() {
		return centro;
	}
	public void setCentro(String centro) {
		this.centro = centro;
	}
	public String getDirWeb() {
		return dirWeb;
	}
	public void setDirWeb(String dirWeb) {
		this.dirWeb = dirWeb;
	}
	
}
