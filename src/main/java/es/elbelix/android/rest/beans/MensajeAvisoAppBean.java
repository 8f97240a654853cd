package es.elbelix.android.rest.beans;

import java.io.Serializable;

/**
 * Mensaje de aviso que se muestra en la cabecera de la lista de citas.
 */
public class MensajeAvisoAppBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String titulo;
    private String mensaje;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
