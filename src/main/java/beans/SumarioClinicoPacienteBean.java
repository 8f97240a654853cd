/*
 * Holds a patient's clinical summary as three lists (allergies, vaccines and open diagnoses) whose
 * elements are nested beans with plain getters and setters. The outer bean stores the list it is
 * given and returns that same reference, so a caller that changes a returned list changes the
 * summary. Nothing is validated, and a list that is never set stays null.
 */
package beans;

import java.util.List;

/**
 * Clinical summary of a patient as getSumarioClinicoPaciente returns it: allergies, vaccines and
 * open diagnoses, every field a plain String.
 */
public class SumarioClinicoPacienteBean {
    /**
     * These fields and those of the nested beans are package-private, so code in package beans can
     * read them without the getters. Each stays null until its setter runs.
     */
    List<AlergiaBean> alergias;
    List<VacunaBean> vacunas;
    List<DiagnosticoAbiertoBean> diagnosticosAbiertos;

    /**
     * An allergy entry. Its description and state are kept exactly as set, and no check is made on
     * their values.
     */
    public static class AlergiaBean {
        String descripcion;
        String estado;

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getEstado() {
            return estado;
        }

        public void setEstado(String estado) {
            this.estado = estado;
        }
    }

    public static class VacunaBean {
        String descripcion;
        /**
         * The vaccination date is held as text with no parsing or format check here, so readers
         * must interpret it themselves.
         */
        String fecha;
        String lote;

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getFecha() {
            return fecha;
        }

        public void setFecha(String fecha) {
            this.fecha = fecha;
        }

        public String getLote() {
            return lote;
        }

        public void setLote(String lote) {
            this.lote = lote;
        }
    }

    /**
     * An open diagnosis has the same fields as the one of getDiagnosticosActivosPaciente.
     */
    public static class DiagnosticoAbiertoBean extends DiagnosticosActivosPacienteBean.DiagnosticoBean {
    }

    public List<AlergiaBean> getAlergias() {
        return alergias;
    }

    public void setAlergias(List<AlergiaBean> alergias) {
        this.alergias = alergias;
    }

    public List<VacunaBean> getVacunas() {
        return vacunas;
    }

    public void setVacunas(List<VacunaBean> vacunas) {
        this.vacunas = vacunas;
    }

    public List<DiagnosticoAbiertoBean> getDiagnosticosAbiertos() {
        return diagnosticosAbiertos;
    }

    public void setDiagnosticosAbiertos(List<DiagnosticoAbiertoBean> diagnosticosAbiertos) {
        this.diagnosticosAbiertos = diagnosticosAbiertos;
    }
}
