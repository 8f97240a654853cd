/*
 * Turns a professional's specialty code and act code into a display name and icon drawables. Each
 * lookup joins codigoEspecialidad, the "###" separator and the act (empty when null) into one key
 * and passes it to EspecialidadEnum.findByCodigo. findByCodigo tries an exact case-insensitive
 * match against every constant first, then substring tests in a fixed order, then the act part
 * after the separator. A null result makes callers fall back to info icons or the raw specialty
 * code.
 */
package es.elbelix.android.model;

import android.text.TextUtils;

import es.elbelix.android.R;

public class Profesional {

	/**
	 * Public act names; ACTO_PROGRAMADA is also the whole code of the PROGRAMADA constant.
	 */
	public static final String ACTO_PROGRAMADA = "Programada";
	public static final String ACTO_DEMANDA = "Demanda";
	public static final String ACTO_GRIPE = "Gripe";

	/**
	 * Joins specialty and act in lookup keys and is the pattern given to String.split in
	 * findByCodigo; "###" has no regex metacharacters, so it splits literally.
	 */
	private static final String SEPARADOR_ACTO = "###";
	/**
	 * Act codes that follow the separator inside enum codes or are compared against the act part
	 * in findByCodigo.
	 */
	private static final String CODIGO_ACTO_PROGRAMADA = "conc";
	private static final String CODIGO_ACTO_DEMANDA = "dem";
	private static final String CODIGO_ACTO_RENOVACION = "rencr";
	private static final String CODIGO_ACTO_DEMANDA_NO_PRESENCUAL = "demnp";
	private static final String CODIGO_ACTO_AUTOCOVID = "cov";
	private static final String CODIGO_ACTO_GRIPE = "gri";
	private static final String CODIGO_ACTO_VIDEOCONSUTA = "videm";
	private static final String CITA_TEL_MF = "CITA_TEL_MF";
	private static final String CITA_TEL_PED = "CITA_TEL_PED";

	private String nombre;
	private String codigoEspecialidad;
	private String agenda;
	private String acto;
	private String app;

	public Profesional(String nombre, String codigoEspecialidad, String agenda, String acto, String app) {
		this.nombre = nombre;
		this.codigoEspecialidad = codigoEspecialidad;
		this.agenda = agenda;
		this.acto = acto;
		this.app = app;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getCodigoEspecialidad() {
		return codigoEspecialidad;
	}

	public void setCodigoEspecialidad(String codigoEspecialidad) {
		this.codigoEspecialidad = codigoEspecialidad;
	}

	public String getAgenda() {
		return agenda;
	}

	public void setAgenda(String agenda) {
		this.agenda = agenda;
	}

	public String getActo() {
		return acto;
	}

	public void setActo(String acto) {
		this.acto = acto;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public int getRecurso(boolean xl) {
		// For specialty "Enfermería" and a null act the key is "Enfermería###", which equals
		// ENFERMERIA's code exactly.
		EspecialidadEnum especialidadEnum = EspecialidadEnum.findByCodigo(codigoEspecialidad + SEPARADOR_ACTO + (acto != null ? acto : ""));
		// Unknown keys get the generic info icon in the size chosen by xl.
		return especialidadEnum == null ? (xl?R.drawable.ic_info_white_90dp:R.drawable.ic_info) : especialidadEnum.getRecurso(xl);
	}

	public int getRecursoBanner(boolean xl) {
		EspecialidadEnum especialidadEnum = EspecialidadEnum.findByCodigo(codigoEspecialidad + SEPARADOR_ACTO + (acto != null ? acto : ""));
		return especialidadEnum == null ? (xl?R.drawable.ic_info_white_90dp:R.drawable.ic_info) : especialidadEnum.getRecursoBanner(xl);
	}

	public String getEspecialidad() {
		EspecialidadEnum especialidadEnum = EspecialidadEnum.findByCodigo(codigoEspecialidad + SEPARADOR_ACTO + (acto != null ? acto : ""));
		// Unknown keys show the specialty code as received.
		return especialidadEnum == null ? codigoEspecialidad : especialidadEnum.getNombre();
	}

	/**
	 * Each constant pairs a match code with a display name and small and large icons.
	 */
	private enum EspecialidadEnum {
		MEDICINA_FAMILIA("Medicina de familia" + SEPARADOR_ACTO,
				"Medicina de familia", R.drawable.ic_stethoscope_fmenu, R.drawable.ic_stethoscope),
		MEDICINA_FAMILIA_TELEFONICA("Medicina de Familia telefónica" + SEPARADOR_ACTO + CITA_TEL_MF,
				"Medicina de familia telefónica", R.drawable.ic_call_fmenu, R.drawable.ic_call),
		ENFERMERIA("Enfermería" + SEPARADOR_ACTO,
				"Enfermería", R.drawable.ic_enfermeria_fmenu, R.drawable.ic_enfermeria),
		MATRONA("Matrona" + SEPARADOR_ACTO,
				"Matrona", R.drawable.ic_matrona_fmenu, R.drawable.ic_matrona),
		PEDIATRIA("Pediatria" + SEPARADOR_ACTO,
				"Pediatría", R.drawable.ic_pediatria_fmenu, R.drawable.ic_pediatria),
		PEDIATRIA_TELEFONICA("Pediatría telefónica" + SEPARADOR_ACTO + CITA_TEL_PED,
				"Pediatría telefónica", R.drawable.ic_call_fmenu, R.drawable.ic_call),
		ODONTOLOGIA("Odontología" + SEPARADOR_ACTO,
				"Odontología", R.drawable.ic_tooth_fmenu, R.drawable.ic_tooth),
		TRABAJO_SOCIAL("Trabajo social" + SEPARADOR_ACTO,
				"Trabajo social", R.drawable.ic_trabajo_social_fmenu, R.drawable.ic_trabajo_social),
		VACUNA_ANTIGRIPAL("Vacuna antigripal" + SEPARADOR_ACTO + CODIGO_ACTO_GRIPE,
				"Vacuna antigripal", R.drawable.ic_needle_white_90dp, R.drawable.ic_needle_white_90dp),
		VOLUNTADES_ANTICIPADAS("Voluntades anticipadas" + SEPARADOR_ACTO, "Voluntades anticipadas", R.drawable.ic_document_fmenu, R.drawable.ic_document),
		LABORATORIO("Laboratorio" + SEPARADOR_ACTO + "Exdem",
				"Laboratorio", R.drawable.ic_flask_fmenu, R.drawable.ic_flask),
		/**
		 * This code and the next hold no separator, and every key built in Profesional does, so
		 * they can only match through the substring tests in findByCodigo.
		 */
		FISIOTERAPIA("Fisio",
				"Fisioterapia", R.drawable.ic_fisio_fmenu, R.drawable.ic_fisio),
		RETINOGRAFIA("Retinograf",
				"Retinografía", R.drawable.ic_eye, R.drawable.ic_eye_white_90dp),
		/**
		 * A Profesional key never equals this code exactly; PROGRAMADA is reached when the act
		 * after the separator is "conc".
		 */
		PROGRAMADA(ACTO_PROGRAMADA,
				ACTO_PROGRAMADA, R.drawable.ic_calendar_clock_fmenu, R.drawable.ic_calendar_clock),
		EXTRACCIONES("Extracciones" + SEPARADOR_ACTO + "Exdem",
				"Extracción", R.drawable.ic_blood_fmenu, R.drawable.ic_blood),
		/**
		 * Begins with the separator, so it matches exactly only when the specialty code is empty
		 * and the act is "cov".
		 */
		AUTOCOVID(SEPARADOR_ACTO + CODIGO_ACTO_AUTOCOVID,
				"Cita AutoCovid", R.drawable.ic_car_white_90dp, R.drawable.ic_car_white_90dp),
		RENOVACION_MEDICACION("Renovación medicación" + SEPARADOR_ACTO + CODIGO_ACTO_RENOVACION,
				"Renovación medicación", R.drawable.ic_pill_blue_big, R.drawable.ic_pill_yellow_small),
		CITA_TRAMITE("Cita tramite" + SEPARADOR_ACTO + CODIGO_ACTO_DEMANDA_NO_PRESENCUAL, "Cita tramite", R.drawable.ic_document_fmenu, R.drawable.ic_document),
		CITA_ADMINISTRATIVA("Administrativa" + SEPARADOR_ACTO + CODIGO_ACTO_DEMANDA, "Administrativa", R.drawable.ic_document_fmenu, R.drawable.ic_document),
		CITA_VIDEOCONSULTA_FAM("Videoconsulta Medicina de Familia" + SEPARADOR_ACTO, "Videoconsulta Medicina de Familia", R.drawable.ic_videoconsulta_fmenu, R.drawable.ic_videoconsulta),
		CITA_VIDEOCONSULTA_PED("Videoconsulta Pediatría" + SEPARADOR_ACTO, "Videoconsulta Pediatría", R.drawable.ic_videoconsulta_fmenu, R.drawable.ic_videoconsulta);

		private final String codigo;
		private final String nombre;
		private final int recurso;
		private final int recursoXl;
		private final int recursoBanner;
		private final int recursoBannerXl;

		EspecialidadEnum(String codigo, String nombre, int recurso, int recursoXl) {
			this.codigo = codigo;
			this.nombre = nombre;
			this.recurso = recurso;
			this.recursoXl = recursoXl;
			// The banner icons are copies of the main icons, so getRecursoBanner returns the same
			// ids as getRecurso.
			this.recursoBanner = recurso;
			this.recursoBannerXl = recursoXl;
		}

		public String getCodigo() {
			return codigo;
		}

		public String getNombre() {
			return nombre;
		}

		public int getRecurso(boolean xl) {
			return xl ? recursoXl : recurso;
		}

		public int getRecursoBanner(boolean xl) {
			return xl ? recursoBannerXl :recursoBanner;
		}

		/**
		 * The argument must be non-null because toLowerCase is called on it; every Profesional key
		 * is non-null. An exact match takes the first constant in declaration order.
		 */
		public static EspecialidadEnum findByCodigo(String codigo) {
			for(EspecialidadEnum e:EspecialidadEnum.values()){
				if(e.getCodigo().equalsIgnoreCase(codigo)){
					return e;
				}
			}

			// These tests run in this order, so a key containing both "fisio" and "retinograf"
			// yields FISIOTERAPIA.
			if (codigo.toLowerCase().contains(FISIOTERAPIA.codigo.toLowerCase())) {
				return FISIOTERAPIA;
			}

			if (codigo.toLowerCase().contains(RETINOGRAFIA.codigo.toLowerCase())) {
				return RETINOGRAFIA;
			}

			if (codigo.toLowerCase().contains(RENOVACION_MEDICACION.codigo.toLowerCase())) {
				return RENOVACION_MEDICACION;
			}

			// Catches keys that extend a video-consultation code, such as "Videoconsulta Medicina
			// de Familia###videm", which fails the exact match.
			if (codigo.toLowerCase().contains(CITA_VIDEOCONSULTA_FAM.codigo.toLowerCase())) {
				return CITA_VIDEOCONSULTA_FAM;
			}

			if (codigo.toLowerCase().contains(CITA_VIDEOCONSULTA_PED.codigo.toLowerCase())) {
				return CITA_VIDEOCONSULTA_PED;
			}

			// split drops trailing empty strings, so "Enfermería###" gives one part, while
			// "Consulta###gri" gives two parts and maps to VACUNA_ANTIGRIPAL; an act containing
			// "###" gives more than two parts and falls through.
			String[] split = !TextUtils.isEmpty(codigo) ? codigo.split(SEPARADOR_ACTO) : new String[] {};

			if (split.length == 2 && !TextUtils.isEmpty(split[1])) {
				if (split[1].equalsIgnoreCase(CODIGO_ACTO_GRIPE)) {
					return VACUNA_ANTIGRIPAL;
				}

				if (split[1].equalsIgnoreCase(CODIGO_ACTO_PROGRAMADA)) {
					return PROGRAMADA;
				}
			}

			// No rule matched; callers in Profesional replace null with their defaults.
			return null;
		}
	}
}
