/*
 * Serializable response bean pairing a result code and description with a map of string keys to
 * string values.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.Map;

public class ListaObjetosBean implements Serializable {

    private static final long serialVersionUID = 873033413395755240L;
    
    private String resultado;
    private String descres;
    /**
     * The same map reference is stored and returned; it stays null until setObjetos is called, so
     * check it before iterating.
     */
    private Map<String, String> objetos;

    public ListaObjetosBean() {
        
    }

    public Map<String, String> getObjetos() {
        return objetos;
    }

    public void setObjetos(Map<String, String> objetos) {
        this.objetos = objetos;
    }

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
}
