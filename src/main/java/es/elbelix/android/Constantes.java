package es.elbelix.android;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared constants for the REST client, notifications, PIN rules, time zone and locale.
 */
public class Constantes {
	
	/**
	 * Número máximo de reintentos para las peticiones al servicio REST. 
	 */
	public static final int MAX_REQUEST_RETRIES = 0;
	
	/**
	 * Tiempo de espera en milisegundos para las peticiones al servicio REST.
	 */
	public static final int REQUEST_TIMEOUT_MS = 25000;
	
	/**
	 * URL base para acceder al servicio REST de ElbeLix.
	 */
	public static final String BASE_URL = ConstantesInternas.BASE_URL;

	/**
	 * URL base de ElbeLix.
	 */
	public static final String ELBELIX_URL = "https://www.elbelix.es";
	
	/**
	 * Nombre del servicio REST de ElbeLix.
	 */
	public static final String SERVICE_NAME = "service";
	
	/************************************
	 * Métodos del servicio REST.
	 ************************************/
	public static final String USUARIO_METHOD = "/usuario";
	/**
	 * Method paths start with "/" and are appended after SERVICE_NAME. For example, BASE_URL +
	 * "service" + "/citas" gives ".../rest/service/citas". Dropping the slash would produce
	 * ".../rest/servicecitas".
	 */
	public static final String CITAS_METHOD = "/citas";
	public static final String DISPONIBILIDAD_METHOD = "/disponibilidad";
	public static final String CITAR_METHOD = "/citar";
	public static final String ANULAR_METHOD = "/anular";
	public static final String ANULAR_LEQ_METHOD = "/anularLeq";
	public static final String ACTUALIZAR_PIN_METHOD = "/actualizarPin";
	public static final String SESSION_TOKEN_METHOD = "/getSessionToken";
	public static final String DEVICE_SESSION_TOKEN_METHOD = "/deviceSessionToken";
	public static final String VALIDATE_JWT_METHOD = "/validateJwt";
	public static final String SITUACION_LEQ_METHOD = "/solicitudesLeq";
	public static final String MFE_LOGOUT_METHOD = "/logout";
	public static final String MODIFICAR_AE_METHOD = "/modificarEspecializada";
    public static final String CITAS_AE_METHOD = "/citasEspecializadas";
    public static final String MEDICACION_METHOD = "/medicacion";
	public static final String HISTORIA_PRIMARIA_METHOD = "/getHistoriaClinica";
	public static final String INFORMES_HCE_METHOD = "/getInformes";
	public static final String DETALLE_INFORME_HCE_METHOD = "/getDetalleInforme";
	public static final String ANULACION_BUZON_METHOD = "/solicitarAnulacionBuzon";
	public static final String AVISOS_PENDIENTES_METHOD = "/avisosPendientes";
	public static final String NOTIFICACIONES_TOKEN_METHOD = "/tokenNotificaciones";

	/************************************
	 * Tipos de datos de las notificaciones remotas.
	 ************************************/
	public static final String TIPO_NOTIFICACION_MEDICACION = "med";
	public static final String TIPO_NOTIFICACION_CCR = "ccr";
	public static final String TIPO_NOTIFICACION_CITA_AE = "cae";

	/**
	 * PIN length bounds. The encoded PIN has its own, larger limit of 32, so the plain PIN limit
	 * of 15 does not apply to it.
	 */
	public static final int PIN_MIN_LENGTH = 4;
	public static final int PIN_MAX_LENGTH = 15;
	public static final int ENCODED_PIN_MAX_LENGTH = 32;

	/**
	 * Host de CLAVE
	 */
	public static final String CLAVEGOB_HOST = "clave.gob.es";
	
	/**
	 * Zona horaria por defecto
	 */
	public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("Europe/Madrid");

	/**
	 * Locale por defecto (español España)
	 */
	public static final Locale DEFAULT_LOCALE = new Locale("es", "ES");
}
