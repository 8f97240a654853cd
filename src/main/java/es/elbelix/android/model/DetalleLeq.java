/*
 * Converts a waiting-list request bean into a serializable view object with display-ready fields.
 * The static create copies the bean's values and turns the entry Calendar into both a dd/MM/yyyy
 * string and an epoch-millisecond timestamp. It also maps the associated cancellation state onto
 * two flags. The identifier is rebuilt by getId from his, gfh and norden on every call instead of
 * being stored.
 */
package es.elbelix.android.model;

import android.text.TextUtils;

import com.privitor.citaprevia.restws.client.beans.SolicitudLeqBean;

import es.elbelix.android.ConstantesInternas;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class DetalleLeq implements Serializable {
    private String id;

    /**
     * his, gfh and norden together make up the composite key that getId returns.
     */
    private long his;
    private String gfh;
    private long norden;

    /**
     * Display text: "-" when the bean has no entry date.
     */
    private String fechaEntrada;
    /**
     * The same entry instant in milliseconds since the epoch, or 0 when the date is missing.
     */
    private long tsEntrada;

    private long centro;
    private String nombreCentro;
    private String direccionCentro;
    private String telefonoCentro;

    private String servicio;
    private String actividad;
    private String posicion;
    private String prioridad;

    /**
     * Derived from the associated cancellation state: "P" sets cancelacionSolicitada, "C" sets
     * cancelacionTramitada, and any other or empty value leaves both false.
     */
    private boolean cancelacionSolicitada;
    private boolean cancelacionTramitada;
    private boolean mostrarEstadoCancelacion;

    private boolean anulable;

    /**
     * Joins the key parts in getId.
     */
    public static final String ID_SEPARATOR = "#";

    public long getCentro() {
        return centro;
    }

    public void setCentro(long centro) {
        this.centro = centro;
    }

    public String getGfh() {
        return gfh;
    }

    public void setGfh(String gfh) {
        this.gfh = gfh;
    }

    public long getHis() {
        return his;
    }

    public void setHis(long his) {
        this.his = his;
    }

    public long getNorden() {
        return norden;
    }

    public void setNorden(long norden) {
        this.norden = norden;
    }

    public String getFechaEntrada() {
        return fechaEntrada;
    }

    public void setFechaEntrada(String fechaEntrada) {
        this.fechaEntrada = fechaEntrada;
    }

    public long getTsEntrada() {
        return tsEntrada;
    }

    public void setTsEntrada(long tsEntrada) {
        this.tsEntrada = tsEntrada;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public String getActividad() {
        return actividad;
    }

    public void setActividad(String actividad) {
        this.actividad = actividad;
    }

    public String getPosicion() {
        return posicion;
    }

    public void setPosicion(String posicion) {
        this.posicion = posicion;
    }

    public String getPrioridad() {
        return prioridad;
    }

    public void setPrioridad(String prioridad) {
        this.prioridad = prioridad;
    }

    public String getNombreCentro() {
        return nombreCentro;
    }

    public void setNombreCentro(String nombreCentro) {
        this.nombreCentro = nombreCentro;
    }

    public String getDireccionCentro() {
        return direccionCentro;
    }

    public void setDireccionCentro(String direccionCentro) {
        this.direccionCentro = direccionCentro;
    }

    public String getTelefonoCentro() {
        return telefonoCentro;
    }

    public void setTelefonoCentro(String telefonoCentro) {
        this.telefonoCentro = telefonoCentro;
    }

    public boolean isCancelacionSolicitada() {
        return cancelacionSolicitada;
    }

    public void setCancelacionSolicitada(boolean cancelacionSolicitada) {
        this.cancelacionSolicitada = cancelacionSolicitada;
    }

    public boolean isCancelacionTramitada() {
        return cancelacionTramitada;
    }

    public void setCancelacionTramitada(boolean cancelacionTramitada) {
        this.cancelacionTramitada = cancelacionTramitada;
    }

    public boolean isAnulable() {
        return anulable;
    }

    public void setAnulable(boolean anulable) {
        this.anulable = anulable;
    }

    public boolean isMostrarEstadoCancelacion() {
        return mostrarEstadoCancelacion;
    }

    public void setMostrarEstadoCancelacion(boolean mostrarEstadoCancelacion) {
        this.mostrarEstadoCancelacion = mostrarEstadoCancelacion;
    }

    /**
     * Example: his 123, gfh "TRA" and norden 4 yield "123#TRA#4". A null gfh appears as the text
     * "null".
     */
    public String getId() {
        return his + ID_SEPARATOR + gfh + ID_SEPARATOR + norden;
    }

    public static DetalleLeq create(SolicitudLeqBean solicitudLeq) {
        // A new formatter on each call, using DEFAULT_LOCALE. No time zone is set, so the JVM
        // default zone applies when the entry date is formatted.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", ConstantesInternas.DEFAULT_LOCALE);
        String estadoCancelacionAsociada = solicitudLeq.getEstadoSolicitudCancelacionAsociada();

        DetalleLeq detalle = new DetalleLeq();
        detalle.setActividad(solicitudLeq.getActividad());
        // Both checks are null-safe and case-insensitive, and one state value can set at most one
        // of the two flags.
        detalle.setCancelacionSolicitada(!TextUtils.isEmpty(estadoCancelacionAsociada) && estadoCancelacionAsociada.equalsIgnoreCase("P"));
        detalle.setCancelacionTramitada(!TextUtils.isEmpty(estadoCancelacionAsociada) && estadoCancelacionAsociada.equalsIgnoreCase("C"));
        detalle.setCentro(solicitudLeq.getCentro());
        detalle.setDireccionCentro(solicitudLeq.getDireccionCentro());
        // The string and the timestamp share the same null check, so a missing entry date gives
        // "-" and 0 together.
        detalle.setFechaEntrada(solicitudLeq.getEntrada() != null ? dateFormat.format(solicitudLeq.getEntrada().getTime()) : "-");
        detalle.setTsEntrada(solicitudLeq.getEntrada() != null ? solicitudLeq.getEntrada().getTimeInMillis() : 0);
        detalle.setGfh(solicitudLeq.getGfh());
        detalle.setHis(solicitudLeq.getHis());
        detalle.setNombreCentro(solicitudLeq.getNombreCentro());
        detalle.setNorden(solicitudLeq.getNorden());
        detalle.setPosicion(solicitudLeq.getPosicion());
        detalle.setPrioridad(solicitudLeq.getPrioridad());
        detalle.setServicio(solicitudLeq.getServicio());
        detalle.setTelefonoCentro(solicitudLeq.getTelefonoCentro());
        detalle.setAnulable(solicitudLeq.isAnulable());
        detalle.setMostrarEstadoCancelacion(solicitudLeq.isMostrarEstado());

        return detalle;
    }
}
