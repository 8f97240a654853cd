/*
 * Carries a vaccination record as plain data: top-level status and infection fields plus a list of
 * nested VacunaBean entries, each holding only string fields. The outer class is marked as an XML
 * root for JAXB, and both classes are Serializable, so instances can be written as XML or in Java
 * serialized form through their getter and setter pairs. Every value, including counts and dates,
 * is kept as a String with no parsing or checking.
 */
package beans;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB maps this class as a document root; with default access the public getter and setter pairs
 * define the XML elements, so renaming an accessor changes the element name.
 */
@XmlRootElement
public class RegistroVacunasBean implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after compatible edits; changing it makes
     * older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -644965387720341665L;

    /**
     * A String, not a boolean; no conversion happens here.
     */
    String success;
    String fechaPrimeraInfeccion;
    String fechaInfeccion;
    /**
     * Also a String; any numeric meaning is left to whoever reads the bean.
     */
    String dosisAdministradas;
    /**
     * Stored by reference; for the whole object to serialize, the list implementation itself must
     * be Serializable, as VacunaBean is.
     */
    List<VacunaBean> vacunas;

    /**
     * Static nested class, so entries can be created and deserialized without an outer instance.
     */
    public static class VacunaBean implements Serializable {

        /**
         * Versioned separately from the outer class; each class needs its own stable value.
         */
        private static final long serialVersionUID = 3941496873001150118L;

        String idHce;
        String tipo;
        String fechaRegistro;
        String fechaAdministracion;
        String centroVacunacion;
        String vacunacionExterna;
        String fabricante;
        String descFabricante;
        String marcaComercial;
        /**
         * The dose number is held as text, like every other field of an entry.
         */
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

    public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getFechaPrimeraInfeccion() {
		return fechaPrimeraInfeccion;
	}

	public void setFechaPrimeraInfeccion(String fechaPrimeraInfeccion) {
		this.fechaPrimeraInfeccion = fechaPrimeraInfeccion;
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
