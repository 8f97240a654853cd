/*
 * Holds a reply carrying both a list of CitaGripeBean and a list of AgendaGripeBean, plus the
 * ParametrosGripeBean values, a resultado, a numresultados count and a detalleResultado text. It
 * is the only list reply here with detalleResultado. Each property is set on its own through its
 * setter, and nothing relates the two lists to each other.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListaCitasAgendasGripeBean implements Serializable {

	private static final long serialVersionUID = -2985510060565390207L;
	/**
	 * Both lists are stored and returned by reference, so changes made through a getter show in
	 * this reply. Either one may be null when the producer left it out.
	 */
	private List<CitaGripeBean> citas;
	private List<AgendaGripeBean> agendas;
	private ParametrosGripeBean parametros;
	private String resultado;
	/**
	 * Not counted from citas or agendas. For example, with three citas and two agendas it holds
	 * whatever the producer set, not 3 or 5.
	 */
	private int numresultados;
	private String detalleResultado;

	public List<CitaGripeBean> getCitas() {
		return citas;
	}

	public void setCitas(List<CitaGripeBean> citas) {
		this.citas = citas;
	}

	public List<AgendaGripeBean> getAgendas() {
		return agendas;
	}

	public void setAgendas(List<AgendaGripeBean> agendas) {
		this.agendas = agendas;
	}

	public ParametrosGripeBean getParametros() {
		return parametros;
	}

	public void setParametros(ParametrosGripeBean parametros) {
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
