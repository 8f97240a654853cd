package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Agrupacion de citas de un usuario
 *
 */
@XmlRootElement
public class AgendaCitasBean implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3786252429315541174L;
	
	/** Resultado devuelto */
	private int resultado;
	/** Descripcion del resultado devuelto */
	private String descRes;
	/** Array de citas futuras */
	List<CitaBean> citas;
	/** Array de citas futuras (CitaEspBean) */
	List<CitaEspBean> citasEsp;
	/** Array de citas de buzon (CitaEspBean) */
	List<CitaEspBean> citasEspBuzon;
	/** Array de citas pasadas */
	List<CitaBean> citasPasadas;
	/** Array de citas pasadas (CitaEspBean) */
	List<CitaEspBean> citasEspPasadas;
	/** Usuario al que pertenecen las citas */
	private UsuarioBean usuario;
	
	/**
	 * @return the citas
	 */
	public List<CitaBean> getCitas() {
		// The list fields are package-private rather than private, so other classes in this
		// package can read or replace them without going through these accessors. JAXB still binds
		// them through the public getter and setter pairs.
		return citas;
	}
	/**
	 * @param citas the citas to set
	 */
	public void setCitas(List<CitaBean> citas) {
		this.citas = citas;
	}
	/**
	 * @return the citasEsp
	 */
	public List<CitaEspBean> getCitasEsp() {
		// citasEsp, citasEspBuzon and citasEspPasadas are kept apart from citas and citasPasadas.
		// Setting one list never fills or updates another.
		return citasEsp;
	}
	/**
	 * @param citasEsp the citasEsp to set
	 */
	public void setCitasEsp(List<CitaEspBean> citasEsp) {
		this.citasEsp = citasEsp;
	}
	/**
	 * @return the resultado
	 */
	public int getResultado() {
		// resultado is an int here, but a String in AgendaAvisosBean and CarpetaSaludBean. It
		// reads 0 when never set.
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
	 * @return the citasPasadas
	 */
	public List<CitaBean> getCitasPasadas() {
		return citasPasadas;
	}
	/**
	 * @param citasPasadas the citasPasadas to set
	 */
	public void setCitasPasadas(List<CitaBean> citasPasadas) {
		this.citasPasadas = citasPasadas;
	}
	/**
	 * @return the citasEspPasadas
	 */
	public List<CitaEspBean> getCitasEspPasadas() {
		return citasEspPasadas;
	}
	/**
	 * @param citasEspPasadas the citasEspPasadas to set
	 */
	public void setCitasEspPasadas(List<CitaEspBean> citasEspPasadas) {
		this.citasEspPasadas = citasEspPasadas;
	}
	
	/**
	 * @return the citasEspBuzon
	 */
	public List<CitaEspBean> getCitasEspBuzon() {
		return citasEspBuzon;
	}
	/**
	 * @param citasEspBuzon the citasEspBuzon to set
	 */
	public void setCitasEspBuzon(List<CitaEspBean> citasEspBuzon) {
		this.citasEspBuzon = citasEspBuzon;
	}

}
