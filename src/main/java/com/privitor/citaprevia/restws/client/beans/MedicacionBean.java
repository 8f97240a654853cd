/*
 * Serializable bean holding a list of PrescripcionBean together with a numeric result code, its
 * description and a cia string.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.List;

public class MedicacionBean implements Serializable {

    private static final long serialVersionUID = 4695247395023558031L;
    /**
     * prescripciones and cia are package-private, so code in the same package can read or replace
     * them without going through the setters.
     */
    List<PrescripcionBean> prescripciones;
    /**
     * An int, so it reads 0 until set, unlike the String resultado fields in ListaObjetosBean and
     * DatosTelefonosPacienteBean.
     */
    private int resultado;
    private String descRes;
    String cia;
    
   

    public MedicacionBean() {
        super();
        
    }

    public List<PrescripcionBean> getPrescripciones() {
        return prescripciones;
    }

    public void setPrescripciones(List<PrescripcionBean> prescripciones) {
        this.prescripciones = prescripciones;
    }

    public int getResultado() {
        return resultado;
    }

    public void setResultado(int resultado) {
        this.resultado = resultado;
    }

    public String getDescRes() {
        return descRes;
    }

    public void setDescRes(String descRes) {
        this.descRes = descRes;
    }

    public String getCia() {
        return cia;
    }

    public void setCia(String cia) {
        this.cia = cia;
    }

    
    
}
