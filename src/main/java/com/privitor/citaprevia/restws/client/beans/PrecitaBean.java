/*
 * Serializable request bean, bindable by JAXB as an XML root element. It carries iapp and cia, a
 * numeric slot identifier, free-text observations, a telephone and a reason string. All values are
 * stored exactly as set.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB uses the implicit public no-argument constructor when unmarshalling this root element.
 */
@XmlRootElement
public class PrecitaBean  implements Serializable{
    private static final long serialVersionUID = -7980628428405419480L;
    private String iapp;
    private String cia;
    /**
     * BigInteger holds identifiers beyond the long range. Being an object, it stays null until
     * set, unlike a primitive.
     */
    private BigInteger idtramo;
    private String observaciones;
    private String telefono;
    private String motivoCita;
    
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
    public BigInteger getIdtramo() {
        return idtramo;
    }
    public void setIdtramo(BigInteger idtramo) {
        this.idtramo = idtramo;
    }
    public String getObservaciones() {
        return observaciones;
    }
    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }
    public String getTelefono() {
        return telefono;
    }
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
    public String getMotivoCita() {
        return motivoCita;
    }
    public void setMotivoCita(String motivoCita) {
        this.motivoCita = motivoCita;
    }
    
    
    
}
