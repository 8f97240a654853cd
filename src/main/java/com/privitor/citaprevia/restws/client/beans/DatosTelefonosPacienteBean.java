/*
 * Serializable holder for a result code, its description and a mobile number, all plain strings
 * set one by one. Any field not set stays null.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

public class DatosTelefonosPacienteBean implements Serializable{
    private static final long serialVersionUID = -2078442945510734461L;
    /**
     * A String rather than a number, so comparisons on it use string equality; for example, "0"
     * and "00" are different values.
     */
    private String resultado;
    private String descres;
    private String movil;
    
    public String getResultado() {
        return resultado;
    }
    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
    public String getDescres() {
        return descres;
    }
    public void setDescres(String descres) {
        this.descres = descres;
    }
    public String getMovil() {
        return movil;
    }
    public void setMovil(String movil) {
        this.movil = movil;
    }
}
