/*
 * Holds one request record: identifiers, a centre number, an order number, an entry date, service
 * and activity text, a priority and position, and display data such as centre name, address and
 * phone. Unlike several other beans here, it is neither Serializable nor a JAXB root element, so
 * it cannot be written with Java serialization as it stands. Values are stored and returned as
 * set, with no validation.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.util.Calendar;

public class SolicitudLeqBean {

	private String cia;

	/**
	 * Primitive longs start at 0 and cannot be null, so an unset his, centro or norden cannot be
	 * told apart from a real 0.
	 */
	private long his;

	private long centro;

	private String gfh;

	private long norden;

	/**
	 * The Calendar is mutable and stored by reference: changing the instance passed to setEntrada,
	 * or the one returned by getEntrada, changes this bean's date too.
	 */
	private Calendar entrada;

	private String servicio;

	private String actividad;

	private String observaciones;

	private String posicion;

	private String prioridad;

	private String iapp;
	
	/**
	 * Flags start false, so a bean whose flags were never set reads as not cancellable and with
	 * mostrarEstado off.
	 */
	private boolean anulable;
	
	/**
	 * Plain text, independent of the anulable flag; nothing keeps the two consistent.
	 */
	private String estadoSolicitudCancelacionAsociada;
	
	private boolean mostrarEstado;
	
	private String nombreCentro;
	
	private String direccionCentro;
	
	private String telefonoCentro;
	
	
	public String getCia() {
		return cia;
	}

	public void setCia(String cia) {
		this.cia = cia;
	}

	public long getHis() {
		return his;
	}

	public void setHis(long his) {
		this.his = his;
	}

	public long getCentro() {
		return centro;
	}

	public void setCentro(long centro) {
		this.centro = centro;
	}

	public String getGfh() {
		return gfh;
	}

	public void setGfh(String gfh) {
		this.gfh = gfh;
	}

	public long getNorden() {
		return norden;
	}

	public void setNorden(long norden) {
		this.norden = norden;
	}

	public Calendar getEntrada() {
		return entrada;
	}

	public void setEntrada(Calendar entrada) {
		this.entrada = entrada;
	}

	public String getServicio() {
		return servicio;
	}

	public void setServicio(String servicio) {
		this.servicio = servicio;
	}

	public String getActividad() {
		return actividad;
	}

	public void setActividad(String actividad) {
		this.actividad = actividad;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getPosicion() {
		return posicion;
	}

	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}

	public String getPrioridad() {
		return prioridad;
	}

	public void setPrioridad(String prioridad) {
		this.prioridad = prioridad;
	}

	public String getIapp() {
		return iapp;
	}

	public void setIapp(String iapp) {
		this.iapp = iapp;
	}

	public boolean isAnulable() {
		return anulable;
	}

	public void setAnulable(boolean anulable) {
		this.anulable = anulable;
	}

	public String getEstadoSolicitudCancelacionAsociada() {
		return estadoSolicitudCancelacionAsociada;
	}

	public void setEstadoSolicitudCancelacionAsociada(String estadoSolicitudCancelacionAsociada) {
		this.estadoSolicitudCancelacionAsociada = estadoSolicitudCancelacionAsociada;
	}

	public boolean isMostrarEstado() {
		return mostrarEstado;
	}

	public void setMostrarEstado(boolean mostrarEstado) {
		this.mostrarEstado = mostrarEstado;
	}

	public String getNombreCentro() {
		return nombreCentro;
	}

	public void setNombreCentro(String nombreCentro) {
		this.nombreCentro = nombreCentro;
	}

	public String getDireccionCentro() {
		return direccionCentro;
	}

	public void setDireccionCentro(String direccionCentro) {
		this.direccionCentro = direccionCentro;
	}

	public String getTelefonoCentro() {
		return telefonoCentro;
	}

	public void setTelefonoCentro(String telefonoCentro) {
		this.telefonoCentro = telefonoCentro;
	}
	
}
