/*
 * Holds one daily dosage slot: a number of doses, a slot description and an image reference.
 * Unlike most beans here, it does not implement Serializable.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.math.BigDecimal;

public class PosologiaDiariaBean {
    
    /**
     * BigDecimal keeps fractional counts exactly; for example, 0.5 stays 0.5 with no binary
     * rounding. It is null until set.
     */
    private BigDecimal numTomas;
    
    private String descripcionFranja;
    
    /**
     * Package-private, so same-package code can change it without calling setImagenFranja.
     */
    String imagenFranja;

    public BigDecimal getNumTomas() {
        return numTomas;
    }

    public void setNumTomas(BigDecimal numTomas) {
        this.numTomas = numTomas;
    }

    public String getDescripcionFranja() {
        return descripcionFranja;
    }

    public void setDescripcionFranja(String descripcionFranja) {
        this.descripcionFranja = descripcionFranja;
    }

    public String getImagenFranja() {
        return imagenFranja;
    }

    public void setImagenFranja(String imagenFranja) {
        this.imagenFranja = imagenFranja;
    }
    

}
