/*
 * Serializable request bean, bindable by JAXB as an XML root element, that carries only iapp, cia
 * and a pin. All values are plain strings, stored exactly as set.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB relies on the implicit public no-argument constructor to create instances when
 * unmarshalling.
 */
@XmlRootElement
public class PrecitaEspBean implements Serializable {

    private static final long serialVersionUID = 8442172172782306351L;

    private String iapp;

    private String cia;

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

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

}
