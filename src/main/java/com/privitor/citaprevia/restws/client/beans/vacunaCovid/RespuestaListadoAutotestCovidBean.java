/*
 * Wraps a list of AutotestCovidBean with a resultado string and an error flag. Unlike the other
 * beans here, it has no @XmlRootElement and does not implement Serializable.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.util.List;

public class RespuestaListadoAutotestCovidBean {

	private List<AutotestCovidBean> listaAutotestCovidBean;
	private String resultado;
	/**
	 * A primitive, so it reads false until setError(true) is called. Setting it neither clears nor
	 * checks the list or resultado.
	 */
	private boolean error;

	public List<AutotestCovidBean> getListaAutotestCovidBean() {
		return listaAutotestCovidBean;
	}

	public void setListaAutotestCovidBean(List<AutotestCovidBean> listaAutotestCovidBean) {
		this.listaAutotestCovidBean = listaAutotestCovidBean;
	}

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}
