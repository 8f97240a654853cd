/*
 * Groups vaccination records with three summary String values, as mutable getter/setter beans
 * without logic. The outer bean holds the summary fields and a list of VacunaBean entries, and
 * each entry holds twelve String fields. Every value stays a String, dates and dose counts
 * included, so no format, range or numeric check happens here.
 */
package beans;

import java.util.List;

public class RegistroVacunasBean {

	public static class VacunaBean {
		/**
		 * These fields have no access modifier, so code in package beans can read or write them
		 * directly and bypass the accessors.
		 */
		String idHce;
		String tipo;
		String fechaRegistro;
		String fechaAdministracion;
		String centroVacunacion;
		String vacunacionExterna;
		String fabricante;
		String descFabricante;
		String marcaComercial;
		String numeroDosis;
		String lote;
		String grupoDeRiesgo;

		public String getIdHce() {
			return idHce;
		}

		public void setIdHce(String idHce) {
			this.idHce = idHce;
		}

		public String getTipo() {
			return tipo;
		}

		public void setTipo(String tipo) {
			this.tipo = tipo;
		}

		public String getFechaRegistro() {
			return fechaRegistro;
		}

		public void setFechaRegistro(String fechaRegistro) {
			this.fechaRegistro = fechaRegistro;
		}

		public String getFechaAdministracion() {
			return fechaAdministracion;
		}

		public void setFechaAdministracion(String fechaAdministracion) {
			this.fechaAdministracion = fechaAdministracion;
		}

		public String getCentroVacunacion() {
			return centroVacunacion;
		}

		public void setCentroVacunacion(String centroVacunacion) {
			this.centroVacunacion = centroVacunacion;
		}

		public String getVacunacionExterna() {
			return vacunacionExterna;
		}

		public void setVacunacionExterna(String vacunacionExterna) {
			this.vacunacionExterna = vacunacionExterna;
		}

		public String getFabricante() {
			return fabricante;
		}

		public void setFabricante(String fabricante) {
			this.fabricante = fabricante;
		}

		public String getDescFabricante() {
			return descFabricante;
		}

		public void setDescFabricante(String descFabricante) {
			this.descFabricante = descFabricante;
		}

		public String getMarcaComercial() {
			return marcaComercial;
		}

		public void setMarcaComercial(String marcaComercial) {
			this.marcaComercial = marcaComercial;
		}

		/**
		 * Nothing links this per-entry value to dosisAdministradas. They are two independent
		 * Strings.
		 */
		public String getNumeroDosis() {
			return numeroDosis;
		}

		public void setNumeroDosis(String numeroDosis) {
			this.numeroDosis = numeroDosis;
		}

		public String getLote() {
			return lote;
		}

		public void setLote(String lote) {
			this.lote = lote;
		}

		public String getGrupoDeRiesgo() {
			return grupoDeRiesgo;
		}

		public void setGrupoDeRiesgo(String grupoDeRiesgo) {
			this.grupoDeRiesgo = grupoDeRiesgo;
		}

	}

	/**
	 * This is a String, not a boolean, so callers must compare its text themselves. It is null
	 * until set.
	 */
	String success;
	String fechaInfeccion;
	String dosisAdministradas;

	/**
	 * The list is null until setVacunas runs. The accessors pass the same list object, so a change
	 * made through one reference shows through the other.
	 */
	List<VacunaBean> vacunas;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getFechaInfeccion() {
		return fechaInfeccion;
	}

	public void setFechaInfeccion(String fechaInfeccion) {
		this.fechaInfeccion = fechaInfeccion;
	}

	public String getDosisAdministradas() {
		return dosisAdministradas;
	}

	public void setDosisAdministradas(String dosisAdministradas) {
		this.dosisAdministradas = dosisAdministradas;
	}

	public List<VacunaBean> getVacunas() {
		return vacunas;
	}

	public void setVacunas(List<VacunaBean> vacunas) {
		this.vacunas = vacunas;
	}

}
