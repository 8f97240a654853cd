package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Serializable but declares no serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a member makes previously serialized instances fail to deserialize.
 */
@XmlRootElement
public class CalendarioDisponibilidadBean implements Serializable {

	/**
	 * resultado is a primitive int and reads 0 when never set.
	 */
	private int resultado;
	private String descResultado;
	private String recurso;
	private List<String> diasNoDisponibles;
	/**
	 * numDiasConsulta is an Integer and may be null. Assigning getNumDiasConsulta() to an int
	 * unboxes it and throws NullPointerException when it is null.
	 */
	private Integer numDiasConsulta;
	private String mensajesInfo;
	private String masInfoTexto;
	private String masInfoEnlace;
	private List<String> motivosCita;
	
	/**
	 * Serializing this bean also serializes every TramoBean in the list. Each list is returned as
	 * stored, not copied.
	 */
	private List<TramoBean> tramosDisponibles;
	
	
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
	 * @return the descResultado
	 */
	public String getDescResultado() {
		return descResultado;
	}
	/**
	 * @param descResultado the descResultado to set
	 */
	public void setDescResultado(String descResultado) {
		this.descResultado = descResultado;
	}
	/**
	 * @return the tramosDisponibles
	 */
	public List<TramoBean> getTramosDisponibles() {
		return tramosDisponibles;
	}
	/**
	 * @param tramosDisponibles the tramosDisponibles to set
	 */
	public void setTramosDisponibles(List<TramoBean> tramosDisponibles) {
		this.tramosDisponibles = tramosDisponibles;
	}
	/**
	 * @return the recurso
	 */
	public String getRecurso() {
		return recurso;
	}
	/**
	 * @param recurso the recurso to set
	 */
	public void setRecurso(String recurso) {
		this.recurso = recurso;
	}
	/**
	 * @return the diasNoDisponibles
	 */
	public List<String> getDiasNoDisponibles() {
		return diasNoDisponibles;
	}
	/**
	 * @param diasNoDisponibles the diasNoDisponibles to set
	 */
	public void setDiasNoDisponibles(List<String> diasNoDisponibles) {
		this.diasNoDisponibles = diasNoDisponibles;
	}
	
	
	/**
	 * @return the numDiasConsulta
	 */
	public Integer getNumDiasConsulta() {
		return numDiasConsulta;
	}
	/**
	 * @param numDiasConsulta the numDiasConsulta to set
	 */
	public void setNumDiasConsulta(Integer numDiasConsulta) {
		this.numDiasConsulta = numDiasConsulta;
	}
	
	
	public String getMensajesInfo() {
		return mensajesInfo;
	}
	public void setMensajesInfo(String mensajesInfo) {
		this.mensajesInfo = mensajesInfo;
	}
	public String getMasInfoTexto() {
		return masInfoTexto;
	}
	public void setMasInfoTexto(String masInfoTexto) {
		this.masInfoTexto = masInfoTexto;
	}
	public String getMasInfoEnlace() {
		return masInfoEnlace;
	}
	public void setMasInfoEnlace(String masInfoEnlace) {
		this.masInfoEnlace = masInfoEnlace;
	}
	/**
	 * @return the motivosCita
	 */
	public List<String> getMotivosCita() {
		return motivosCita;
	}
	/**
	 * @param motivosCita the motivosCita to set
	 */
	public void setMotivosCita(List<String> motivosCita) {
		this.motivosCita = motivosCita;
	}
	
}
