/*
 * Carries a professional's identifiers, schedule and specialty codes, and linked health centre
 * data, as a JAXB root element so it can be marshalled to and from XML on its own. Every field is
 * a reference that starts as null, and the class does no validation. Callers set what they
 * received and read it back field by field. Two centre objects sit side by side with flattened
 * centre name and address strings, and nothing here keeps them in step.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Lets JAXB treat the class as a document root; JAXB also needs the public no-argument constructor
 * below to create instances while unmarshalling.
 */
@XmlRootElement
public class ProfesionalBean implements Serializable {

	/**
	 * Fixed identifier for Java serialization; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 388373930757437520L;

	private String id;
	
	private String cias;
	
	private String nombre;

	private String agenda;
	
	private String cite;
	
	private String zona;
	
	private String tipo;
	
	private String especialidad;
	
	private String especialidad2;
	
	private String citeReferencia;

	private String cupo;
	
	/**
	 * Nested centre object, separate from centroSaludRef and from the plain nombreCentro and
	 * direccionCentro strings; setting one does not update the others.
	 */
	private CentroSaludBean centro;
	
	private String nombreEspecialidad;

	
	private String centroAgenda;
	private CentroSaludBean centroSaludRef;
	
	private String acto;
	
	private String nombreAgenda;
	private String nombreCentro;
	private String direccionCentro;
	
	/**
	 * Held by reference: the setter keeps the caller's list and the getter hands the same list
	 * back, so edits on either side are shared.
	 */
	private List<String> tiposActo;

	private String iapp;
	
	/**
	 * Explicit no-argument constructor; removing it while adding another constructor would leave
	 * JAXB unable to build the object.
	 */
	public ProfesionalBean()
	{
		super();
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getCias() {
		return cias;
	}
	public void setCias(String cias) {
		this.cias = cias;
	}

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getAgenda() {
		return agenda;
	}
	public void setAgenda(String agenda) {
		this.agenda = agenda;
	}
	public String getCite() {
		return cite;
	}
	public void setCite(String cite) {
		this.cite = cite;
	}
	public String getZona() {
		return zona;
	}
	public void setZona(String zona) {
		this.zona = zona;
	}

	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getEspecialidad() {
		return especialidad;
	}
	public void setEspecialidad(String especialidad) {
		this.especialidad = especialidad;
	}
	
	public String getEspecialidad2() {
		return especialidad2;
	}

	public void setEspecialidad2(String especialidad2) {
		this.especialidad2 = especialidad2;
	}

	public String getCiteReferencia() {
		return citeReferencia;
	}
	public void setCiteReferencia(String citeReferencia) {
		this.citeReferencia = citeReferencia;
	}
	
	public String getCupo() {
		return cupo;
	}
	public void setCupo(String cupo) {
		this.cupo = cupo;
	}
	
	public CentroSaludBean getCentro() {
		return centro;
	}
	public void setCentro(CentroSaludBean centro) {
		this.centro = centro;
	}

	public String getNombreEspecialidad() {
		return nombreEspecialidad;
	}

	public void setNombreEspecialidad(String nombreEspecialidad) {
		this.nombreEspecialidad = nombreEspecialidad;
	}

	
	public String getCentroAgenda() {
		return centroAgenda;
	}

	public void setCentroAgenda(String centroAgenda) {
		this.centroAgenda = centroAgenda;
	}

	public CentroSaludBean getCentroSaludRef() {
		return centroSaludRef;
	}

	public void setCentroSaludRef(CentroSaludBean centroSaludRef) {
		this.centroSaludRef = centroSaludRef;
	}

	public String getActo() {
		return acto;
	}

	public void setActo(String acto) {
		this.acto = acto;
	}

	public String getNombreAgenda() {
		return nombreAgenda;
	}

	public void setNombreAgenda(String nombreAgenda) {
		this.nombreAgenda = nombreAgenda;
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

	public List<String> getTiposActo() {
		return tiposActo;
	}

	public void setTiposActo(List<String> tiposActo) {
		this.tiposActo = tiposActo;
	}

	public String getIapp() {
		return iapp;
	}

	public void setIapp(String iapp) {
		this.iapp = iapp;
	}
}
