/*
 * Holds a response with a count of notices, a result string and the list of notice messages. It
 * exposes them through plain getters and setters with no checks.
 */
package es.elbelix.android.rest.beans;

import java.util.List;

public class RespuestaMensajesAvisoBean {

	/**
	 * Set separately from listaMensajes; nothing here keeps it equal to the list size.
	 */
	private int numeroAvisos;
	private String resultado;
	private List<MensajeAvisoAppBean> listaMensajes;
	
	
	public List<MensajeAvisoAppBean> getListaMensajes() {
		return listaMensajes;
	}
	public void setListaMensajes(List<MensajeAvisoAppBean> listaMensajes) {
		this.listaMensajes = listaMensajes;
	}
	public int getNumeroAvisos() {
		return numeroAvisos;
	}
	public void setNumeroAvisos(int numeroAvisos) {
		this.numeroAvisos = numeroAvisos;
	}
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	
	
}
