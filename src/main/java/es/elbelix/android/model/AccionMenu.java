/*
 * Holds one menu entry: a display name, an int icon value, the Class to open and a restriction
 * flag. Both constructors fill the same three fields. The shorter one leaves the entry
 * unrestricted. Every field stays mutable through its setter, so an entry can be changed after it
 * is built.
 */
package es.elbelix.android.model;

public class AccionMenu {
    private String nombre;
    private int icono;
    private Class actividad;
    private boolean restringida;

    /**
     * Leaves restringida false, the same result as the four-argument constructor called with
     * false.
     */
    public AccionMenu(String nombre, int icono, Class actividad) {
        this.nombre = nombre;
        this.icono = icono;
        this.actividad = actividad;
        restringida = false;
    }

    public AccionMenu(String nombre, int icono, Class actividad, boolean restringida) {
        this.nombre = nombre;
        this.icono = icono;
        this.actividad = actividad;
        this.restringida = restringida;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getIcono() {
        return icono;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

    public Class getActividad() {
        return actividad;
    }

    public void setActividad(Class actividad) {
        this.actividad = actividad;
    }

    public boolean isRestringida() {
        return restringida;
    }

    public void setRestringida(boolean restringida) {
        this.restringida = restringida;
    }
}
