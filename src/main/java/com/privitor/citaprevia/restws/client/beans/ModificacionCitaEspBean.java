/*
 * Serializable request bean that identifies one appointment by iapp, cia and idcita, together with
 * an operation code, a numeric motivo, free text and a pin. The constants supply the operation
 * codes and a motivo value. setOperacion does not check that its argument is one of those codes.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

public class ModificacionCitaEspBean  implements Serializable {

    private static final long serialVersionUID = -6108943541926107096L;
    /**
     * Equals the default of the primitive motivo field, so a bean whose motivo is never set
     * already carries this value.
     */
    public static final long MOTIVO = 0L;
    /**
     * Single-letter operation codes C, M and W. They are plain strings, so a lower-case "c" is a
     * different value.
     */
    public static final String OPERACION_CANCELACION = "C";
    public static final String OPERACION_MODIFICACION = "M";
    public static final String OPERACION_CAMBIOTELEFONICA = "W";
    
    private String iapp;
    private String cia;
    private String idcita;
    private String operacion;
    private long motivo;
    private String texto;
    private String pin;
    public String getIapp() {
        return iapp;
    }
    public void setIapp(String iapp) {
        this.iapp = iapp;
    }
    public String getCia() {
        return cia;
    }
    public void setCia(String cia) {
        this.cia = cia;
    }
    public String getIdcita() {
        return idcita;
    }
    public void setIdcita(String idcita) {
        this.idcita = idcita;
    }
    public String getOperacion() {
        return operacion;
    }
    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }
    public long getMotivo() {
        return motivo;
    }
    public void setMotivo(long motivo) {
        this.motivo = motivo;
    }
    public String getTexto() {
        return texto;
    }
    public void setTexto(String texto) {
        this.texto = texto;
    }
    public String getPin() {
        return pin;
    }
    public void setPin(String pin) {
        this.pin = pin;
    }

}
