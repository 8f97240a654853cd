/*
 * Holds one appointment-style record of many string fields, a few boolean flags and one Date, as a
 * mutable bean. JAXB can bind it as an XML root element, and Java serialization can write it out.
 * Apart from storage, its only behaviour is compareTo, which orders records by fechaCita alone.
 * Sorting a list of these beans therefore gives chronological order, provided every bean in the
 * list has its date set first.
 */
package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CitaEspBean implements Serializable, Comparable<CitaEspBean> {

    /**
     * Fixed stream identifier for Java serialization. Leaving it unchanged keeps previously
     * serialized instances readable after compatible edits; changing it makes them fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 527980114786139500L;

    private String codPrestacion;
    
    private String prestacion;
    
    private String codHospital;
    
    private String numicu;
    
    /**
     * Primitive boolean, like the other flag fields in this class, so it reads false until set. An
     * unmarshalled document that omits it cannot be told apart from one that sends false.
     */
    private boolean available;

    private String rawUrl;

    private String urlPrefix;

    
    private String vCLink;

    private String idCita;

    private String cia;

    /**
     * The only field compareTo reads, so it must be non-null on every bean before sorting. JAXB
     * maps java.util.Date to xs:dateTime by default.
     */
    private Date fechaCita;

    private String codCentro;

    private String codEspecialidad;

    private String codSala;

    private String codSector;

    private String especialidad;

    private String idAgenda;
    
    private String nombreMedico;

    private String iapp;

    private String agenda;

    private String apellido1;

    private String apellido2;

    private String centro;

    private String dirCentro;

    private String dni;

    private String domicilio;

    private String localidad;

    private String multiple;

    private String nhc;

    private String observaciones;


    private String sala;

    private String sector;

    private String telCentro;

    private String telefono1;

    private String telefono2;

    private String telefonoAdicional;
    
    private String telefonoContactado;

    private boolean activaEspecialidad;

    private boolean activaCentro;

    private String estado;
    
    private boolean pasada;
    
    private String numPeticion;
    
    private boolean modificableTel;
    
    private boolean citaTel;

    public String getCodPrestacion() {
        return codPrestacion;
    }

    public void setCodPrestacion(String codPrestacion) {
        this.codPrestacion = codPrestacion;
    }

    public String getCodHospital() {
        return codHospital;
    }

    public void setCodHospital(String codHospital) {
        this.codHospital = codHospital;
    }

    public String getNumicu() {
        return numicu;
    }

    public void setNumicu(String numicu) {
        this.numicu = numicu;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    /**
     * The accessors keep the lower-case v of the field name. Renaming either accessor changes the
     * property name that bean-based mappers derive from it.
     */
    public String getvCLink() {
        return vCLink;
    }

    public void setvCLink(String vCLink) {
        this.vCLink = vCLink;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getIdCita() {
        return idCita;
    }

    public void setIdCita(String idCita) {
        this.idCita = idCita;
    }

    public String getCia() {
        return cia;
    }

    public void setCia(String cia) {
        this.cia = cia;
    }

    /**
     * Returns the stored Date object itself, not a copy. A caller that mutates it, for example
     * with setTime, changes this bean's sort position, even inside an already sorted collection.
     */
    public Date getFechaCita() {
        return fechaCita;
    }

    /**
     * Stores the caller's Date reference as is, so later changes the caller makes to that object
     * also show up here.
     */
    public void setFechaCita(Date fechaCita) {
        this.fechaCita = fechaCita;
    }

    public String getCodCentro() {
        return codCentro;
    }

    public void setCodCentro(String codCentro) {
        this.codCentro = codCentro;
    }

    public String getCodEspecialidad() {
        return codEspecialidad;
    }

    public void setCodEspecialidad(String codEspecialidad) {
        this.codEspecialidad = codEspecialidad;
    }

    public String getCodSala() {
        return codSala;
    }

    public void setCodSala(String codSala) {
        this.codSala = codSala;
    }

    public String getCodSector() {
        return codSector;
    }

    public void setCodSector(String codSector) {
        this.codSector = codSector;
    }

    public String getEspecialidad() {
        return especialidad;
    }

    public void setEspecialidad(String especialidad) {
        this.especialidad = especialidad;
    }

    public String getIdAgenda() {
        return idAgenda;
    }

    public void setIdAgenda(String idAgenda) {
        this.idAgenda = idAgenda;
    }

    public String getNombreMedico() {
        return nombreMedico;
    }

    public void setNombreMedico(String nombreMedico) {
        this.nombreMedico = nombreMedico;
    }

    /**
     * Orders ascending by Date.compareTo. For example, a bean dated 09:00 compares negative
     * against one dated 10:00 on the same day, so Collections.sort places it first. Beans with the
     * same instant return 0 whatever their other fields, so a TreeSet of them keeps only one per
     * instant. equals is not overridden, so this ordering and equals disagree.
     */
    @Override
    public int compareTo(CitaEspBean o) {
        // Throws NullPointerException when either fechaCita is null: here on the dereference for
        // this bean, or inside Date.compareTo for the argument. Either way the whole sort aborts.
        return this.fechaCita.compareTo(o.getFechaCita());
    }

    public String getIapp() {
        return iapp;
    }

    public void setIapp(String iapp) {
        this.iapp = iapp;
    }

    public String getAgenda() {
        return agenda;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public String getApellido1() {
        return apellido1;
    }

    public void setApellido1(String apellido1) {
        this.apellido1 = apellido1;
    }

    public String getApellido2() {
        return apellido2;
    }

    public void setApellido2(String apellido2) {
        this.apellido2 = apellido2;
    }

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getDirCentro() {
        return dirCentro;
    }

    public void setDirCentro(String dirCentro) {
        this.dirCentro = dirCentro;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getNhc() {
        return nhc;
    }

    public void setNhc(String nhc) {
        this.nhc = nhc;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getPrestacion() {
        return prestacion;
    }

    public void setPrestacion(String prestacion) {
        this.prestacion = prestacion;
    }

    public String getSala() {
        return sala;
    }

    public void setSala(String sala) {
        this.sala = sala;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getTelCentro() {
        return telCentro;
    }

    public void setTelCentro(String telCentro) {
        this.telCentro = telCentro;
    }

    public String getTelefono1() {
        return telefono1;
    }

    public void setTelefono1(String telefono1) {
        this.telefono1 = telefono1;
    }

    public String getTelefono2() {
        return telefono2;
    }

    public void setTelefono2(String telefono2) {
        this.telefono2 = telefono2;
    }

    public String getTelefonoAdicional() {
        return telefonoAdicional;
    }

    public void setTelefonoAdicional(String telefonoAdicional) {
        this.telefonoAdicional = telefonoAdicional;
    }

    public String getTelefonoContactado() {
        return telefonoContactado;
    }

    public void setTelefonoContactado(String telefonoContactado) {
        this.telefonoContactado = telefonoContactado;
    }

    public boolean isActivaEspecialidad() {
        return activaEspecialidad;
    }

    public void setActivaEspecialidad(boolean activaEspecialidad) {
        this.activaEspecialidad = activaEspecialidad;
    }

    public boolean isActivaCentro() {
        return activaCentro;
    }

    public void setActivaCentro(boolean activaCentro) {
        this.activaCentro = activaCentro;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public boolean isPasada() {
        return pasada;
    }

    public void setPasada(boolean pasada) {
        this.pasada = pasada;
    }

    public String getNumPeticion() {
        return numPeticion;
    }

    public void setNumPeticion(String numPeticion) {
        this.numPeticion = numPeticion;
    }

    public boolean isModificableTel() {
        return modificableTel;
    }

    public void setModificableTel(boolean modificableTel) {
        this.modificableTel = modificableTel;
    }

    public boolean isCitaTel() {
        return citaTel;
    }

    public void setCitaTel(boolean citaTel) {
        this.citaTel = citaTel;
    }
    
    

}
