/*
 * Holds a reply with a resultado, a numresultados count, the ParametrosGripeBean values, a flat
 * list of CitaGripeBean and a list of SalaAgendasGripeBean. The citas list sits beside salas, not
 * inside it, and nothing here links a cita to a sala. A caller matching them must use the sala and
 * codagenda fields that each CitaGripeBean carries.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListaCitasSalasAgendasGripeBean implements Serializable {

	private static final long serialVersionUID = 2307343119103005775L;
	private String resultado;
	/**
	 * Stored as given, not counted from citas or salas. As a primitive it reads 0 until set.
	 */
	private int numresultados;
	
	private ParametrosGripeBean parametros;
	private List<CitaGripeBean> citas;
	private List<SalaAgendasGripeBean> salas;
	
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	public int getNumresultados() {
		return numresultados;
	}
	public void setNumresultados(int numresultados) {
		this.numresultados = numresultados;
	}
	public List<CitaGripeBean> getCitas() {
		return citas;
	}
	public void setCitas(List<CitaGripeBean> citas) {
		this.citas = citas;
	}
	public List<SalaAgendasGripeBean> getSalas() {
		return salas;
	}
	public void setSalas(List<SalaAgendasGripeBean> salas) {
		this.salas = salas;
	}
	public ParametrosGripeBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosGripeBean parametros) {
		this.parametros = parametros;
	}
	

}
