/*
 * Holds a patient's open diagnoses as plain data: a list of nested DiagnosticoBean entries, each a
 * set of string fields read and written through getters and setters. No field is validated or
 * converted, so dates such as fechaInicio stay in whatever text form the source supplied.
 */
package beans;

import java.util.List;

public class DiagnosticosActivosPacienteBean {
    /**
     * Null until set, and stored by reference, so getDiagnosticosAbiertos returns the very list
     * that was passed in.
     */
    List<DiagnosticoBean> diagnosticosAbiertos;

    public static class DiagnosticoBean{
        String descripcion;
        String fechaInicio;
        /**
         * Keeps its upper-case spelling; the accessor pair getIDSistOrigen and setIDSistOrigen
         * follows it.
         */
        String IDSistOrigen;
        String idEpisodio;
        String sistOrigen;

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getFechaInicio() {
            return fechaInicio;
        }

        public void setFechaInicio(String fechaInicio) {
            this.fechaInicio = fechaInicio;
        }

        public String getIDSistOrigen() {
            return IDSistOrigen;
        }

        public void setIDSistOrigen(String IDSistOrigen) {
            this.IDSistOrigen = IDSistOrigen;
        }

        public String getIdEpisodio() {
            return idEpisodio;
        }

        public void setIdEpisodio(String idEpisodio) {
            this.idEpisodio = idEpisodio;
        }

        public String getSistOrigen() {
            return sistOrigen;
        }

        public void setSistOrigen(String sistOrigen) {
            this.sistOrigen = sistOrigen;
        }
    }
    public List<DiagnosticoBean> getDiagnosticosAbiertos() {
        return diagnosticosAbiertos;
    }

    public void setDiagnosticosAbiertos(List<DiagnosticoBean> diagnosticosAbiertos) {
        this.diagnosticosAbiertos = diagnosticosAbiertos;
    }
}
