/*
 * Holds only shared public static final values for the REST client: result codes, their
 * user-facing descriptions, header and key names, and fixed identifiers, with no methods or state.
 * Most results pair a code constant with a RESULTADO_DESC_ constant that shares its suffix. Codes
 * are typed as int in some places and as String in others. The same number can therefore mean
 * different things in the two groups: int -3 is RESULTADO_ERROR_AUTH_NO_VALIDA, while String "-3"
 * is RESULTADO_ERROR_TOKEN_NULO. Callers must compare String codes with equals and keep int and
 * String codes apart.
 */
package com.privitor.citaprevia.restws.client.utils;

/**
 * Contiene una serie de indicadores utilizados por los DTO
 */
public class Constantes {
	
	/**
	 * Int status 1 here equals RESULTADO_A_ESTADO_CODSMS_NUEVO, so the meaning of 1 depends on
	 * which field or constant it is compared against.
	 */
	public static final int RESULTADO_OK_CODSMS_EXISTENTE = 1;
	/**
	 * The estado values 2 (existing) and 1 (new) pair with the two descriptions declared just
	 * after them.
	 */
	public static final int RESULTADO_A_ESTADO_CODSMS_EXISTENTE = 2;
	
	public static final int RESULTADO_A_ESTADO_CODSMS_NUEVO = 1;
	public static final String RESULTADO_DESC_A_ESTADO_CODSMS_EXISTENTE = "C\ufffddigo ya existente.";
	public static final String RESULTADO_DESC_A_ESTADO_CODSMS_NUEVO = "Nuevo c\ufffddigo enviado.";
	
	/**
	 * RESULTADO_OK and RESULTADO_OK_MODDIR are both "0", so a success code alone does not show
	 * which operation produced it.
	 */
	public static final String RESULTADO_OK = "0";
	public static final String RESULTADO_OK_MODDIR = "0";
	/**
	 * Among the String constants, error codes "-10" through "-26" each appear once. They still
	 * overlap int codes: "-10" here versus int RESULTADO_ERROR_ACCESO_METODO_NO_PERMITIDO = -10.
	 */
	public static final String RESULTADO_ERROR_CONVIAS_DATOSNOVAL = "-14";
	public static final String RESULTADO_ERROR_CONVIAS_INENOVAL = "-15";
	
	//Datos de cambio de dirección
	public static final String RESULTADO_ERROR_MODDIR_IDINVALID = "-18";
	/**
	 * PROC1, PROC2, PROC3 and PROC10 take the consecutive codes -19 to -22, so the suffix number
	 * is not the code.
	 */
	public static final String RESULTADO_ERROR_MODDIR_PROC1 = "-19";
	public static final String RESULTADO_ERROR_MODDIR_PROC2 = "-20";
	public static final String RESULTADO_ERROR_MODDIR_PROC3 = "-21";
	public static final String RESULTADO_ERROR_MODDIR_PROC10 = "-22";
	/**
	 * The description for this code has the same text as the one for
	 * RESULTADO_ERROR_MODDIR_PROC10, so the message alone cannot tell "-23" from "-22".
	 */
	public static final String RESULTADO_ERROR_CONS_MUN = "-23";
	public static final String RESULTADO_ERROR_CONS_DIR = "-24";
	public static final String RESULTADO_ERROR_MODDIR_OTRO_CENTRO = "-25";
	
	/**
	 * These String codes "1" to "5" form their own sequence, each with a RESULTADO_DESC_PAGINARC_
	 * text of the same suffix. "1" is also CONSENTIMIENTO_SMS_TRUE, so context decides which is
	 * meant.
	 */
	public static final String RESULTADO_PAGINARC_SMS = "1";
	public static final String RESULTADO_PAGINARC_CODIGO = "2";
	public static final String RESULTADO_PAGINARC_NODERECHOCODIGO = "3";
	public static final String RESULTADO_PAGINARC_TIEMPOCODIGO = "4";
	public static final String RESULTADO_PAGINARC_CODIGOAGOTADO = "5";
	
	/**
	 * Each int error code from -1 to -10 appears once among the int constants, though they are
	 * declared out of numeric order.
	 */
	public static final int RESULTADO_ERROR_CODSMS_NO_VALIDO = -9;
	public static final int RESULTADO_ERROR_AUTH_NO_PARAMS_VALIDOS = -8;
	public static final int RESULTADO_ERROR_AUTH_NO_VALIDA = -3;
	public static final int RESULTADO_ERROR_AUTH_DEVICE_NO_VALIDA = -4;
	public static final int RESULTADO_ERROR_AUTH_DEVICE_NO_PARAMS_VALIDOS = -5;
	public static final int RESULTADO_ERROR_ACTUALIZACION_PIN_NO_VALIDOS = -7;
	public static final String RESULTADO_ERROR_MODDIR_ERRTEL = "-12";
	public static final String RESULTADO_ERROR_MODDIR_TELIDINVALID = "-13";
	public static final String RESULTADO_ERROR_MODDIR_DATOSNOVAL = "-10";
	public static final String RESULTADO_ERROR_MODDIR_CHANGEINVALID = "-16";
	public static final String RESULTADO_ERROR_MODDIR_DATOSIGUAL = "-11";
	public static final String RESULTADO_ERROR_MODDIR_ERRPROC = "-17";
	
	public static final int RESULTADO_ERROR_VERIFICACION_AUTH_NO_VALIDA = -6;

	public static final int RESULTADO_ERROR_PIN_NO_VALIDO = -2;
	public static final int RESULTADO_ERROR_ACCESO_METODO_NO_PERMITIDO = -10;
	
	/**
	 * String "-4", "-3" and "-2" reuse int values held by other errors. For example, int -4 is
	 * device authentication while String "-4" is user authentication.
	 */
	public static final String RESULTADO_ERROR_AUT_USU = "-4";
	public static final String RESULTADO_ERROR_TOKEN_NULO = "-3";

	public static final String RESULTADO_ERROR_ACTUALIZACION_TOKENS = "-2";
	public static final String RESULTADO_ERROR_STRING = "-1";
	/**
	 * RESULTADO_ERROR and RESULTADO_ERROR_STRING carry the same generic error in the two types;
	 * Integer.toString(RESULTADO_ERROR) equals RESULTADO_ERROR_STRING.
	 */
	public static final int RESULTADO_ERROR = -1;
	public static final String RESULTADO_ERROR_FECHA_FIN_DESP = "-26";
	
	/**
	 * These codes are non-numeric text compared as whole values. "ERR" is a prefix of "ERR_ANUL",
	 * so a startsWith check on "ERR" would also match the cancellation error.
	 */
	public static final String RESULTADO_OK_GUHARA = "OK";
	public static final String RESULTADO_ERROR_GUHARA = "ERR";
	public static final String RESULTADO_ERROR_ANULARCITA_GUHARA = "ERR_ANUL";
	public static final String RESULTADO_NODIANA_GUHARA = "NDI";
	public static final String RESULTADO_NOAGENDAS_GUHARA = "NAG";
	
	/**
	 * The act code goes with the two texts that follow it, linked by the shared RENOV_CRON suffix.
	 */
	public static final String ACTO_RENOV_CRON = "RENCR";
	public static final String ESP_RENOV_CRON = "Renovaci\ufffdn medicaci\ufffdn";
	public static final String OBS_RENOV_CRON = "Renovaci\ufffdn tratamiento larga duraci\ufffdn";

	public static final String ACTO_CITA_TEL_PED = "CITA_TEL_PED";
	public static final String ACTO_CITA_TEL_MF = "CITA_TEL_MF";
	
	public static final String H_AUTH = "AUTH";
	public static final String H_DATE = "DATE";
	
	/**
	 * This charset name is accepted by String.getBytes(String) and URLEncoder.encode(String,
	 * String).
	 */
	public final static String UTF8 = "UTF-8";
	/**
	 * It is the same "/" character that HttpRequestCanonicalizer uses as its resource separator.
	 */
	public final static String SEP_URI = "/";
	
	public static final String HTTP_HEADER_SO = "Header-SO";
	public static final String HTTP_HEADER_VSO= "Header-VSO"; 
	/**
	 * Content-MD5 is the standard header name. HttpRequestCanonicalizer places a contentMD5 value
	 * as the second line of its canonical string.
	 */
	public static final String HTTP_HEADER_CONTENTMD5 = "Content-MD5"; 
	public static final String API_VERSION_HEADER = "Header-VAPI";
	
	public static final String A_AUTH = "A_AUTH";
	public static final String A_DESP = "A_DESP";
	public static final String A_PIN = "A_PIN";
	public static final String A_USER = "A_USER";
	public static final String A_DIR = "A_DIR";
	
	public static final String CITA_AAPP = "CITA";
	public static final String CITA_TEMP_AAPP = "CITA_TEMP";
	public static final String CITA_VOLUNTADES = "VOLUNTADES";
	
	/**
	 * These codes are 14-digit strings, above int's maximum of 2147483647, so holding them as
	 * String avoids overflow and keeps the comparison exact through equals.
	 */
	public static final String CODIGO_VACUNA_COVID_PFIZER = "69911000122102"; 
	public static final String CODIGO_VACUNA_COVID_MODERNA = "69931000122106";
	public static final String CODIGO_VACUNA_COVID_JANSSEN = "69941000122103";
	public static final String CODIGO_VACUNA_COVID_ASTRAZENECA = "69951000122101"; 

	public static final String INFORME_TAO = "TAO";	//Admisión
	public static final String INFORME_HOS = "HOS";	//Hospitalización
	public static final String INFORME_ANP = "ANP";	//Anatomía Patológica
	/**
	 * The value is "SCM", not the letters in the constant's name. Matching uses "SCM".
	 */
	public static final String INFORME_DCM = "SCM";	//Atención Domiciliaria
	public static final String INFORME_CCR = "CCR";	//Información al Alta
	public static final String INFORME_PCR = "PCR";	//Ingreso Hospitalario
	public static final String INFORME_LAB = "LAB";	//Laboratorios
	public static final String INFORME_URG = "URG";	//Urgencias
	public static final String INFORME_ERX = "ERX";	//Recetas
	/**
	 * INFORME_RX has only two characters, so report type codes cannot be assumed to be three
	 * characters long.
	 */
	public static final String INFORME_RX = "RX";	//Imagenes
	
	public static final String INFORME_CCR_SUBTIPO_CARTA = "2";
	
	public static final String TIPO_NOT_MED = "med";
	public static final String TIPO_NOT_CAE = "cae";
	
	/**
	 * The consent flag is the text "1" or "0"; any other value, including null, matches neither
	 * constant under equals.
	 */
	public static final String CONSENTIMIENTO_SMS_TRUE = "1";
	public static final String CONSENTIMIENTO_SMS_FALSE = "0";
	
	public static final String CODIGO_PRESTACION_VACUNA_GRIPE = "PEX8500300";
	
	public static final String CASO_ASTRAZENECA_2A_DOSIS = "AZ_2_DOSIS";
	
	/**
	 * The pattern is in SimpleDateFormat style with a 24-hour HH. Z formats a numeric offset such
	 * as +0100 with no colon, so text parsed with this pattern needs that offset form.
	 */
	public final static String FORMATO_FECHAS = "yyyy-MM-dd HH:mm:ssZ";
	
	public static final String RESULTADO_USUARIO_VACUNADO = "USU_VAC";
	public static final String RESULTADO_ASTRAZENECA_RECIENTE = "AZ_REC";
	public static final String RESULTADO_POSITIVO_RECIENTE = "POSIT_REC";
	
	public static final String A_TOKEN_AUTH_DOBLE = "A_TOKEN_AUTH_DOBLE";
	public static final String A_ESTADO_TOKEN_AUTH_DOBLE = "A_ESTADO_TOKEN_AUTH_DOBLE";
	/**
	 * This single-letter identifier is compared as text.
	 */
	public static final String IDENT_ACCESO_REPRESENTACION = "A";
	
	public static final String RESULTADO_ERROR_NOTIF_TIEMPO = "Compruebe la configuraci\ufffdn de los tiempos de la consulta";
	
	public static final String RESULTADO_DESC_OK = "Operaci\ufffdn realizada correctamente";
	
	public static final String RESULTADO_DESC_OK_MODDIR = "La modificaci\ufffdn de los datos se ha realizado correctamente.";
	public static final String RESULTADO_DESC_ERROR_CONVIAS_INENOVAL = "El c\ufffddido de la localidad no es v\ufffdlido.";
	public static final String RESULTADO_DESC_ERROR_CONVIAS_DATOSNOVAL = "Los datos de la v\ufffda no son v\ufffdlidos.";
	
	//Datos de error de cambio de dirección
	public static final String RESULTADO_DESC_ERROR_MODDIR_IDINVALID = "El n\ufffdmero de tarjeta o el PIN son incorrectos.";
	public static final String RESULTADO_DESC_ERROR_MODDIR_PROC1 = "El n\ufffdcleo no existe.";
	public static final String RESULTADO_DESC_ERROR_MODDIR_PROC2 = "La v\ufffda no existe.";
	public static final String RESULTADO_DESC_ERROR_MODDIR_PROC3 = "La direcci\ufffdn indicada no existe, o no consta asociada a ning\ufffdn centro de salud. Por favor, verifique que el portal es correcto, o comun\ufffdquelo a su centro de salud.";
	public static final String RESULTADO_DESC_ERROR_MODDIR_PROC10 = "No se encuentra un centro de salud asociado a la direcci\ufffdn";
	public static final String RESULTADO_DESC_ERROR_MODDIR_OTRO_CENTRO = "Ha introducido los datos de un domicilio que no corresponde a su actual centro de salud. Deber\ufffd dirigirse al centro de salud que le corresponda por su nuevo domicilio.";
	
	public static final String RESULTADO_DESC_PAGINARC_SMS = "El SMS ha sido correctamente enviado.";
	public static final String RESULTADO_DESC_PAGINARC_CODIGO = "La consulta del c\ufffddigo se ha realizado correctamente.";
	public static final String RESULTADO_DESC_PAGINARC_NODERECHOCODIGO = "No existe c\ufffddigo para el paciente.";
	public static final String RESULTADO_DESC_PAGINARC_TIEMPOCODIGO = "No se pueden realizar consultas consecutivas en tan poco tiempo.";
	public static final String RESULTADO_DESC_PAGINARC_CODIGOAGOTADO = "Int\ufffdntenlo de nuevo pasados unos minutos.";
	
	public static final String RESULTADO_DESC_ERROR = "Se ha producido un error en la operaci\ufffdn";
	public static final String RESULTADO_DESC_ERROR_AUTH_NO_PARAMS_VALIDOS = "Los par\ufffdmetros de autenticaci\ufffdn no son v\ufffdlidos";
	public static final String RESULTADO_DESC_ERROR_AUTH_NO_VALIDA = "La autenticaci\ufffdn del usuario no es v\ufffdlida";
	public static final String RESULTADO_DESC_ERROR_VERIFICACION_AUTH_NO_VALIDA = "La verificaci\ufffdn de los datos del usuario no es v\ufffdlida";
	public static final String RESULTADO_DESC_ERROR_MODDIR_CHANGEINVALID = "El cambio es incorrecto.";
	
	/**
	 * The text is the same as RESULTADO_DESC_ERROR_AUTH_NO_VALIDA even though the codes differ
	 * (String "-4" versus int -3).
	 */
	public static final String RESULTADO_DESC_ERROR_AUT_USU = "La autenticaci\ufffdn del usuario no es v\ufffdlida";
	/**
	 * TOKEN_NULO and ACTUALIZACION_TOKENS have identical text, so the message cannot tell codes
	 * "-3" and "-2" apart.
	 */
	public static final String RESULTADO_DESC_ERROR_TOKEN_NULO = "Se ha producido un error en la operaci\ufffdn de actualizaci\ufffdn de los pares token/cia";
	public static final String RESULTADO_DESC_ERROR_ACTUALIZACION_TOKENS = "Se ha producido un error en la operaci\ufffdn de actualizaci\ufffdn de los pares token/cia";
	public static final String RESULTADO_DESC_ERROR_AUTH_DEVICE_NO_PARAMS_VALIDOS = "Los par\ufffdmetros de autenticaci\ufffdn del dispositivo no son v\ufffdlidos";
	public static final String RESULTADO_DESC_ERROR_AUTH_DEVICE_NO_VALIDA = "La autenticaci\ufffdn del dispositivo no es v\ufffdlida";
	public static final String RESULTADO_DESC_ERROR_ACCESO_METODO_NO_PERMITIDO = "El m\ufffdtodo de autenticaci\ufffdn seleccionado no permite el acceso a esta secci\ufffdn";
	public static final String RESULTADO_DESC_ERROR_MODDIR_DATOSIGUAL = "Los datos son iguales a los que se desean modificar.";
	public static final String RESULTADO_DESC_ERROR_MODDIR_TELIDINVALID = "El n\ufffdmero de tarjeta o el PIN son incorectos";
	public static final String RESULTADO_DESC_ERROR_MODDIR_ERRTEL = "Error en el proceso de cambio de tel\ufffdfono y email.";
	
	public static final String RESULTADO_DESC_ERROR_MODDIR_ERRPROC = "Error en el proceso de modificaci\ufffdn de la direcci\ufffdn. Compruebe que la direcci\ufffdn es correcta.";
	public static final String RESULTADO_DESC_ERROR_MODDIR_DATOSNOVAL = "Los datos pasados no son v\ufffdlidos. Aseg\ufffdrese que el formato de los datos pasados es correcto.";
	public static final String RESULTADO_DESC_ERROR_FECHA_FIN_DESP = "La fecha final del desplazamiento debe ser posterior a la fecha actual";
	public static final String RESULTADO_DESC_ERROR_PIN_NO_VALIDO = "El PIN no es v\ufffdlido";
	public static final String RESULTADO_DESC_ERROR_ACTUALIZACION_PIN_NO_VALIDOS = "La verificaci\ufffdn del nuevo c\ufffddigo PIN indicado no es v\ufffdlida";
	public static final String RESULTADO_DESC_ERROR_CODSMS_NO_VALIDO = "El c\ufffddigo SMS indicado no es v\ufffdlido";
	/**
	 * Despite the _STRING suffix, this text describes int code RESULTADO_OK_CODSMS_EXISTENTE (1).
	 * It is separate from RESULTADO_DESC_A_ESTADO_CODSMS_EXISTENTE.
	 */
	public static final String RESULTADO_DESC_OK_CODSMS_EXISTENTE_STRING = "Existe un c\ufffddigo v\ufffdlido actualmente.";
	
	public static final String RESULTADO_DESC_ERROR_CONS_DIR = "No se encuentra la direcci\ufffdn del usuario";
	/**
	 * The text is identical to RESULTADO_DESC_ERROR_MODDIR_PROC10, so the same message is shown
	 * for codes "-23" and "-22".
	 */
	public static final String RESULTADO_DESC_ERROR_CONS_MUN = "No se encuentra un centro de salud asociado a la direcci\ufffdn";

}
