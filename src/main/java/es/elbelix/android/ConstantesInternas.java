/*
 * Holds shared constants: the server base URL taken from BuildConfig, the Spanish locale and
 * Madrid time zone, date-time patterns, and REST operation paths. It also holds server status and
 * eligibility codes, PIN length limits, request timeout and retry settings, and the notification
 * type keys that AppHelper builds into its type list. Everything is a static final value, and the
 * only derived ones are built when the class loads.
 */
package es.elbelix.android;

import java.util.Locale;
import java.util.TimeZone;

public class ConstantesInternas {

    /**
     * Copied when the class loads from BuildConfig.BASE_URL, which takes the system property
     * elbelix.baseUrl if it is set; changes to that property after loading are not seen here.
     */
    public static final String BASE_URL = BuildConfig.BASE_URL;
    public static final String SERVICE_NAME = "service";

    /**
     * Spanish locale, so weekday and month names in the patterns below come out in Spanish.
     */
    public static final Locale DEFAULT_LOCALE = new Locale("es", "ES");
    /**
     * TimeZone.getTimeZone falls back to GMT for an unknown id, so a typo here would fail
     * silently.
     */
    public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("Europe/Madrid");

    public static final String ELBELIX_URL = "https://www.elbelix.es";

    public static final String FORMATO_HORA_CORTO = "HH:mm";
    public static final String FORMATO_FECHA_ES = "dd/MM/yyyy";
    public static final String FORMATO_FECHA_HORA_CORTO = "dd/MM/yyyy HH:mm";
    /**
     * SimpleDateFormat pattern: EEEE gives the full weekday name and MMMM the full month name, and
     * the quoted 'de' and 'h' are printed literally around the hour and minutes.
     */
    public static final String FORMATO_FECHA_HORA_LARGO = "EEEE, dd 'de' MMMM, HH:mm 'h'";
    /**
     * Year-month-day order with four-digit year, the sortable ISO-style form.
     */
    public static final String FORMATO_FECHA_GUHARA = "yyyy-MM-dd";

    /**
     * Plain integer codes; code comparing them relies on the values staying distinct.
     */
    public static final int CODIGO_MENU_ACEPTACION = 2;
    public static final int CODIGO_ACEPTACION_USER_UDP = 1;
    public static final int CODIGO_ACEPTACION_TOKEN_UDP = 0;
    public static final int CODIGO_ACEPTACION_TOKEN_AI = 3;

    public static final String USO_DATOS_PERSONALES_URL = "file:///android_asset/html/UsoDatosPersonales.html";
    public static final String USO_ALMACENAMIENTO_INTERNO_URL = "file:///android_asset/html/UsoAlmacenamientoInterno.html";

    /**
     * Built from ELBELIX_URL when the class loads, so changing the base host also moves this page.
     */
    public static final String INFO_CITA_COVID_URL = ELBELIX_URL + "/portalsi/web/salud/vacunacion-covid";

    /**
     * Together with PIN_MIN_LENGTH, plain PINs are from 4 to 15 characters; the encoded form may
     * be up to 32.
     */
    public static final int PIN_MAX_LENGTH = 15;

    public static final int ENCODED_PIN_MAX_LENGTH = 32;

    public static final String PERMISSIONS_EXTERNAL_STORAGE_MESSAGE = "Para la descarga de documentos en su dispositivo necesitamos contar con su permiso, esto le permitirá descargar imágenes y documentos de su historia clínica";

    /**
     * Package name of the store app, kept apart from the web store link below.
     */
    public static final String GOOGLE_PLAY_APK = "com.android.vending";
    public static final String RADAR_COVID_APK = "es.gob.radarcovid";
    /**
     * Format pattern where %1$s takes a package name, for example String.format(GOOGLE_PLAY_URL,
     * RADAR_COVID_APK) puts es.gob.radarcovid after id=.
     */
    public static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=%1$s";


    /**
     * Bare host name with no scheme or path, suited to comparing against a parsed URL's host.
     */
    public static final String CLAVEGOB_HOST = "clave.gob.es";
    public static final int PIN_MIN_LENGTH = 4;
    /**
     * Operation path suffixes; each starts with a slash.
     */
    public static final String MENSAJES_APP_METHOD = "/getMensajesAvisoApp";
    public static final String MENSAJES_AT_METHOD = "/getMensajesAvisoAtPrimaria";
    public static final String CITAS_AGENDAS_VACUNA_COVID_METHOD = "/citasAgendasVacunaCovid";
    public static final String CITAS_VACUNA_GRIPE_METHOD = "/citasVacunaGripe";
    public static final String AGENDAS_VACUNA_GRIPE_METHOD = "/agendasVacunaGripe";
    public static final String PRIMER_HUECO_VACUNA_GRIPE_METHOD = "/primerHuecoVacunaGripe";
    public static final String HUECOS_DIA_VACUNA_GRIPE_METHOD = "/huecosDiaVacunaGripe";
    public static final String CITAR_VACUNA_GRIPE_METHOD = "/citarVacunaGripe";
    public static final String COMPROBAR_VERSION_APP_METHOD = "/comprobarVersionApp";
    public static final String NOTIFICACIONES_TOKEN_METHOD = "/tokenNotificaciones";
    public static final String USUARIO_METHOD = "/usuario";
    public static final String CITAR_METHOD = "/citarPost";
    public static final String MODIFICAR_AE_METHOD = "/modificarEspecializada";
    public static final String CITAS_METHOD = "/citas";
    public static final String DISPONIBILIDAD_METHOD = "/disponibilidad";
    public static final String CITAS_AE_METHOD = "/citasEspecializadas";
    public static final String MEDICACION_METHOD = "/medicacion";
    public static final String DESCARGA_MEDICACION_METHOD = "/getPdfMedicacion";
    public static final String AVISOS_PENDIENTES_METHOD = "/avisosPendientes";
    public static final String DEVICE_SESSION_TOKEN_METHOD = "/deviceSessionToken";
    public static final String SESSION_TOKEN_METHOD = "/getSessionToken";
    public static final String VALIDATE_JWT_METHOD = "/validateJwt";
    public static final String MFE_LOGOUT_METHOD = "/logout";
    public static final String ACTUALIZAR_PIN_METHOD = "/actualizarPin";
    public static final String ANULACION_BUZON_METHOD = "/solicitarAnulacionBuzon";
    public static final String ANULAR_METHOD = "/anular";
    public static final String ANULAR_LEQ_METHOD = "/anularLeq";
    public static final String CITAS_COVID_METHOD = "/citasCovid";
    public static final String CERTIFICADO_PCR_COVID_METHOD = "/getCertificadoPruebas";
    public static final String CERTIFICADO_RERECUPERACION_COVID_METHOD = "/getCertificadoRecuperacion";
    public static final String CERTIFICADO_VACUNA_COVID_METHOD = "/getCertificadoVacunacion";
    public static final String TIENE_AUTOTEST_METHOD = "/tieneAutotestCovid";
    public static final String DESCARGA_AUTOTEST_METHOD = "/getCertificadoAutotestCovid";
    public static final String CODIGO_RADAR_COVID_METHOD = "/getCodigoRadarCovid";
    public static final String GUARDAR_AUTOTEST_METHOD = "/guardarAutotestCovid";
    public static final String SITUACION_LEQ_METHOD = "/solicitudesLeq";
    public static final String LEER_CUESTIONARIO_METHOD = "/leerCuestionario";
    public static final String GRABAR_CUESTIONARIO_METHOD = "/grabarCuestionario";
    public static final String HISTORIA_PRIMARIA_METHOD = "/getHistoriaClinica";
    public static final String CITAR_VACUNA_COVID_METHOD = "/citarVacunaCovid";
    public static final String ANULAR_CITAS_VACUNA_COVID_METHOD = "/anularCitasVacunaCovid";
    public static final String ANULAR_CITAS_VACUNA_GRIPE_METHOD = "/anularCitasVacunaGripe";
    public static final String HUECOS_DIA_VACUNA_COVID_METHOD = "/huecosDiaVacunaCovid";
    public static final String PRIMER_HUECO_VACUNA_COVID_METHOD = "/primerHuecoVacunaCovid";
    public static final String PIN_SANIDAD_METHOD = "/pinSanidad";
    public static final String PIN_SANIDAD_DOBLE_METHOD = "/pinSanidadDoble";

    /**
     * Literal status codes; they are compared as exact strings, so any changed character means no
     * match.
     */
    public static final String AGENDAS_NO_VACUNADO = "USU_NO_VAC";
    public static final String AGENDAS_HORQUILLA_NO_SUPERADA = "USU_NO_HORQUILLA";
    public static final String AGENDAS_NO_5_MESES = "USU_NO_5_MESES";
    public static final String AGENDAS_NO_3_MESES = "USU_NO_3_MESES";
    public static final String AGENDAS_DOSIS_REFUERZO = "USU_DOSIS_REFU";
    public static final String AGENDAS_VACUNADO_REFUERZO = "USU_VAC_REF";
    public static final String AGENDAS_POSITIVO_2_DOSIS = "USU_POS_DOS_DOSIS";
    public static final String AGENDAS_POSITIVO_RECIENTE = "USU_POS_REC";
    public static final String AGENDAS_SEGUNDA_DOSIS = "USU_SEG_DOSIS";
    public static final String AGENDAS_MENOR_5 = "USU_MENOR_5";
    public static final String AGENDAS_MENOR_70 = "USU_MENOR_70";
    public static final String AGENDAS_NO_VACUNABLE_GRIPE = "USU_NO_VACUNABLE_GRIPE";
    public static final String AGENDAS_VACUNABLE_GRIPE = "USU_VACUNABLE_GRIPE";
    /**
     * Same slash-prefixed form as the _METHOD paths, despite the different naming.
     */
    public static final String IS_ACEPTACION_USER_UDP = "/isAceptacionUserUDP";
    public static final String IS_ACEPTACION_TOKEN_UDP = "/isAceptacionTokenUDP";
    public static final String IS_ACEPTACION_TOKEN_AI = "/isAceptacionTokenAI";
    public static final String UPDATE_ACEPTACION_USER_UDP = "/aceptacionUserUDP";
    public static final String UPDATE_ACEPTACION_TOKEN_UDP = "/aceptacionTokenUDP";
    public static final String UPDATE_ACEPTACION_TOKEN_AI = "/aceptacionTokenAI";
    public static final String INFORMES_HCE_METHOD = "/getInformes";
    public static final String DETALLE_INFORME_HCE_METHOD = "/getDetalleInforme";
    public static final String TEXTO_DATOS_PERSONALES = "/tratoDatosPersonales";

    /**
     * Service codes matched as exact strings.
     */
    public static final String COD_PRESTACION_DOSIS_REFUERZO = "PEX8990200";
    public static final String COD_PRESTACION_SEGUNDA_DOSIS ="PEX8501600";
    public static final String COD_PRESTACION_PRIMERA_DOSIS = "PEX8501500";

    /**
     * Zero retries means each failed request is tried only once.
     */
    public static final int MAX_REQUEST_RETRIES = 0;
    /**
     * 25 × 1000 = 25000 ms.
     */
    public static final int REQUEST_TIMEOUT_MS = 25 * 1000; // 25 Segundos

    /**
     * Keys returned by AppHelper.getActiveNotifications and sent with the push token; "vac" is not
     * among the four that method can return.
     */
    public static final String TIPO_NOTIFICACION_MEDICACION        = "med";
    public static final String TIPO_NOTIFICACION_CITA_AE           = "cae";
    public static final String TIPO_NOTIFICACION_CCR               = "ccr";
    public static final String TIPO_NOTIFICACION_PCR               = "pcr";
    public static final String TIPO_NOTIFICACION_VACUNA_COVID      = "vac";


    /**
     * Fourteen-digit codes beyond int range, kept as strings so they are compared whole with
     * equals.
     */
    public static final String CODIGO_VACUNA_COVID_PFIZER        = "69911000122102"; // "Vacuna Pfizer"
    public static final String CODIGO_VACUNA_COVID_ASTRAZENECA   = "69951000122101"; // "Vacuna Oxford-AstraZeneca"
    public static final String CODIGO_VACUNA_COVID_MODERNA       = "69931000122106"; // "Vacuna Moderna"
    public static final String CODIGO_VACUNA_COVID_JANSSEN       = "69941000122103"; // "Vacuna Janssen"

}
