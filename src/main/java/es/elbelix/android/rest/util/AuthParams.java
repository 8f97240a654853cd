/*
 * Carries the three patient fields that the session-token request sends; from copies them off a
 * Usuario in one step, and the setters let them be filled one by one.
 */
package es.elbelix.android.rest.util;

import es.elbelix.android.model.Usuario;

/**
 * Datos del paciente con los que se pide el token de sesión (getSessionToken).
 */
public class AuthParams {

    private String cia;
    private String fechaNacimiento;
    private String nif;

    /**
     * usuario must not be null; its fnac value becomes fechaNacimiento, and cia and nif are copied
     * under the same names.
     */
    public static AuthParams from(Usuario usuario) {
        AuthParams params = new AuthParams();
        params.setCia(usuario.getCia());
        params.setFechaNacimiento(usuario.getFnac());
        params.setNif(usuario.getNif());
        return params;
    }

    public String getCia() {
        return cia;
    }

    public void setCia(String cia) {
        this.cia = cia;
    }

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }
}
