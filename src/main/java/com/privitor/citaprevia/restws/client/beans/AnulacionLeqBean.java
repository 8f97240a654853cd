package com.privitor.citaprevia.restws.client.beans;

public class AnulacionLeqBean {

	/**
	 * his, centro, norden and entrada are primitive longs. An unset value reads as 0 and cannot be
	 * told apart from an explicit 0.
	 */
	private long his;
	private long centro;
	/**
	 * gfh, servicio, actividad and observaciones are Strings and stay null until set.
	 */
	private String gfh;
	private long norden;
	private long entrada;
	private String servicio;
	private String actividad;
	private String observaciones;
    /**
     * cia, pin and iapp mirror AuthUsuarioBean, but this class does not extend it. Code that takes
     * an AuthUsuarioBean cannot be handed this bean.
     */
    private String cia;
    private String pin;
	private String iapp;
	
	
	/**
	 * @return the his
	 */
	public long getHis() {
		return his;
	}
	/**
	 * @param his the his to set
	 */
	public void setHis(long his) {
		this.his = his;
	}
	/**
	 * @return the centro
	 */
	public long getCentro() {
		return centro;
	}
	/**
	 * @param centro the centro to set
	 */
	public void setCentro(long centro) {
		this.centro = centro;
	}
	/**
	 * @return the gfh
	 */
	public String getGfh() {
		return gfh;
	}
	/**
	 * @param gfh the gfh to set
	 */
	public void setGfh(String gfh) {
		this.gfh = gfh;
	}
	/**
	 * @return the norden
	 */
	public long getNorden() {
		return norden;
	}
	/**
	 * @param norden the norden to set
	 */
	public void setNorden(long norden) {
		this.norden = norden;
	}
	/**
	 * @return the entrada
	 */
	public long getEntrada() {
		return entrada;
	}
	/**
	 * @param entrada the entrada to set
	 */
	public void setEntrada(long entrada) {
		this.entrada = entrada;
	}
	/**
	 * @return the servicio
	 */
	public String getServicio() {
		return servicio;
	}
	/**
	 * @param servicio the servicio to set
	 */
	public void setServicio(String servicio) {
		this.servicio = servicio;
	}
	/**
	 * @return the actividad
	 */
	public String getActividad() {
		return actividad;
	}
	/**
	 * @param actividad the actividad to set
	 */
	public void setActividad(String actividad) {
		this.actividad = actividad;
	}
	/**
	 * @return the observaciones
	 */
	public String getObservaciones() {
		return observaciones;
	}
	/**
	 * @param observaciones the observaciones to set
	 */
	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
	/**
	 * @return the cia
	 */
	public String getCia() {
		return cia;
	}
	/**
	 * @param cia the cia to set
	 */
	public void setCia(String cia) {
		this.cia = cia;
	}
	/**
	 * @return the pin
	 */
	public String getPin() {
		return pin;
	}
	/**
	 * @param pin the pin to set
	 */
	public void setPin(String pin) {
		this.pin = pin;
	}
	/**
	 * @return the iapp
	 */
	public String getIapp() {
		return iapp;
	}
	/**
	 * @param iapp the iapp to set
	 */
	public void setIapp(String iapp) {
		this.iapp = iapp;
	}
	
}
