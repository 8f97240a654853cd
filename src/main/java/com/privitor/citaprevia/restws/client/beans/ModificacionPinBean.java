/*
 * Serializable request bean holding iapp and cia together with the current pin and the new pin to
 * replace it. Each setter stores its argument unchanged.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

public class ModificacionPinBean  implements Serializable {
    /**
     * A serial identifier of 1L. Changing it breaks deserialization of already stored instances.
     */
    private static final long serialVersionUID = 1L;

    private String iapp;
    private String cia;
    private String pin;
    private String nuevoPin;
    
    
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
    public String getNuevoPin() {
        return nuevoPin;
    }
    public void setNuevoPin(String nuevoPin) {
        this.nuevoPin = nuevoPin;
    }
    
    
}
