/*
 * Wraps a list of diagnosis records in plain mutable beans. Getters and setters hold no logic.
 * Each DiagnosticoBean keeps five String fields, dates included, and stores and returns them as
 * given without parsing or checks.
 */
package beans;

import java.util.List;

public class DiagnosticosActivosPacienteBean {

	public static class DiagnosticoBean {

		String descripcion;
		String fechaInicio;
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

		/**
		 * The parameter differs from the field only in the case of its first letter, so the
		 * unqualified assignment writes the field.
		 */
		public void setIDSistOrigen(String iDSistOrigen) {
			IDSistOrigen = iDSistOrigen;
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

	/**
	 * The field is null until its setter runs. The getter and setter pass the same list object, so
	 * a change made through one reference shows through the other.
	 */
	List<DiagnosticoBean> diagnosticosAbiertos;

}
