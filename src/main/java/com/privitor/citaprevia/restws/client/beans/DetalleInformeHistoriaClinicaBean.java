/*
 * Holds one report record as a serializable bean that JAXB can bind as an XML root element.
 * Identifiers, description, section, subtype and content are all kept as plain strings. The class
 * has no logic: each setter stores its argument unchanged and each getter returns it.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB needs the implicit public no-argument constructor to unmarshal this root element, so any
 * added constructor must come with an explicit no-argument one.
 */
@XmlRootElement
public class DetalleInformeHistoriaClinicaBean implements Serializable {

    private static final long serialVersionUID = 7878988659717942482L;

    private String cia;
    private String centro;
    private String numicu;
    private String contenidoInforme;
    private String descripcion;
    /**
     * Both fechaInforme and fechaEntrada are strings, so no date parsing or validation happens
     * here. Sorting them compares text, which matches chronological order only when every value
     * uses the same fixed-width, most-significant-first layout.
     */
    private String fechaInforme;
    private String idInforme;
    private String tipoSistemaInformacion;
    private String seccion;
    private String subtipo;
    private String fechaEntrada;
    
    public String getCia() {
        return cia;
    }

    public void setCia(String cia) {
        this.cia = cia;
    }

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getNumicu() {
        return numicu;
    }

    public void setNumicu(String numicu) {
        this.numicu = numicu;
    }

    public String getContenidoInforme() {
        return contenidoInforme;
    }

    public void setContenidoInforme(String contenidoInforme) {
        this.contenidoInforme = contenidoInforme;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFechaInforme() {
        return fechaInforme;
    }

    public void setFechaInforme(String fechaInforme) {
        this.fechaInforme = fechaInforme;
    }

    public String getIdInforme() {
        return idInforme;
    }

    public void setIdInforme(String idInforme) {
        this.idInforme = idInforme;
    }

    public String getTipoSistemaInformacion() {
        return tipoSistemaInformacion;
    }

    /**
     * The parameter name differs from the property name. Bean mapping uses only the method name,
     * so the property stays tipoSistemaInformacion.
     */
    public void setTipoSistemaInformacion(String tipoInforme) {
        this.tipoSistemaInformacion = tipoInforme;
    }

    public String getSeccion() {
        return seccion;
    }

    public void setSeccion(String seccion) {
        this.seccion = seccion;
    }

    public String getSubtipo() {
        return subtipo;
    }

    public void setSubtipo(String subtipo) {
        this.subtipo = subtipo;
    }

    public String getFechaEntrada() {
        return fechaEntrada;
    }

    public void setFechaEntrada(String fechaEntrada) {
        this.fechaEntrada = fechaEntrada;
    }


}
