/*
 * JAXB root-element, serializable wrapper combining a list of CitaCovidBean, a list of
 * AgendaCovidBean, a ParametrosCovidBean, a RegistroVacunasBean from the beans package, resultado
 * and detalleResultado strings and a numresultados count. Each field has only a plain getter and
 * setter.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import beans.RegistroVacunasBean;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement 
public class ListaCitasAgendasCovidBean implements Serializable {

	private static final long serialVersionUID = -912148164851492760L;

	private List<CitaCovidBean> citas;
	private List<AgendaCovidBean> agendas;
	private ParametrosCovidBean parametros;
	private String resultado;	
	/**
	 * A non-transient field of an imported type; Java serialization of this wrapper throws
	 * NotSerializableException if it holds a value whose class is not Serializable.
	 */
	private RegistroVacunasBean registroVacunas;
	private String detalleResultado;
	/**
	 * Not derived from citas or agendas: with two citas and three agendas set it still reads 0
	 * until set, and nothing here says which list it counts.
	 */
	private int numresultados;

	//Getters & Setters
	public RegistroVacunasBean getRegistroVacunas() {
		return registroVacunas;
	}
	public void setRegistroVacunas(RegistroVacunasBean registroVacunas) {
		this.registroVacunas = registroVacunas;
	}
	public List<CitaCovidBean> getCitas() {
		return citas;
	}
	/**
	 * Stores the caller's list reference, so later edits to that list show up here.
	 */
	public void setCitas(List<CitaCovidBean> citas) {
		this.citas = citas;
	}
	public List<AgendaCovidBean> getAgendas() {
		return agendas;
	}
	public void setAgendas(List<AgendaCovidBean> agendas) {
		this.agendas = agendas;
	}
	public ParametrosCovidBean getParametros() {
		return parametros;
	}
	public void setParametros(ParametrosCovidBean parametros) {
		this.parametros = parametros;
	}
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
	public String getDetalleResultado() {
		return detalleResultado;
	}
	public void setDetalleResultado(String detalleResultado) {
		this.detalleResultado = detalleResultado;
	}

}
