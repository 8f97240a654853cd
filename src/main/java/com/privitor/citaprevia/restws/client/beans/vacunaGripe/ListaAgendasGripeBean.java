/*
 * Holds a reply listing AgendaGripeBean entries, together with the ParametrosGripeBean values, a
 * resultado string and a numresultados count. The count is stored as given and is not derived from
 * the list, so a caller that filters agendas must reset numresultados itself.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListaAgendasGripeBean implements Serializable {

	private static final long serialVersionUID = 7183539713729185991L;
	
	private List<AgendaGripeBean> agendas;
	private ParametrosGripeBean parametros;
	private String resultado;
	/**
	 * A primitive int, so it reads 0 until set. With a null list, 0 can't tell an empty reply from
	 * one that was never filled.
	 */
	private int numresultados;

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
	
}
