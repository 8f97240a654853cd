/*
 * Carries one day of free flu-vaccine slots as returned by the slot queries of the client
 * interface: the day as text and as a Date, the free hours of that day, and which dose out of how
 * many it belongs to. It is a JAXB root element that nests instances of itself, so a day can carry
 * the candidate days for the following dose below it.
 */
package com.privitor.citaprevia.restws.client.beans.vacunaGripe;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MultihuecoGripeBean implements Serializable {

	private static final long serialVersionUID = 5285949061413049397L;
	
	private String dia;
	/**
	 * Both dia and diaDate are kept, and neither setter updates the other, so a caller that
	 * changes one must also set the other to keep them in step.
	 */
	private Date diaDate;
	
	/**
	 * ordenDosis, numDosis and numDiasConsultados are primitive ints that default to 0, so a 0
	 * can't be told apart from a value never set.
	 */
	private int ordenDosis;
	private int numDosis;
	private int numDiasConsultados;
	
	private List<String> horasDia;
	/**
	 * This list refers back to this same type and stays null unless set, so code walking it must
	 * check for null at each level.
	 */
	private List<MultihuecoGripeBean> huecosSiguienteDosis;
	private String resultado;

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

	public List<MultihuecoGripeBean> getHuecosSiguienteDosis() {
		return huecosSiguienteDosis;
	}

	public void setHuecosSiguienteDosis(List<MultihuecoGripeBean> huecosSiguienteDosis) {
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
