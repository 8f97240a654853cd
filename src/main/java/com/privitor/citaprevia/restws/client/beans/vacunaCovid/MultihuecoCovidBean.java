/*
 * Holds one dia with a list of time strings in horasDia, and can nest further instances of itself
 * in huecosSiguienteDosis, forming a tree. Both JAXB and Java serialization handle it through the
 * getter/setter pairs, and nothing in it is computed or checked.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaCovid;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MultihuecoCovidBean implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after the class changes; changing it
	 * makes earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3226910037515735476L;
	
	private String dia;
	/**
	 * Set apart from dia, and nothing here keeps the two in step, so a caller that updates one
	 * must update the other.
	 */
	private Date diaDate;
	/**
	 * Primitive ints, like numDosis and numDiasConsultados below, read 0 until set and can't be
	 * null, so an absent value looks the same as an explicit zero.
	 */
	private int ordenDosis;
	/**
	 * The getter hands back the stored list itself, not a copy, so edits through it change this
	 * bean.
	 */
	private List<String> horasDia;
	/**
	 * Each child has this same type and may have children of its own. The nesting must end, since
	 * a list that leads back to an ancestor forms a cycle that JAXB can't marshal.
	 */
	private List<MultihuecoCovidBean> huecosSiguienteDosis;
	private String resultado;
	private int numDosis;
	private int numDiasConsultados;
	public String getDia() {
		return dia;
	}
	public void setDia(String dia) {
		this.dia = dia;
	}
	public int getOrdenDosis() {
		return ordenDosis;
	}
	public void setOrdenDosis(int ordenDosis) {
		this.ordenDosis = ordenDosis;
	}
	public List<String> getHorasDia() {
		return horasDia;
	}
	public void setHorasDia(List<String> horasDia) {
		this.horasDia = horasDia;
	}
	public List<MultihuecoCovidBean> getHuecosSiguienteDosis() {
		return huecosSiguienteDosis;
	}
	public void setHuecosSiguienteDosis(List<MultihuecoCovidBean> huecosSiguienteDosis) {
		this.huecosSiguienteDosis = huecosSiguienteDosis;
	}
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	public int getNumDosis() {
		return numDosis;
	}
	public void setNumDosis(int numDosis) {
		this.numDosis = numDosis;
	}
	public int getNumDiasConsultados() {
		return numDiasConsultados;
	}
	public void setNumDiasConsultados(int numDiasConsultados) {
		this.numDiasConsultados = numDiasConsultados;
	}
	public Date getDiaDate() {
		return diaDate;
	}
	public void setDiaDate(Date diaDate) {
		this.diaDate = diaDate;
	}
	
}
