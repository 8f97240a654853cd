/*
 * Sends signed JSON requests to an appointment and health-record service and maps each reply onto
 * a response bean. Most public methods follow one path. They build a request bean, turn it into
 * text with the shared Jackson mapper or, in the TIS group, a new Gson instance, and compute the
 * MD5 and length of that text. They then pass path, verb, timestamp, hash and length to
 * setAuthHeader or setDeviceAuthHeader, and send the request through webResource with matching
 * Date, Content-MD5 and Authorization headers. Endpoint paths and query-parameter names are static
 * and loaded once from a resource bundle. The web resource and the two credential holders are
 * per-instance state that the setters must fill before any request.
 */
package com.privitor.citaprevia.restws.client.manager;

import com.google.gson.GsonBuilder;
import com.sun.jersey.api.client.AsyncWebResource;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.privitor.citaprevia.restws.client.beans.AgendaAvisosBean;
import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;
import com.privitor.citaprevia.restws.client.beans.AgendaSolicitudesLeqBean;
import com.privitor.citaprevia.restws.client.beans.AnulacionCitaBean;
import com.privitor.citaprevia.restws.client.beans.AnulacionLeqBean;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.AuthUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.CalendarioDisponibilidadBean;
import com.privitor.citaprevia.restws.client.beans.CarpetaSaludBean;
import com.privitor.citaprevia.restws.client.beans.ConjuntoTiposAppBean;
import com.privitor.citaprevia.restws.client.beans.DatosDireccionBean;
import com.privitor.citaprevia.restws.client.beans.DetalleInformeMedicacionBean;
import com.privitor.citaprevia.restws.client.beans.MedicacionBean;
import com.privitor.citaprevia.restws.client.beans.ModificacionCitaEspBean;
import com.privitor.citaprevia.restws.client.beans.ModificacionPinBean;
import com.privitor.citaprevia.restws.client.beans.PrecitaBean;
import com.privitor.citaprevia.restws.client.beans.PrecitaEspBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaCuestionarioBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaMensajesBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaRadarCovidBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaRepresentacionBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaTisBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudCarpetaSaludBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudGrabarCuestionarioBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudLeerCuestionarioBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudPeticionAutenticacion;
import com.privitor.citaprevia.restws.client.beans.SolicitudTisBean;
import com.privitor.citaprevia.restws.client.beans.TokenNotificacionesBean;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.AutotestCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaAgendasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaCitasAgendasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaCitasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaCitasSalasAgendasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.MultihuecoCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.RespuestaAnulacionVacunaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.RespuestaCitacionVacunaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.RespuestaListadoAutotestCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.ListaAgendasGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.ListaCitasGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.MultihuecoGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.RespuestaAnulacionVacunaGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.RespuestaCitacionVacunaGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.SolicitudPeticionAutenticacionGripe;
import com.privitor.citaprevia.restws.client.utils.AuthenticationHelper;
import com.privitor.citaprevia.restws.client.utils.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * REST client that signs every request with an Authorization header built from the user's or
 * device's credentials. setWebResource and setAuthUsuario must be called before any call; the
 * three device-signed calls also need setAuthDispositivo. Without them the first request throws a
 * NullPointerException. Most methods return null when the body cannot be serialized or no
 * signature can be built. They return a result bean with an error code only when MD5 is
 * unavailable. Only checked exceptions are caught, so any runtime exception from the HTTP call
 * reaches the caller.
 */
public class CitaPreviaRESTClientImpl implements CitaPreviaRESTClient {

	/**
	 * Endpoint paths, read once when the class loads. Each name is both the path appended to
	 * webResource and the method segment of the signed path, so the two always agree.
	 */
	private static String metodoUSUARIO, metodoTIPOSAPP, metodoCITAS, metodoCITASESP, metodoDISPONIBILIDAD, metodoCITAR, metodoANULAR, metodoMODIFICARESP, metodoTOKENNOTIFICACIONES, metodoMEDICACION, metodoSOLANULARBUZON, metodoAVISOSPENDIENTES, metodoACTUALIZARPIN, metodoSOLICITUDESLEQ, metodoANULARLEQ, metodoHISTORIACLINICA, metodoINFORMESHC, metodoDETALLEINFORMEHC, metodoPINSANIDAD, metodoPINSANIDADDOBLE, metodoPINSANIDADVALTOK, metodoOBTENERREPRESENTADOS, metodoCITARPOST, metodoANULARPOST, metodoLEERCUESTIONARIO, metodoGRABARCUESTIONARIO, metodoCITASCOVID, metodoMENSAJESPUBLICOS, metodoPROXIMACADUCIDADCRONICA, metodoPDFMEDICACION, metodoCODIGORADARCOVID, metodoOBTENERCERTIFICADOVACUNACION, metodoOBTENERCERTIFICADORECUPERACION, metodoOBTENERCERTIFICADOPRUEBAS, metodoCONSULTADIR, metodoMODIFDIR, metodoCONSULTATIS, metodoCONSULTAMUN, metodoCONSULTAVIAS, metodoREGISTRODESP, metodoCANCELARDESP, metodoMODIFCONSENT, metodoSOLICITUDTARJ;
	/**
	 * Names of the query parameters used by the GET variants of usuario, tiposApp, citas and
	 * disponibilidad.
	 */
	private static String paramIAPP, paramCIA, paramAG, paramCT, paramDS;	
	/**
	 * COVID vaccination endpoint paths, loaded in the same static block. The methods using them
	 * take a caller-built peticion and give the length as a UTF-8 byte count rather than a char
	 * count.
	 */
	private static String metodoCITASVACUNACOVID, metodoAGENDASVACUNACOVID, metodoCITASAGENDASVACUNACOVID, metodoCITASSALASVACUNACOVID, metodoPRIMERHUECOVACUNACOVID, metodoSIGUIENTEHUECOVACUNACOVID, metodoHUECOSDIAVACUNACOVID, metodoCITARVACUNACOVID, metodoANULARVACUNACOVID, metodoGUARDARAUTOTESTCOVID, metodoTIENEAUTOTESTCOVID, metodoGETLISTADOAUTOTESTCOVIDCALLCENTER, metodoGETCERTIFICADOAUTOTESTCOVID;
	/**
	 * Flu vaccination endpoint paths, read from the bundle after the COVID ones and used the same
	 * way by the methods near the end of the class.
	 */
	private static String metodoCITASVACUNAGRIPE, metodoAGENDASVACUNAGRIPE, metodoCITASSALASVACUNAGRIPE, metodoPRIMERHUECOVACUNAGRIPE, metodoSIGUIENTEHUECOVACUNAGRIPE, metodoHUECOSDIAVACUNAGRIPE, metodoCITARVACUNAGRIPE, metodoANULARVACUNAGRIPE;
	
	/**
	 * Class-wide log4j logger. The catch blocks around MD5 and encoding failures log the exception
	 * here before building or skipping their fallback result.
	 */
	private static Logger log = Logger.getLogger(CitaPreviaRESTClientImpl.class);
	/**
	 * Prefix for the descres or mensaje text in the fallback beans returned when MD5 cannot be
	 * computed.
	 */
	private static String mensajeError = "ERROR: ";
	
	/**
	 * Root resource for every call. Jersey's path() returns a new child resource, so each request
	 * builds on this field without changing it, and concurrent calls do not alter one another's
	 * path.
	 */
	private WebResource webResource;
	private AsyncWebResource asyncWebResource;
	/**
	 * Source of login, token, NIF and birth date for setAuthHeader. It is dereferenced on every
	 * user-signed call, so it must be set first.
	 */
	private AuthUsuario authUsuario;
	/**
	 * Source of uuid and token for setDeviceAuthHeader, used only by tokenNotificaciones,
	 * avisosPendientes and obtenerMensajesPublicos.
	 */
	private AuthDispositivo authDispositivo;
	/**
	 * Only setStatus writes this field; no request in this class updates it.
	 */
	private int status;
	
	static {
		// ResourceBundle.getBundle and getString throw MissingResourceException if the bundle or
		// any key is absent. Inside a static block that aborts class initialisation, so every key
		// below must exist in the properties file.
		ResourceBundle result = ResourceBundle.getBundle("com.privitor.citaprevia.restws.client.resources.app");
		// Each endpoint is looked up under its own key. The order of these reads does not matter;
		// what matters is that each key is present when the class first loads.
		metodoUSUARIO = result.getString("app.citaprevia.rest.ws.method.usuario");
		metodoTIPOSAPP = result.getString("app.citaprevia.rest.ws.method.tiposApp");	
		metodoCITAS = result.getString("app.citaprevia.rest.ws.method.citas");
		metodoCITASESP = result.getString("app.citaprevia.rest.ws.method.citasEspecializadas");
		metodoDISPONIBILIDAD = result.getString("app.citaprevia.rest.ws.method.disponibilidad");
		metodoCITAR = result.getString("app.citaprevia.rest.ws.method.citar");		
		metodoANULAR = result.getString("app.citaprevia.rest.ws.method.anular");
		metodoMODIFICARESP = result.getString("app.citaprevia.rest.ws.method.modificarEspecializada");
		metodoTOKENNOTIFICACIONES = result.getString("app.citaprevia.rest.ws.method.notificaciones");
		metodoMEDICACION = result.getString("app.citaprevia.rest.ws.method.medicacion");
		metodoSOLANULARBUZON = result.getString("app.citaprevia.rest.ws.method.solicitarAnulacionBuzon");
		metodoAVISOSPENDIENTES = result.getString("app.citaprevia.rest.ws.method.avisospendientes");
		metodoACTUALIZARPIN = result.getString("app.citaprevia.rest.ws.method.actualizarPin");
		metodoSOLICITUDESLEQ = result.getString("app.citaprevia.rest.ws.method.solicitudesLeq");
		metodoANULARLEQ = result.getString("app.citaprevia.rest.ws.method.anularLeq");
		metodoHISTORIACLINICA = result.getString("app.citaprevia.rest.ws.method.historiaClinica");
		metodoINFORMESHC = result.getString("app.citaprevia.rest.ws.method.informes");
		metodoDETALLEINFORMEHC = result.getString("app.citaprevia.rest.ws.method.detalleInforme");
		metodoPINSANIDAD = result.getString("app.citaprevia.rest.ws.method.pinSanidad");
		metodoPINSANIDADDOBLE = result.getString("app.citaprevia.rest.ws.method.pinSanidadDoble");
		metodoPINSANIDADVALTOK = result.getString("app.citaprevia.rest.ws.method.validarTokenPinSanidad");
		metodoOBTENERREPRESENTADOS = result.getString("app.citaprevia.rest.ws.method.obtenerRepresentados");
		metodoCITARPOST = result.getString("app.citaprevia.rest.ws.method.citarPost");
		metodoANULARPOST = result.getString("app.citaprevia.rest.ws.method.anularPost");
		metodoLEERCUESTIONARIO = result.getString("app.citaprevia.rest.ws.method.leerCuestionario");
		metodoGRABARCUESTIONARIO = result.getString("app.citaprevia.rest.ws.method.grabarCuestionario");
		metodoCITASCOVID = result.getString("app.citaprevia.rest.ws.method.citasCovid");
		metodoMENSAJESPUBLICOS = result.getString("app.citaprevia.rest.ws.method.obtenerMensajesPublicos");
		metodoPROXIMACADUCIDADCRONICA = result.getString("app.citaprevia.rest.ws.method.proximaCaducidadCronica");
		metodoPDFMEDICACION = result.getString("app.citaprevia.rest.ws.method.pdfMedicacion");
		metodoCODIGORADARCOVID = result.getString("app.citaprevia.rest.ws.method.codigoRadarCovid");
		metodoOBTENERCERTIFICADOVACUNACION = result.getString("app.citaprevia.rest.ws.method.getCertificadoVacunacion");
		metodoOBTENERCERTIFICADORECUPERACION = result.getString("app.citaprevia.rest.ws.method.getCertificadoRecuperacion");
		metodoOBTENERCERTIFICADOPRUEBAS = result.getString("app.citaprevia.rest.ws.method.getCertificadoPruebas");
		metodoCONSULTADIR = result.getString("app.citaprevia.rest.ws.method.consultarDireccion");
		metodoMODIFDIR = result.getString("app.citaprevia.rest.ws.method.modificarDatosDireccion");
		metodoCONSULTATIS = result.getString("app.citaprevia.rest.ws.method.consultarTIS");
		metodoCONSULTAMUN = result.getString("app.citaprevia.rest.ws.method.consultarMunicipios");
		metodoCONSULTAVIAS = result.getString("app.citaprevia.rest.ws.method.consultarVias");
		metodoREGISTRODESP = result.getString("app.citaprevia.rest.ws.method.registrarDesplazamiento");
		metodoCANCELARDESP = result.getString("app.citaprevia.rest.ws.method.cancelarDesplazamiento");
		metodoMODIFCONSENT = result.getString("app.citaprevia.rest.ws.method.modificarConsentimientoSMS");
		metodoSOLICITUDTARJ = result.getString("app.citaprevia.rest.ws.method.solicitarTarjeta");
		// These hold parameter names, not values; the callers supply the values per request.
		paramIAPP = result.getString("app.citaprevia.rest.ws.param.iapp");
		// Like paramIAPP, these are keys of query parameters. Only the GET branches of usuario,
		// tiposApp, citas and disponibilidad read them.
		paramCIA = result.getString("app.citaprevia.rest.ws.param.cia");
		paramAG = result.getString("app.citaprevia.rest.ws.param.agenda");
		paramCT = result.getString("app.citaprevia.rest.ws.param.acto");
		paramDS = result.getString("app.citaprevia.rest.ws.param.fechasolicitud");
		// COVID keys are required as strictly as the others. A missing entry stops the class from
		// initialising even for a client that never calls a vaccination method.
		metodoCITASVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.citasVacunaCovid");
		metodoAGENDASVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.agendasVacunaCovid");
		metodoCITASAGENDASVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.citasAgendasVacunaCovid");
		metodoCITASSALASVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.citasSalasVacunaCovid");
		metodoPRIMERHUECOVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.primerHuecoVacunaCovid");
		metodoSIGUIENTEHUECOVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.siguienteHuecoVacunaCovid");
		metodoHUECOSDIAVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.huecosDiaVacunaCovid");
		metodoCITARVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.citarVacunaCovid");
		metodoANULARVACUNACOVID = result.getString("app.citaprevia.rest.ws.method.anularCitasVacunaCovid");
		metodoGUARDARAUTOTESTCOVID = result.getString("app.citaprevia.rest.ws.method.guardarAutotestCovid");
		metodoTIENEAUTOTESTCOVID = result.getString("app.citaprevia.rest.ws.method.tieneAutotestCovid");
		metodoGETLISTADOAUTOTESTCOVIDCALLCENTER = result.getString("app.citaprevia.rest.ws.method.getAutotestCovidCallCenter");
		metodoGETCERTIFICADOAUTOTESTCOVID = result.getString("app.citaprevia.rest.ws.method.getCertificadoAutotestCovid");	
		// Flu keys come last. They do not depend on the others, but an absent one still fails the
		// whole static block.
		metodoCITASVACUNAGRIPE = result.getString("app.citaprevia.rest.ws.method.citasVacunaGripe");	
		metodoAGENDASVACUNAGRIPE = result.getString("app.citaprevia.rest.ws.method.agendasVacunaGripe");	
		metodoCITASSALASVACUNAGRIPE = result.getString("app.citaprevia.rest.ws.method.citasSalasVacunaGripe");	
		metodoPRIMERHUECOVACUNAGRIPE = result.getString("app.citaprevia.rest.ws.method.primerHuecoVacunaGripe");	
		metodoSIGUIENTEHUECOVACUNAGRIPE = result.getString("app.citaprevia.rest.ws.method.siguienteHuecoVacunaGripe");	
		metodoHUECOSDIAVACUNAGRIPE = result.getString("app.citaprevia.rest.ws.method.huecosDiaVacunaGripe");	
		metodoCITARVACUNAGRIPE = result.getString("app.citaprevia.rest.ws.method.citarVacunaGripe");	
		metodoANULARVACUNAGRIPE = result.getString("app.citaprevia.rest.ws.method.anularCitasVacunaGripe");	
	}
	
	/**
	 * Instance field set in the constructor. The Gson-based TIS methods bypass it and build their
	 * own serialiser per call.
	 */
	private ObjectMapper objectMapper;
	
	/**
	 * One mapper per client instance, reused by toJson for every Jackson-serialised body.
	 */
	public CitaPreviaRESTClientImpl() {
		objectMapper = new ObjectMapper();
		// Null fields are left out of the JSON entirely. This is why many methods set "" instead
		// of leaving a field null: it keeps the key in the signed body.
		objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
	}

	/**
	 * Returns whatever setStatus last stored; it is not the status of the last request.
	 */
	@Override
	public int getStatus() {
		return status;
	}	

	/**
	 * GET with query parameters; signed without a body, so no MD5, length or content type enters
	 * the signature.
	 */
	@Override
	public UsuarioBean usuario(String cia, String iapp) {
		
		// Names come from the bundle and values from the caller. The query string is not part of
		// the signature, because setAuthHeader is given only the method path.
		MultivaluedMap<String,String> queryParams = new MultivaluedMapImpl();
		queryParams.add(paramCIA, cia);
		queryParams.add(paramIAPP, iapp);
		
		// Taken once and reused for both the signature and the Date header. Reading the clock
		// again between the two would make them disagree.
		long dateMillis = Calendar.getInstance().getTime().getTime();		
		
		// Null MD5 and length make setAuthHeader sign with no content type, which matches a GET
		// with no body.
		String authHeader = setAuthHeader(metodoUSUARIO, HttpMethod.GET, dateMillis, null, null);
		
		// A null header means the user token is null; no request is sent in that case.
		if (authHeader != null) {
			
			// The Date header carries the raw millisecond count, the same long that was signed.
			// With get(Class), Jersey throws a runtime exception for an error status instead of
			// returning null, so callers see null here only when no header could be built.
			return webResource.path(metodoUSUARIO)
							.queryParams(queryParams)
							.header("Date", dateMillis)
			                .header("Authorization", authHeader)							
			                .accept(MediaType.APPLICATION_JSON)
			                .get(UsuarioBean.class);			
		}
		
		// Reached only when setAuthHeader found no user token.
		return null;
	}
	
	/**
	 * GET of the types for one cia, signed the same way as usuario.
	 */
	@Override
	public ConjuntoTiposAppBean tiposApp(String cia) {

		// Only cia is sent; this lookup takes no iapp.
		MultivaluedMap<String,String> queryParams = new MultivaluedMapImpl();
		queryParams.add(paramCIA, cia);
		
		long dateMillis = Calendar.getInstance().getTime().getTime();		
		
		// GET signature: null hash and length, so no content type enters the signed string.
		String authHeader = setAuthHeader(metodoTIPOSAPP, HttpMethod.GET, dateMillis, null, null);
		
		if (authHeader != null) {	
			
			// Same header set as usuario. Since the query string is outside the signed path, a
			// change of cia leaves the signature unchanged for the same timestamp.
			return webResource.path(metodoTIPOSAPP)
							.queryParams(queryParams)
							.header("Date", dateMillis)
			                .header("Authorization", authHeader)							
			                .accept(MediaType.APPLICATION_JSON)
			                .get(ConjuntoTiposAppBean.class);			
		}
		
		return null;
	}

	/**
	 * Two modes. With jwt null it is a signed GET with query parameters. Otherwise it is a signed
	 * POST of a SolicitudPeticionAutenticacion to the same path metodoCITAS.
	 */
	@Override
	public AgendaCitasBean citas(String cia, String jwt, String iapp) {		
		// A null jwt selects the GET form. Any non-null value, including an empty string, selects
		// the POST form with a body.
		if (jwt == null) {			
			MultivaluedMap<String,String> queryParams = new MultivaluedMapImpl();
			queryParams.add(paramCIA, cia);
			queryParams.add(paramIAPP, iapp);			
			
			long dateMillis = Calendar.getInstance().getTime().getTime();

			// Signed as GET under metodoCITAS. The POST branch signs the same path with a
			// different verb, hash, length and type.
			String authHeader = setAuthHeader(metodoCITAS, HttpMethod.GET, dateMillis, null, null);
			
			if (authHeader != null) {	
				
				// Header-SO and Header-VSO are sent with fixed values only on the GET branch; the
				// POST branch omits them.
				return webResource.path(metodoCITAS)
								.queryParams(queryParams)
								.header("Date", dateMillis)
				                .header("Authorization", authHeader)
								.header("Header-SO", "android")
				                .header("Header-VSO", "6.15")
				                .accept(MediaType.APPLICATION_JSON)
				                .get(AgendaCitasBean.class);			
			}			
		} else {			
			// Every unused field is set to "" rather than left null, so the NON_NULL mapper still
			// writes each key into the signed JSON.
			SolicitudPeticionAutenticacion solicitudPeticionAutenticacion = new SolicitudPeticionAutenticacion();
			// Cia, jwt and iapp are the only caller data in this body; every other field is
			// padding.
			solicitudPeticionAutenticacion.setCia(cia);
			solicitudPeticionAutenticacion.setJwt(jwt);
			solicitudPeticionAutenticacion.setIapp(iapp);
			solicitudPeticionAutenticacion.setActo("");
			solicitudPeticionAutenticacion.setCite("");
			solicitudPeticionAutenticacion.setCodAgenda("");
			solicitudPeticionAutenticacion.setCodigoSms("");
			solicitudPeticionAutenticacion.setfSolicitud("");
			solicitudPeticionAutenticacion.setIdCita("");
			// idTramo has no meaning for a listing; zero keeps the key present.
			solicitudPeticionAutenticacion.setIdTramo(BigInteger.valueOf(0));
			solicitudPeticionAutenticacion.setObservaciones("");
			solicitudPeticionAutenticacion.setPin("");
			solicitudPeticionAutenticacion.setSistemaOperativo("");
			solicitudPeticionAutenticacion.setUuid("");
			solicitudPeticionAutenticacion.setVersionSO("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			// This string is what gets hashed and measured. A null from toJson skips the request
			// and the method ends with null.
			String jasonSolicitudPeticionAutenticacion = toJson(solicitudPeticionAutenticacion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					// The hash is taken over the exact text posted below. Any edit to that string
					// after this point would leave Content-MD5 and the signature describing a
					// different body.
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Length is the UTF-16 char count of the JSON, not its UTF-8 byte count. For
					// {"a":"ñ"} that is 9 chars but 10 bytes.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.length());
					// The verb passed here must match the HTTP method actually used, because it is
					// part of the signed string. Signing POST and then calling get() would not
					// verify.
					String authHeader = setAuthHeader(metodoCITAS, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						
						// The signed string itself is sent as the body, so the MD5 and length
						// describe exactly that text.
						return webResource.path(metodoCITAS)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)
						                .type(MediaType.APPLICATION_JSON)
						                .post(AgendaCitasBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException e) {
					// Returned only when MD5 is unavailable: resultado -1 and the exception
					// message after the error prefix.
					AgendaCitasBean agenda = new AgendaCitasBean();
					// AgendaCitasBean takes an integer -1, while the RespuestaBean fallbacks
					// elsewhere use the string "-1".
					agenda.setResultado(-1);
					agenda.setDescRes(mensajeError + e.getMessage());
					// The bean is filled before logging, so the caller always gets a non-null
					// object on this path.
					log.error(e);
					return agenda;
				}							
			}			
		}
		
		// Reached when serialisation fails or the token is null.
		return null;
	}

	/**
	 * Same two modes as citas. Without jwt the agenda, acto and request date go as query
	 * parameters; with jwt they travel inside the signed body.
	 */
	@Override
	public CalendarioDisponibilidadBean disponibilidad(String cia, String codAgenda, String acto, String fSolicitud, String jwt, String iapp) {
		// Same selector as citas: jwt == null picks query parameters; anything else picks a JSON
		// body.
		if (jwt == null) {
			MultivaluedMap<String,String> queryParams = new MultivaluedMapImpl();
			// The GET form sends five query pairs: cia, agenda, acto, request date and iapp. None
			// of them is covered by the signature.
			queryParams.add(paramCIA, cia);
			queryParams.add(paramAG, codAgenda);
			queryParams.add(paramCT, acto);
			queryParams.add(paramDS, fSolicitud);
			queryParams.add(paramIAPP, iapp);		
			
			long dateMillis = Calendar.getInstance().getTime().getTime();

			// GET signature with no body fields, as in usuario.
			String authHeader = setAuthHeader(metodoDISPONIBILIDAD, HttpMethod.GET, dateMillis, null, null);
			
			if (authHeader != null) {	
				
				// No Header-SO or Header-VSO here, unlike the GET in citas.
				return webResource.path(metodoDISPONIBILIDAD)
								.queryParams(queryParams)
								.header("Date", dateMillis)
				                .header("Authorization", authHeader)							
				                .accept(MediaType.APPLICATION_JSON)
				                .get(CalendarioDisponibilidadBean.class);						
			}
		} else {
			// In the body form, codAgenda, acto and fSolicitud travel inside the JSON, so unlike
			// the GET form they are covered by Content-MD5.
			SolicitudPeticionAutenticacion solicitudPeticionAutenticacion = new SolicitudPeticionAutenticacion();
			solicitudPeticionAutenticacion.setCia(cia);
			solicitudPeticionAutenticacion.setJwt(jwt);
			solicitudPeticionAutenticacion.setActo(acto);
			solicitudPeticionAutenticacion.setCite("");
			solicitudPeticionAutenticacion.setCodAgenda(codAgenda);
			solicitudPeticionAutenticacion.setCodigoSms("");
			solicitudPeticionAutenticacion.setfSolicitud(fSolicitud);
			solicitudPeticionAutenticacion.setIapp(iapp);
			solicitudPeticionAutenticacion.setIdCita("");
			// Zero keeps the idTramo key present in a query that has no slot to name.
			solicitudPeticionAutenticacion.setIdTramo(BigInteger.valueOf(0));
			solicitudPeticionAutenticacion.setObservaciones("");
			solicitudPeticionAutenticacion.setPin("");
			solicitudPeticionAutenticacion.setSistemaOperativo("");
			solicitudPeticionAutenticacion.setUuid("");
			solicitudPeticionAutenticacion.setVersionSO("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(solicitudPeticionAutenticacion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					// Hash and char-count length are taken from the same string that is posted
					// below.
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.length());
					String authHeader = setAuthHeader(metodoDISPONIBILIDAD, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						
						// The JSON string is posted, so the text on the wire is the text that was
						// hashed.
						return webResource.path(metodoDISPONIBILIDAD)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)
						                .type(MediaType.APPLICATION_JSON)
						                .post(CalendarioDisponibilidadBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException e) {
					// This bean uses setDescResultado for the error text, not setDescRes.
					CalendarioDisponibilidadBean calendario = new CalendarioDisponibilidadBean();
					calendario.setResultado(-1);
					calendario.setDescResultado(mensajeError + e.getMessage());					
					log.error(e);
					return calendario;
				}			
			}	
		}
		
		return null;
	}

	/**
	 * Books a slot. Without jwt a PrecitaBean is posted to metodoCITAR; with jwt a
	 * SolicitudPeticionAutenticacion is posted to metodoCITARPOST. The two use different paths and
	 * different body shapes.
	 */
	@Override
	public RespuestaBean citar(String cia, BigInteger idTramo, String observaciones, String jwt, String iapp, String telefono, String motivoCita) {	
		
		// A null jwt routes to the PrecitaBean endpoint metodoCITAR; a non-null jwt routes to
		// metodoCITARPOST with a different body.
		if (jwt == null) {
			PrecitaBean precita = new PrecitaBean();
			precita.setCia(cia);
			precita.setIapp(iapp);
			// idTramo is stored as given; a null idTramo would be dropped from the JSON by the
			// NON_NULL mapper.
			precita.setIdtramo(idTramo);
			// Null observaciones become "" so the key is kept; non-null text goes through
			// TextUtils.iso8859ToUTF8 before being signed.
			precita.setObservaciones(observaciones != null ? TextUtils.iso8859ToUTF8(observaciones) : "");
			precita.setTelefono(telefono);
			precita.setMotivoCita(motivoCita);
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			// Telefono and motivoCita are copied as given; a null in either drops that key from
			// the JSON.
			String jasonPrecita = toJson(precita);
			if (jasonPrecita != null) {
				String contentMD5;
				try {
					// MD5 over the PrecitaBean JSON; the length on the next line counts chars of
					// that same text.
					contentMD5 = AuthenticationHelper.calculateMD5(jasonPrecita);
					String len = Integer.toString(jasonPrecita.length());
					String authHeader = setAuthHeader(metodoCITAR, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						
						// The serialised string, not the bean, is posted, keeping the body
						// identical to what was signed.
						return webResource.path(metodoCITAR)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaBean.class, jasonPrecita);			
					}
				} catch (NoSuchAlgorithmException e) {
					// The fallback echoes iapp and the slot id, letting the caller tie the error
					// to its booking attempt.
					RespuestaBean resultado = new RespuestaBean();
					resultado.setIapp(iapp);
					// The fallback calls idTramo.toString(), so idTramo must not be null on this
					// path.
					resultado.setIdobjeto(idTramo.toString());
					resultado.setResultado("-1");
					resultado.setDescres(mensajeError + e.getMessage());					
					log.error(e);
					return resultado;
				}
							
			}
			
		} else {
			
			// The jwt branch builds the full request shape, blanking the selectors this booking
			// does not use.
			SolicitudPeticionAutenticacion solicitudPeticionAutenticacion = new SolicitudPeticionAutenticacion();
			solicitudPeticionAutenticacion.setCia(cia);
			solicitudPeticionAutenticacion.setJwt(jwt);
			// Here idTramo carries the caller's slot, whereas citas and anular fix the same field
			// to zero.
			solicitudPeticionAutenticacion.setIdTramo(idTramo);
			// Same conversion as the PrecitaBean branch, so both paths send the observation text
			// in the same form.
			solicitudPeticionAutenticacion.setObservaciones(observaciones != null ? TextUtils.iso8859ToUTF8(observaciones) : "");
			solicitudPeticionAutenticacion.setIapp(iapp);
			solicitudPeticionAutenticacion.setActo("");
			solicitudPeticionAutenticacion.setCite("");
			solicitudPeticionAutenticacion.setCodAgenda("");
			solicitudPeticionAutenticacion.setCodigoSms("");
			solicitudPeticionAutenticacion.setfSolicitud("");
			solicitudPeticionAutenticacion.setIdCita("");
			solicitudPeticionAutenticacion.setPin("");
			solicitudPeticionAutenticacion.setSistemaOperativo("");
			solicitudPeticionAutenticacion.setUuid("");
			solicitudPeticionAutenticacion.setVersionSO("");
			// Telefono and motivoCita are not defaulted, so a null drops the key, as in the
			// PrecitaBean branch.
			solicitudPeticionAutenticacion.setTelefono(telefono);
			solicitudPeticionAutenticacion.setMotivoCita(motivoCita);

			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(solicitudPeticionAutenticacion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.length());
					// Signed against metodoCITARPOST, the same path the request goes to; signing
					// one path and posting to another would fail verification.
					String authHeader = setAuthHeader(metodoCITARPOST, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						
						// Path and signed method are the same constant, so the server checks the
						// signature against the path it was sent to.
						return webResource.path(metodoCITARPOST)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException e) {
					// Same fallback shape as the PrecitaBean branch, again reading
					// idTramo.toString().
					RespuestaBean resultado = new RespuestaBean();
					resultado.setIapp(iapp);
					resultado.setIdobjeto(idTramo.toString());
					resultado.setResultado("-1");
					resultado.setDescres(mensajeError + e.getMessage());					
					log.error(e);
					return resultado;
				}			
			}	
		}
		
		return null;
	}

	/**
	 * Cancels an appointment. Without jwt an AnulacionCitaBean is posted to metodoANULAR; with jwt
	 * a SolicitudPeticionAutenticacion is posted to metodoANULARPOST.
	 */
	@Override
	public RespuestaBean anular(String cia, String idCita, String cite, String jwt, String iapp) {
		
		// Selector as in citar: null jwt uses metodoANULAR with AnulacionCitaBean; otherwise
		// metodoANULARPOST.
		if (jwt == null) {
			
			// The older cancel body has four fields, all copied as given; a null among them is
			// omitted from the JSON.
			AnulacionCitaBean anulacionCita = new AnulacionCitaBean();			
			anulacionCita.setIdcita(idCita);
			anulacionCita.setIapp(iapp);	
			anulacionCita.setCite(cite);
			anulacionCita.setCia(cia);
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonAnulacionCita = toJson(anulacionCita);
			if (jasonAnulacionCita != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonAnulacionCita);
					String len = Integer.toString(jasonAnulacionCita.length());
					// POST signature over the cancel body, with application/json as the signed
					// type.
					String authHeader = setAuthHeader(metodoANULAR, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						
						// The string that was hashed is what gets posted.
						return webResource.path(metodoANULAR)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaBean.class, jasonAnulacionCita);			
					}
				} catch (NoSuchAlgorithmException e) {
					RespuestaBean resultado = new RespuestaBean();
					resultado.setIapp(iapp);
					// The fallback reports the idCita it was asked to cancel, so the caller can
					// match the failure to its request.
					resultado.setIdobjeto(idCita);
					resultado.setResultado("-1");
					resultado.setDescres(mensajeError + e.getMessage());					
					log.error(e);
					return resultado;
				}				
			}
			
		} else {
			
			// The jwt body carries idCita and cite; idTramo is set to zero below, as in citas.
			SolicitudPeticionAutenticacion solicitudPeticionAutenticacion = new SolicitudPeticionAutenticacion();
			solicitudPeticionAutenticacion.setCia(cia);
			solicitudPeticionAutenticacion.setIdCita(idCita);
			solicitudPeticionAutenticacion.setJwt(jwt);
			solicitudPeticionAutenticacion.setCite(cite);
			solicitudPeticionAutenticacion.setIapp(iapp);
			solicitudPeticionAutenticacion.setActo("");
			solicitudPeticionAutenticacion.setCodAgenda("");
			solicitudPeticionAutenticacion.setCodigoSms("");
			solicitudPeticionAutenticacion.setfSolicitud("");
			// Zero keeps idTramo present; cancelling uses idCita, not a slot.
			solicitudPeticionAutenticacion.setIdTramo(BigInteger.valueOf(0));
			solicitudPeticionAutenticacion.setObservaciones("");
			solicitudPeticionAutenticacion.setPin("");
			solicitudPeticionAutenticacion.setSistemaOperativo("");
			solicitudPeticionAutenticacion.setUuid("");
			solicitudPeticionAutenticacion.setVersionSO("");

			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(solicitudPeticionAutenticacion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.length());
					// Signed with metodoANULARPOST, matching the path used just below.
					String authHeader = setAuthHeader(metodoANULARPOST, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						
						// Sent to the same path that was signed just above.
						return webResource.path(metodoANULARPOST)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException e) {
					RespuestaBean resultado = new RespuestaBean();
					resultado.setIapp(iapp);
					// Same idCita echo as the non-jwt fallback.
					resultado.setIdobjeto(idCita);
					resultado.setResultado("-1");
					resultado.setDescres(mensajeError + e.getMessage());					
					log.error(e);
					return resultado;
				}			
			}
		}
		
		return null;
	}
	
	/**
	 * Specialised appointments, identified by pin instead of jwt. Always a POST.
	 */
	@Override
	public AgendaCitasBean citasEspecializadas(String cia, String pin, String iapp) {
		
		// PrecitaEspBean holds only cia, pin and iapp, each copied as given.
		PrecitaEspBean precitaEsp = new PrecitaEspBean();
		precitaEsp.setCia(cia);
		precitaEsp.setPin(pin);
		precitaEsp.setIapp(iapp);		
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonPrecitaEsp = toJson(precitaEsp);
		if (jasonPrecitaEsp != null) {
			String contentMD5;
			try {
				// MD5 and length are taken from the Jackson string.
				contentMD5 = AuthenticationHelper.calculateMD5(jasonPrecitaEsp);
				String len = Integer.toString(jasonPrecitaEsp.length());
				// Signed with the user credentials from authUsuario, even though the body also
				// carries the caller's pin.
				String authHeader = setAuthHeader(metodoCITASESP, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					// The bean, not that string, is passed as the entity. The signature holds only
					// while Jersey's JSON provider writes the bean as the same text toJson
					// produced.
					return webResource.path(metodoCITASESP)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .accept(MediaType.APPLICATION_JSON)
					                .type(MediaType.APPLICATION_JSON)
					                .post(AgendaCitasBean.class, precitaEsp);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Integer -1 with setDescRes, matching the citas fallback.
				AgendaCitasBean agenda = new AgendaCitasBean();
				agenda.setResultado(-1);
				agenda.setDescRes(mensajeError + e.getMessage());				
				log.error(e);
				return agenda;
			}			
		}
		
		return null;
	}
	
	/**
	 * Changes a specialised appointment. Motivo is a primitive long, so it is always written, even
	 * as 0.
	 */
	@Override
	public RespuestaBean modificarEspecializada(String cia, String pin, String idCita, String operacion, long motivo, String texto, String iapp) {
		
		// Operacion and texto go through unchanged; no text conversion is applied, unlike
		// observaciones in citar.
		ModificacionCitaEspBean modificacionCitaEsp = new ModificacionCitaEspBean();
		modificacionCitaEsp.setCia(cia);
		modificacionCitaEsp.setPin(pin);
		modificacionCitaEsp.setIdcita(idCita);
		modificacionCitaEsp.setOperacion(operacion);
		modificacionCitaEsp.setMotivo(motivo);
		modificacionCitaEsp.setTexto(texto);
		modificacionCitaEsp.setIapp(iapp);	
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonModificacionCitaEsp = toJson(modificacionCitaEsp);
		if (jasonModificacionCitaEsp != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonModificacionCitaEsp);
				String len = Integer.toString(jasonModificacionCitaEsp.length());
				// Signed over the toJson output.
				String authHeader = setAuthHeader(metodoMODIFICARESP, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					// As in citasEspecializadas, the entity is the bean while the MD5 and length
					// come from the toJson string.
					return webResource.path(metodoMODIFICARESP)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)				                
					                .post(RespuestaBean.class, modificacionCitaEsp);			
				}
			} catch (NoSuchAlgorithmException e) {
				// The fallback ties the error to idCita.
				RespuestaBean resultado = new RespuestaBean();
				resultado.setIapp(iapp);
				resultado.setIdobjeto(idCita);
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
		
		return null;
	}
	
	/**
	 * Registers a notification token. This request is signed with the device credentials, not the
	 * user's, so authDispositivo must be set.
	 */
	@Override
	public RespuestaBean tokenNotificaciones(List<String> cias, String token, List<String> tiposNotificaciones, String iapp) {
			
			// Three device-signed methods share this bean shape. They differ in
			// recibirNotificaciones and in whether cias comes from the caller.
			TokenNotificacionesBean tokenNotificaciones = new TokenNotificacionesBean();
			// The caller's list is stored on the bean; a null list would be left out of the JSON.
			tokenNotificaciones.setCias(cias);
			tokenNotificaciones.setToken(token);
			tokenNotificaciones.setTiposNotificaciones(tiposNotificaciones);
			tokenNotificaciones.setIapp(iapp);
			// Cia is blanked; the cias list carries the identities instead.
			tokenNotificaciones.setCia("");
			// False here; avisosPendientes sends true on the same bean type.
			tokenNotificaciones.setRecibirNotificaciones(false);

			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonTokenNotificaciones = toJson(tokenNotificaciones);
			if (jasonTokenNotificaciones != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonTokenNotificaciones);
					String len = Integer.toString(jasonTokenNotificaciones.length());
					// Device signature: the login is the device uuid and the key derives from the
					// device token only.
					String authHeader = setDeviceAuthHeader(metodoTOKENNOTIFICACIONES, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						
						// The bean is the entity here, so the provider's serialisation must match
						// the hashed toJson text for the signature to hold.
						return webResource.path(metodoTOKENNOTIFICACIONES)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)	
						                .type(MediaType.APPLICATION_JSON)
										.accept(MediaType.APPLICATION_JSON)						                
						                .post(RespuestaBean.class, tokenNotificaciones);			
					}
				} catch (NoSuchAlgorithmException e) {
					// This fallback has only the code and message, with no iapp or idobjeto.
					RespuestaBean resultado = new RespuestaBean();
					resultado.setResultado("-1");
					resultado.setDescres(mensajeError + e.getMessage());					
					log.error(e);
					return resultado;
				}			
			}
			
		return null;
	}
	
	/**
	 * Asks for cancellation through the mailbox path. It uses the AnulacionCitaBean shape with a
	 * pin and an empty cite.
	 */
	@Override
	public RespuestaBean solicitarAnulacionBuzon(String cia, String pin, String idCita, String iapp) {
		
		// Reuses the cancel bean. This path fills pin where anular fills cite.
		AnulacionCitaBean anulacionCita = new AnulacionCitaBean();			
		anulacionCita.setCia(cia);
		anulacionCita.setPin(pin);
		anulacionCita.setIdcita(idCita);
		anulacionCita.setIapp(iapp);
		// Without "" the NON_NULL mapper would drop cite from the signed body.
		anulacionCita.setCite("");
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAnulacionCita = toJson(anulacionCita);
		if (jasonAnulacionCita != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAnulacionCita);
				String len = Integer.toString(jasonAnulacionCita.length());
				// User-signed, unlike the notification calls.
				String authHeader = setAuthHeader(metodoSOLANULARBUZON, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					// The bean is posted, as in the other pin-based methods.
					return webResource.path(metodoSOLANULARBUZON)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)							                
					                .post(RespuestaBean.class, anulacionCita);			
				}
			} catch (NoSuchAlgorithmException e) {
				RespuestaBean resultado = new RespuestaBean();
				resultado.setIapp(iapp);
				// The fallback carries the idCita that was to be cancelled.
				resultado.setIdobjeto(idCita);
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());									
				log.error(e);
				return resultado;
			}			
		}
				
		return null;
	}
	
	/**
	 * Fetches medication with cia, pin and iapp. Other AuthUsuarioBean fields are left unset and
	 * are therefore omitted from the JSON.
	 */
	@Override
	public MedicacionBean medicacion(String cia, String pin, String iapp) {		

		// This local bean shadows the authUsuario field only by name. The field still supplies the
		// signing credentials inside setAuthHeader, while this bean is only the body.
		AuthUsuarioBean authUsuario = new AuthUsuarioBean();
		authUsuario.setCia(cia);
		authUsuario.setPin(pin);
		authUsuario.setIapp(iapp);		
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthUsuario = toJson(authUsuario);
		if (jasonAuthUsuario != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthUsuario);
				String len = Integer.toString(jasonAuthUsuario.length());
				// Signing reads the field authUsuario, not this local body bean.
				String authHeader = setAuthHeader(metodoMEDICACION, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					// The bean is posted, not the hashed string.
					return webResource.path(metodoMEDICACION)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	 
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)				                
					                .post(MedicacionBean.class, authUsuario);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Integer -1 with setDescRes, matching AgendaCitasBean.
				MedicacionBean medicacion = new MedicacionBean();
				medicacion.setResultado(-1);
				medicacion.setDescRes(mensajeError + e.getMessage());				
				log.error(e);
				return medicacion;
			}			
		}
		
		return null;
	}
	
	/**
	 * Pending notices for the given identities, device-signed like tokenNotificaciones.
	 */
	@Override
	public AgendaAvisosBean avisosPendientes(List<String> cias, String token, List<String> tiposNotificaciones, String iapp) {
			
		// The body is built from the caller's lists, as in tokenNotificaciones.
		TokenNotificacionesBean tokenNotificaciones = new TokenNotificacionesBean();
		tokenNotificaciones.setCias(cias);
		tokenNotificaciones.setToken(token);
		tokenNotificaciones.setTiposNotificaciones(tiposNotificaciones);
		tokenNotificaciones.setCia("");
		// True here, false in tokenNotificaciones and obtenerMensajesPublicos; it is the only
		// field that differs between those bodies.
		tokenNotificaciones.setRecibirNotificaciones(true);
		tokenNotificaciones.setIapp(iapp);	

		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonTokenNotificaciones = toJson(tokenNotificaciones);
		if (jasonTokenNotificaciones != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonTokenNotificaciones);
				String len = Integer.toString(jasonTokenNotificaciones.length());
				// Device-signed, so only authDispositivo's uuid and token matter; authUsuario is
				// not read on this path.
				String authHeader = setDeviceAuthHeader(metodoAVISOSPENDIENTES, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					return webResource.path(metodoAVISOSPENDIENTES)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)					                
					                .post(AgendaAvisosBean.class, tokenNotificaciones);			
				}
			} catch (NoSuchAlgorithmException e) {
				// String "-1" with setDescres on this bean.
				AgendaAvisosBean avisos = new AgendaAvisosBean();
				avisos.setResultado("-1");
				avisos.setDescres(mensajeError + e.getMessage());				
				log.error(e);
				return avisos;
			}			
		}
			
		return null;
	}
	
	/**
	 * PIN change. The fallback reports cia as idobjeto because there is no appointment id.
	 */
	@Override
	public RespuestaBean actualizarPin(String cia, String pin, String nuevoPin, String iapp) {
		
		// The current and the new PIN both go in the body.
		ModificacionPinBean modificacionPin = new ModificacionPinBean();
		modificacionPin.setCia(cia);
		modificacionPin.setPin(pin);
		modificacionPin.setNuevoPin(nuevoPin);
		modificacionPin.setIapp(iapp);			
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonModificacionPin = toJson(modificacionPin);
		if (jasonModificacionPin != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonModificacionPin);
				String len = Integer.toString(jasonModificacionPin.length());
				// Signed with the user credentials over the full change request.
				String authHeader = setAuthHeader(metodoACTUALIZARPIN, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					return webResource.path(metodoACTUALIZARPIN)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)						                
					                .post(RespuestaBean.class, modificacionPin);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Cia is reused as idobjeto.
				RespuestaBean resultado = new RespuestaBean();
				resultado.setIapp(iapp);
				resultado.setIdobjeto(cia);
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
				
		return null;
	}
	
	/**
	 * Waiting-list requests for a user; same body shape as medicacion on a different path.
	 */
	@Override
	public AgendaSolicitudesLeqBean solicitudesLeq(String cia, String pin, String iapp) {		

		// Same three fields as medicacion; only the path and the response type change.
		AuthUsuarioBean authUsuario = new AuthUsuarioBean();
		authUsuario.setCia(cia);
		authUsuario.setPin(pin);
		authUsuario.setIapp(iapp);		
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthUsuario = toJson(authUsuario);
		if (jasonAuthUsuario != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthUsuario);
				String len = Integer.toString(jasonAuthUsuario.length());
				// Signed over the toJson text, as in medicacion.
				String authHeader = setAuthHeader(metodoSOLICITUDESLEQ, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					return webResource.path(metodoSOLICITUDESLEQ)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)						                
					                .post(AgendaSolicitudesLeqBean.class, authUsuario);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Integer -1 with setDescRes.
				AgendaSolicitudesLeqBean solLeq = new AgendaSolicitudesLeqBean();
				solLeq.setResultado(-1);
				solLeq.setDescRes(mensajeError + e.getMessage());				
				log.error(e);
				return solLeq;
			}			
		}
		
		return null;
	}
	
	/**
	 * Cancels a waiting-list entry. His, centro, norden and entrada are primitives, so they are
	 * always written. The string fields are copied as given, and null ones are left out of the
	 * JSON.
	 */
	@Override
	public RespuestaBean anularLeq(String cia, String pin, long his, long centro, String gfh, long norden, long entrada, String servicio, String actividad, String observaciones, String iapp) {
		
		// Eleven setters fill the body. Four are longs and seven are strings.
		AnulacionLeqBean anular = new AnulacionLeqBean();
		anular.setCia(cia);
		anular.setPin(pin);
		anular.setIapp(iapp);
		anular.setActividad(actividad);
		// The long fields always appear in the JSON, so whether a key is present depends only on
		// which strings are null. For example, his 0 still sends a zero value rather than omitting
		// the key.
		anular.setCentro(centro);
		anular.setEntrada(entrada);
		anular.setGfh(gfh);
		anular.setHis(his);
		anular.setNorden(norden);
		anular.setObservaciones(observaciones);
		anular.setServicio(servicio);
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAnularLeq = toJson(anular);
		if (jasonAnularLeq != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAnularLeq);
				String len = Integer.toString(jasonAnularLeq.length());
				// Signed under metodoANULARLEQ, which is also the path used below.
				String authHeader = setAuthHeader(metodoANULARLEQ, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					return webResource.path(metodoANULARLEQ)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)						                
					                .post(RespuestaBean.class, anular);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Cia as idobjeto, as in actualizarPin.
				RespuestaBean resultado = new RespuestaBean();
				resultado.setIapp(iapp);
				resultado.setIdobjeto(cia);
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
				
		return null;
	}
	
	/**
	 * Clinical history. Every null credential becomes "" so all auth keys stay in the body
	 * whichever of pin, uuid, codigoSms or jwt the caller has.
	 */
	@Override
	public CarpetaSaludBean getHistoriaClinica(String cia, String pin, String uuid, String codigoSms, String jwt, String iapp) {	
		
		// The credentials are grouped in AuthDobleUsuarioBean and nested inside
		// SolicitudCarpetaSaludBean rather than sent alone.
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setCodigoSms(codigoSms != null ? codigoSms : "");
		authDobleUsuarioBean.setUuid(uuid != null ? uuid : "");
		authDobleUsuarioBean.setJwt(jwt != null ? jwt : "");
		authDobleUsuarioBean.setPin(pin != null ? pin : "");	
				
		// The outer request wraps the credentials and the query selectors.
		SolicitudCarpetaSaludBean solicitud = new SolicitudCarpetaSaludBean();
		solicitud.setAuthDoble(authDobleUsuarioBean);
		// Query fields are blanked; only the history itself is requested, with no section, report
		// or centre.
		solicitud.setTipoConsulta("");
		solicitud.setSeccionInformes("");
		solicitud.setCentro("");
		solicitud.setIdInforme("");
		solicitud.setNumicu("");
		solicitud.setTipoSistInf("");
		solicitud.setSubtipo("");
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonSolicitud = toJson(solicitud);
		if (jasonSolicitud != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitud);
				String len = Integer.toString(jasonSolicitud.length());
				// The nested structure is hashed as one JSON string, so the signature also covers
				// the nested credentials.
				String authHeader = setAuthHeader(metodoHISTORIACLINICA, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					return webResource.path(metodoHISTORIACLINICA)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	 
					                .post(CarpetaSaludBean.class, solicitud);			
				}
			} catch (NoSuchAlgorithmException e) {
				// String "-1" with setDescres on CarpetaSaludBean.
				CarpetaSaludBean carpeta = new CarpetaSaludBean();
				carpeta.setResultado("-1");
				carpeta.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return carpeta;
			}			
		}
		
		return null;
	}
	
	/**
	 * Reports list for one section of the history; a null section is sent as "".
	 */
	@Override
	public CarpetaSaludBean getInformes(String cia, String pin, String uuid, String codigoSms, String jwt, String seccionInformes, String iapp) {		
		
		// Credentials are defaulted exactly as in getHistoriaClinica.
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setCodigoSms(codigoSms != null ? codigoSms : "");
		authDobleUsuarioBean.setUuid(uuid != null ? uuid : "");
		authDobleUsuarioBean.setJwt(jwt != null ? jwt : "");
		authDobleUsuarioBean.setPin(pin != null ? pin : "");	
				
		SolicitudCarpetaSaludBean solicitud = new SolicitudCarpetaSaludBean();
		solicitud.setAuthDoble(authDobleUsuarioBean);
		solicitud.setTipoConsulta("");
		// With a null section the body still carries that key, with an empty value, rather than
		// omitting it.
		solicitud.setSeccionInformes(seccionInformes != null ? seccionInformes : "");
		solicitud.setCentro("");
		solicitud.setIdInforme("");
		solicitud.setNumicu("");
		solicitud.setTipoSistInf("");
		solicitud.setSubtipo("");
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonSolicitud = toJson(solicitud);
		if (jasonSolicitud != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitud);
				// Same decimal text as Integer.toString; it is still a char count.
				String len = String.valueOf(jasonSolicitud.length());
				// User signature over the nested body.
				String authHeader = setAuthHeader(metodoINFORMESHC, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {					
					return webResource.path(metodoINFORMESHC)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	
					                .post(CarpetaSaludBean.class, solicitud);			
				}
			} catch (NoSuchAlgorithmException e) {
				CarpetaSaludBean carpeta = new CarpetaSaludBean();
				carpeta.setResultado("-1");
				carpeta.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return carpeta;
			}			
		}
			
		return null;
	}
	
	/**
	 * One report's detail. Every selector that is null becomes "", keeping all keys in the signed
	 * body.
	 */
	@Override
	public CarpetaSaludBean getDetalleInforme(String cia, String pin, String uuid, String codigoSms, String jwt, String numicu, String idInforme, String seccionInformes, String centro, String tipoSistInf, String subtipo, String iapp) {
		
		// Same credential defaulting as the other history calls.
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setCodigoSms(codigoSms != null ? codigoSms : "");
		authDobleUsuarioBean.setUuid(uuid != null ? uuid : "");
		authDobleUsuarioBean.setJwt(jwt != null ? jwt : "");
		authDobleUsuarioBean.setPin(pin != null ? pin : "");	
				
		SolicitudCarpetaSaludBean solicitud = new SolicitudCarpetaSaludBean();
		solicitud.setAuthDoble(authDobleUsuarioBean);
		solicitud.setTipoConsulta("");
		// Each of the six selectors falls back to "". With only idInforme given, the other five
		// still appear, empty.
		solicitud.setSeccionInformes(seccionInformes != null ? seccionInformes : "");
		solicitud.setNumicu(numicu != null ? numicu : "");
		solicitud.setIdInforme(idInforme != null ? idInforme : "");
		solicitud.setCentro(centro != null ? centro : "");
		solicitud.setTipoSistInf(tipoSistInf != null ? tipoSistInf : "");
		solicitud.setSubtipo(subtipo != null ? subtipo : "");
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonSolicitud = toJson(solicitud);
		if (jasonSolicitud != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitud);
				String len = String.valueOf(jasonSolicitud.length());
				// Signed under the detail path.
				String authHeader = setAuthHeader(metodoDETALLEINFORMEHC, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {
					return webResource.path(metodoDETALLEINFORMEHC)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	
					                .post(CarpetaSaludBean.class, solicitud);			
				}
			} catch (NoSuchAlgorithmException e) {
				CarpetaSaludBean carpeta = new CarpetaSaludBean();
				carpeta.setResultado("-1");
				carpeta.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return carpeta;
			}			
		}
		
		return null;
	}
	
	/**
	 * First PIN step: only pin, cia and iapp carry data; codigoSms, uuid and jwt are "".
	 */
	@Override
	public RespuestaBean pinSanidad(String cia, String pin, String iapp) {		
		
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		// A null pin becomes ""; cia and iapp are copied as given.
		authDobleUsuarioBean.setPin(pin != null ? pin : "");
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setCodigoSms("");
		authDobleUsuarioBean.setUuid("");
		authDobleUsuarioBean.setJwt("");
				
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthDobleUsuarioBean = toJson(authDobleUsuarioBean);
		if (jasonAuthDobleUsuarioBean != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthDobleUsuarioBean);
				String len = String.valueOf(jasonAuthDobleUsuarioBean.length());
				// Signed over the bare AuthDobleUsuarioBean, with no wrapping request.
				String authHeader = setAuthHeader(metodoPINSANIDAD, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {
					return webResource.path(metodoPINSANIDAD)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	
					                .post(RespuestaBean.class, authDobleUsuarioBean);			
				}
			} catch (NoSuchAlgorithmException e) {
				// No iapp in this fallback.
				RespuestaBean resultado = new RespuestaBean();
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
		
		return null;
	}
	
	/**
	 * Second step, adding the SMS code. Null pin or code are sent as "".
	 */
	@Override
	public RespuestaBean pinSanidadDoble(String cia, String pin, String codigoSms, String iapp) {
		
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		authDobleUsuarioBean.setPin(pin != null ? pin : "");
		// The SMS code is defaulted like the pin, so both keys are always sent.
		authDobleUsuarioBean.setCodigoSms(codigoSms != null ? codigoSms : "");
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setUuid("");
		authDobleUsuarioBean.setJwt("");
				
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthDobleUsuarioBean = toJson(authDobleUsuarioBean);
		if (jasonAuthDobleUsuarioBean != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthDobleUsuarioBean);
				String len = String.valueOf(jasonAuthDobleUsuarioBean.length());
				// Signed under the double-PIN path.
				String authHeader = setAuthHeader(metodoPINSANIDADDOBLE, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {
					return webResource.path(metodoPINSANIDADDOBLE)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	
					                .post(RespuestaBean.class, authDobleUsuarioBean);			
				}
			} catch (NoSuchAlgorithmException e) {
				RespuestaBean resultado = new RespuestaBean();
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}		
		}
		
		return null;
	}
	
	/**
	 * Validates a jwt obtained through the PIN steps. Jwt is not defaulted, so a null jwt is
	 * simply absent from the JSON.
	 */
	@Override
	public RespuestaBean validarTokenPinSanidad(String cia, String jwt, String iapp) {
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		// Jwt is copied as given. With null, its key disappears while codigoSms, pin and uuid stay
		// as "".
		authDobleUsuarioBean.setJwt(jwt);
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setCodigoSms("");
		authDobleUsuarioBean.setPin("");
		authDobleUsuarioBean.setUuid("");
				
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthDobleUsuarioBean = toJson(authDobleUsuarioBean);
		if (jasonAuthDobleUsuarioBean != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthDobleUsuarioBean);
				String len = String.valueOf(jasonAuthDobleUsuarioBean.length());
				// Signed under the token-validation path.
				String authHeader = setAuthHeader(metodoPINSANIDADVALTOK, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {
					return webResource.path(metodoPINSANIDADVALTOK)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	
					                .post(RespuestaBean.class, authDobleUsuarioBean);			
				}			
			} catch (NoSuchAlgorithmException e) {
				RespuestaBean resultado = new RespuestaBean();
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}		
		}		
		
		return null;
	}

	/**
	 * Persons represented by the user. Credentials are defaulted to "" as in getHistoriaClinica.
	 */
	@Override
	public RespuestaRepresentacionBean obtenerRepresentados(String cia, String pin, String uuid, String codigoSms, String jwt, String iapp) {
	
		// Credentials are defaulted as in getHistoriaClinica, but the bean is sent without a
		// wrapper.
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setCodigoSms(codigoSms != null ? codigoSms : "");
		authDobleUsuarioBean.setUuid(uuid != null ? uuid : "");
		authDobleUsuarioBean.setJwt(jwt != null ? jwt : "");
		authDobleUsuarioBean.setPin(pin != null ? pin : "");	
			
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthDobleUsuarioBean = toJson(authDobleUsuarioBean);
		if (jasonAuthDobleUsuarioBean != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthDobleUsuarioBean);
				String len = Integer.toString(jasonAuthDobleUsuarioBean.length());
				String authHeader = setAuthHeader(metodoOBTENERREPRESENTADOS, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					return webResource.path(metodoOBTENERREPRESENTADOS)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	
					                .post(RespuestaRepresentacionBean.class, authDobleUsuarioBean);			
				}
			} catch (NoSuchAlgorithmException e) {
				// String "-1" with setDescres.
				RespuestaRepresentacionBean resultado = new RespuestaRepresentacionBean();
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}
					
		}
		
		return null;
	}
	
	/**
	 * Reads a questionnaire definition by id.
	 */
	@Override
	public RespuestaCuestionarioBean leerCuestionario(String cia, Long cuestionario, String iapp) {

		// Cuestionario is a boxed Long, so a null id is omitted from the JSON.
		SolicitudLeerCuestionarioBean solicitud = new SolicitudLeerCuestionarioBean();
		solicitud.setCia(cia);		
		solicitud.setIapp(iapp);			
		solicitud.setCuestionario(cuestionario);		
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonSolicitudLeerCuestionarioBean = toJson(solicitud);
		if (jasonSolicitudLeerCuestionarioBean != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudLeerCuestionarioBean);
				String len = Integer.toString(jasonSolicitudLeerCuestionarioBean.length());
				// Signed over the questionnaire request text.
				String authHeader = setAuthHeader(metodoLEERCUESTIONARIO, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {					
					// The signed string is posted as-is, so body and signature match byte for
					// byte.
					return webResource.path(metodoLEERCUESTIONARIO)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .accept(MediaType.APPLICATION_JSON)
					                .type(MediaType.APPLICATION_JSON)
					                .post(RespuestaCuestionarioBean.class, jasonSolicitudLeerCuestionarioBean);			
				}
			} catch (NoSuchAlgorithmException e) {
				// String "-1" on the questionnaire bean.
				RespuestaCuestionarioBean resultado = new RespuestaCuestionarioBean();
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
		
		return null;
	}
	
	/**
	 * Saves answers for a questionnaire.
	 */
	@Override
	public RespuestaCuestionarioBean grabarCuestionario(String cia, Long cuestionario, String telefono, List<String> respuestas, String iapp) {
		
		// A null or empty answer list sends nothing and returns null, the same result as a
		// serialisation failure.
		if (respuestas != null && !respuestas.isEmpty()) {
				
			// Reached only with at least one answer.
			SolicitudGrabarCuestionarioBean solicitud = new SolicitudGrabarCuestionarioBean();
			solicitud.setCia(cia);		
			solicitud.setCuestionario(cuestionario);	
			solicitud.setTelefono(telefono);
			solicitud.setIapp(iapp);			
			// The list is written as a JSON array in list order; reordering the answers changes
			// the hash.
			solicitud.setRespuestas(respuestas);				
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudGrabarCuestionarioBean = toJson(solicitud);
			if (jasonSolicitudGrabarCuestionarioBean != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudGrabarCuestionarioBean);
					String len = Integer.toString(jasonSolicitudGrabarCuestionarioBean.length());
					String authHeader = setAuthHeader(metodoGRABARCUESTIONARIO, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						// The hashed string is posted unchanged.
						return webResource.path(metodoGRABARCUESTIONARIO)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaCuestionarioBean.class, jasonSolicitudGrabarCuestionarioBean);			
					}
				} catch (NoSuchAlgorithmException e) {
					RespuestaCuestionarioBean resultado = new RespuestaCuestionarioBean();
					resultado.setResultado("-1");
					resultado.setDescres(mensajeError + e.getMessage());					
					log.error(e);
					return resultado;
				}			
			}
		}
		
		return null;
	}
	
	/**
	 * COVID appointments for cia and iapp. All other credentials are "", so the request relies on
	 * the header signature alone.
	 */
	@Override
	public AgendaCitasBean citasCovid(String cia, String iapp) {
		
		// Only cia and iapp carry data; the four credential fields are "".
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setCodigoSms("");
		authDobleUsuarioBean.setUuid("");
		authDobleUsuarioBean.setJwt("");
		authDobleUsuarioBean.setPin("");				
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthDobleUsuarioBean = toJson(authDobleUsuarioBean);
		if (jasonAuthDobleUsuarioBean != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthDobleUsuarioBean);
				String len = Integer.toString(jasonAuthDobleUsuarioBean.length());
				// User-signed, so authUsuario still identifies the caller.
				String authHeader = setAuthHeader(metodoCITASCOVID, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {	
					
					// The bean is posted, not the string.
					return webResource.path(metodoCITASCOVID)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	
					                .post(AgendaCitasBean.class, authDobleUsuarioBean);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Integer -1 with setDescRes.
				AgendaCitasBean resultado = new AgendaCitasBean();
				resultado.setResultado(-1);
				resultado.setDescRes(mensajeError + e.getMessage());						
				log.error(e);
				return resultado;
			}			
		}
		
		return null;
	}
	
	/**
	 * Public messages for a device, device-signed.
	 */
	@Override
	public RespuestaMensajesBean obtenerMensajesPublicos(List<String> tiposNotificaciones, String token, String iapp) {
											
		// This bean takes no cias from the caller.
		TokenNotificacionesBean tokenNotificaciones = new TokenNotificacionesBean();		
		tokenNotificaciones.setToken(token);
		tokenNotificaciones.setTiposNotificaciones(tiposNotificaciones);
		tokenNotificaciones.setIapp(iapp);
		tokenNotificaciones.setCia("");
		// An empty list rather than null keeps the cias key in the JSON.
		tokenNotificaciones.setCias(new ArrayList<String>());
		// False, as in tokenNotificaciones.
		tokenNotificaciones.setRecibirNotificaciones(false);

		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonTokenNotificaciones = toJson(tokenNotificaciones);
		if (jasonTokenNotificaciones != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonTokenNotificaciones);
				String len = Integer.toString(jasonTokenNotificaciones.length());
				// Device-signed like the other notification calls.
				String authHeader = setDeviceAuthHeader(metodoMENSAJESPUBLICOS, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {
					return webResource.path(metodoMENSAJESPUBLICOS)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)	
					                .post(RespuestaMensajesBean.class, tokenNotificaciones);			
				}
			} catch (NoSuchAlgorithmException e) {
				// String "-1" with setDescres.
				RespuestaMensajesBean resultado = new RespuestaMensajesBean();
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}		
		}
				
		return null;
	}
	
	/**
	 * Reports whether a chronic prescription is about to expire, as a plain boolean.
	 */
	@Override
	public boolean proximaCaducidadCronica(String cia, String iapp) {

		// Only cia and iapp are set; pin stays null and is left out.
		AuthUsuarioBean authUsuario = new AuthUsuarioBean();
		authUsuario.setCia(cia);		
		authUsuario.setIapp(iapp);			
				
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthUsuario = toJson(authUsuario);
		if (jasonAuthUsuario != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthUsuario);
				String len = Integer.toString(jasonAuthUsuario.length());
				// Signed under the chronic-expiry path.
				String authHeader = setAuthHeader(metodoPROXIMACADUCIDADCRONICA, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {					
					// Here the signed string is posted as-is, unlike medicacion, which posts the
					// bean.
					RespuestaBean resultado =  webResource.path(metodoPROXIMACADUCIDADCRONICA)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
									.type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)							                
					                .post(RespuestaBean.class, jasonAuthUsuario);			
					// True only when resultado is "0" and idobjeto is the text "true". A null
					// response, any other code or any other idobjeto gives false.
					return resultado != null && "0".equals(resultado.getResultado()) ? "true".equals(resultado.getIdobjeto()) : false;
				}
			} catch (NoSuchAlgorithmException e) {				
				// MD5 unavailable: logged and treated as false, with no error bean.
				log.error(e);	
			}			
		}
		
		// Also reached when toJson fails or the token is null, so false does not tell "no expiry"
		// apart from "not asked".
		return false;
	}
	
		
	/**
	 * Medication report. Its fallback uses codigo and mensaje instead of resultado and descres.
	 */
	@Override
	public DetalleInformeMedicacionBean pdfMedicacion(String cia, String pin, String iapp) {		

		// Same three-field body as medicacion.
		AuthUsuarioBean authUsuario = new AuthUsuarioBean();
		authUsuario.setCia(cia);
		authUsuario.setPin(pin);
		authUsuario.setIapp(iapp);		
		
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthUsuario = toJson(authUsuario);
		if (jasonAuthUsuario != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthUsuario);
				String len = Integer.toString(jasonAuthUsuario.length());
				String authHeader = setAuthHeader(metodoPDFMEDICACION, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {					
					// The string is posted here, unlike medicacion, which posts the bean.
					return webResource.path(metodoPDFMEDICACION)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)						                
					                .post(DetalleInformeMedicacionBean.class, jasonAuthUsuario);			
				}
			} catch (NoSuchAlgorithmException e) {
				// DetalleInformeMedicacionBean takes an integer codigo.
				DetalleInformeMedicacionBean resultado = new DetalleInformeMedicacionBean();
				resultado.setCodigo(-1);
				resultado.setMensaje(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;		
			}			
		}				
		
		return null;
	}
	
	/**
	 * Radar COVID code. Pin and codigoSms are not defaulted, so null values are left out of the
	 * JSON.
	 */
	@Override
	public RespuestaRadarCovidBean getCodigoRadarCovid(String cia, String pin, String codigoSms, String iapp) {		
		
		// Uuid and jwt are blanked; pin and codigoSms are not.
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		authDobleUsuarioBean.setPin(pin);
		authDobleUsuarioBean.setCodigoSms(codigoSms);
		authDobleUsuarioBean.setIapp(iapp);
		authDobleUsuarioBean.setUuid("");
		authDobleUsuarioBean.setJwt("");		
			
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthDobleUsuarioBean = toJson(authDobleUsuarioBean);
		if (jasonAuthDobleUsuarioBean != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthDobleUsuarioBean);
				String len = Integer.toString(jasonAuthDobleUsuarioBean.length());
				String authHeader = setAuthHeader(metodoCODIGORADARCOVID, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {					
					// The hashed string is posted.
					return webResource.path(metodoCODIGORADARCOVID)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)			                
					                .post(RespuestaRadarCovidBean.class, jasonAuthDobleUsuarioBean);			
				}
			} catch (NoSuchAlgorithmException e) {
				// String "-1" with setDescres.
				RespuestaRadarCovidBean resultado = new RespuestaRadarCovidBean();
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
		
		return null;
	}
	
	/**
	 * Lists COVID vaccination appointments. It writes "" into the caller's peticion, so the
	 * caller's object is changed after the call, iapp included.
	 */
	@Override
	public ListaCitasCovidBean citasVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {		
		// A null peticion returns null with no request. A non-null one is changed in place even if
		// serialisation later fails.
		if (peticion != null) {
	
			// Everything except the identifying fields is blanked, including fecha, vacuna,
			// prestacion, agenda, uclinica and uba.
			peticion.setFecha("");
			peticion.setCodigoSms("");
			// Iapp is blanked as well, so any app id the caller put in peticion is not sent.
			peticion.setIapp("");
			peticion.setPin("");
			peticion.setUuid("");
			peticion.setFechadosis1("");
			peticion.setFechadosis2("");
			peticion.setFechadosis3("");
			peticion.setVacuna("");
			peticion.setPrestacion("");
			peticion.setUclinica("");
			peticion.setAgenda("");
			peticion.setUba("");			
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			// Serialised after the blanking, so the hash covers the cleared fields.
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Unlike the older methods, length here is the UTF-8 byte count. For {"a":"ñ"}
					// that is 10, where String.length() gives 9.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);					
					// The byte-count length goes into the signature exactly as computed.
					String authHeader = setAuthHeader(metodoCITASVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						// The hashed string is posted, so the byte count matches the body sent.
						return webResource.path(metodoCITASVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)				
						                .type(MediaType.APPLICATION_JSON)
						                .post(ListaCitasCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" is the only field set on failure.
					ListaCitasCovidBean resultado = new ListaCitasCovidBean();
					// The vaccination beans mark failure with "ERR" rather than -1.
					resultado.setResultado("ERR");							
					log.error(e);
					return resultado;
				}			
			}
		}		
		
		return null;
	}

	/**
	 * Lists agendas. Fecha and prestacion keep the caller's values here; the other variable fields
	 * are blanked on the caller's object.
	 */
	@Override
	public ListaAgendasCovidBean agendasVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {
		if (peticion != null) {
			
			// Eleven fields are blanked here against thirteen in citasVacunaCovid; fecha and
			// prestacion are the two left.
			peticion.setCodigoSms("");
			peticion.setIapp("");
			peticion.setPin("");
			peticion.setUuid("");
			peticion.setFechadosis1("");
			peticion.setFechadosis2("");
			peticion.setFechadosis3("");
			peticion.setVacuna("");			
			peticion.setUclinica("");
			peticion.setAgenda("");
			peticion.setUba("");	
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// UTF-8 byte count, as in the other vaccination calls.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoAGENDASVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						return webResource.path(metodoAGENDASVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(ListaAgendasCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					ListaAgendasCovidBean resultado = new ListaAgendasCovidBean();
					resultado.setResultado("ERR");							
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
		
	/**
	 * Appointments per agenda, blanking the same fields as citasVacunaCovid.
	 */
	@Override
	public ListaCitasAgendasCovidBean citasAgendasVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {
		if (peticion != null) {
			
			// Thirteen fields are blanked, the same set as citasVacunaCovid.
			peticion.setFecha("");
			peticion.setCodigoSms("");
			peticion.setIapp("");
			peticion.setPin("");
			peticion.setUuid("");
			peticion.setFechadosis1("");
			peticion.setFechadosis2("");
			peticion.setFechadosis3("");
			peticion.setVacuna("");
			peticion.setPrestacion("");
			peticion.setUclinica("");
			peticion.setAgenda("");
			peticion.setUba("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length for the agenda listing.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);					
					String authHeader = setAuthHeader(metodoCITASAGENDASVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoCITASAGENDASVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(ListaCitasAgendasCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					ListaCitasAgendasCovidBean resultado = new ListaCitasAgendasCovidBean();
					resultado.setResultado("ERR");							
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Appointments per room, blanking the same fields as citasVacunaCovid.
	 */
	@Override
	public ListaCitasSalasAgendasCovidBean citasSalasVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {
		if (peticion != null) {
			
			// Same thirteen-field blanking; only the fields not listed keep caller data.
			peticion.setFecha("");
			peticion.setCodigoSms("");
			peticion.setIapp("");
			peticion.setPin("");
			peticion.setUuid("");
			peticion.setFechadosis1("");
			peticion.setFechadosis2("");
			peticion.setFechadosis3("");
			peticion.setVacuna("");
			peticion.setPrestacion("");
			peticion.setUclinica("");
			peticion.setAgenda("");
			peticion.setUba("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length for the room listing.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);					
					String authHeader = setAuthHeader(metodoCITASSALASVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoCITASSALASVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(ListaCitasSalasAgendasCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					ListaCitasSalasAgendasCovidBean resultado = new ListaCitasSalasAgendasCovidBean();
					resultado.setResultado("ERR");							
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * First free slot. Fecha, vacuna, uclinica and agenda keep the caller's values; dose dates,
	 * prestacion and uba are blanked.
	 */
	@Override
	public MultihuecoCovidBean primerHuecoVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {
		if (peticion != null) {
			
			// Nine fields are blanked: iapp, the three credentials, the three dose dates,
			// prestacion and uba.
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			peticion.setFechadosis1("");
			peticion.setFechadosis2("");
			peticion.setFechadosis3("");
			peticion.setPrestacion("");
			peticion.setUba("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// UTF-8 byte count of the blanked request.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoPRIMERHUECOVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoPRIMERHUECOVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(MultihuecoCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" on MultihuecoCovidBean.
					MultihuecoCovidBean resultado = new MultihuecoCovidBean();
					resultado.setResultado("ERR");						
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Next free slot, with the same blanking as primerHuecoVacunaCovid.
	 */
	@Override
	public MultihuecoCovidBean siguienteHuecoVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {
		if (peticion != null) {
			
			// The same nine fields are blanked as in primerHuecoVacunaCovid.
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			peticion.setFechadosis1("");
			peticion.setFechadosis2("");
			peticion.setFechadosis3("");
			peticion.setPrestacion("");
			peticion.setUba("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length, as elsewhere in this group.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoSIGUIENTEHUECOVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoSIGUIENTEHUECOVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(MultihuecoCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					MultihuecoCovidBean resultado = new MultihuecoCovidBean();
					resultado.setResultado("ERR");						
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Slots for one day, with the same blanking as primerHuecoVacunaCovid.
	 */
	@Override
	public MultihuecoCovidBean huecosDiaVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {
		if (peticion != null) {
			
			// The same nine-field blanking as the other slot searches.
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			peticion.setFechadosis1("");
			peticion.setFechadosis2("");
			peticion.setFechadosis3("");
			peticion.setPrestacion("");
			peticion.setUba("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoHUECOSDIAVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoHUECOSDIAVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(MultihuecoCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					MultihuecoCovidBean resultado = new MultihuecoCovidBean();
					resultado.setResultado("ERR");						
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Books a vaccination. Dose dates, uclinica, agenda and uba keep the caller's values; fecha,
	 * prestacion and vacuna are blanked.
	 */
	@Override	
	public RespuestaCitacionVacunaCovidBean citarVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {
		
		if (peticion != null) {
			
			// Seven fields are blanked, so the dose dates reach the server.
			peticion.setFecha("");
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			peticion.setPrestacion("");
			peticion.setVacuna("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length of the booking request.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoCITARVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoCITARVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaCitacionVacunaCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
					// On failure this returns an empty bean with no result code set, unlike the
					// "ERR" of the listing methods.
					RespuestaCitacionVacunaCovidBean resultado = new RespuestaCitacionVacunaCovidBean();
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Cancels a vaccination appointment. Only the identifying fields, uclinica, agenda and uba,
	 * survive the blanking.
	 */
	@Override
	public RespuestaAnulacionVacunaCovidBean anularCitaVacunaCovid(SolicitudPeticionAutenticacionCovid peticion) {
		
		if (peticion != null) {
			
			// Ten fields are blanked; of the location fields, only uclinica, agenda and uba keep
			// caller data.
			peticion.setFecha("");
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			peticion.setPrestacion("");
			peticion.setVacuna("");
			peticion.setFechadosis1("");
			peticion.setFechadosis2("");
			peticion.setFechadosis3("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length of the cancel request.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoANULARVACUNACOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoANULARVACUNACOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaAnulacionVacunaCovidBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
					// An empty bean with no code, as in citarVacunaCovid.
					RespuestaAnulacionVacunaCovidBean resultado = new RespuestaAnulacionVacunaCovidBean();
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
			
	/**
	 * Health-card lookup. It serialises with Gson, not the Jackson mapper, and always returns a
	 * bean, never null.
	 */
	@Override
	public RespuestaTisBean consultarTIS(String cia, String pin) {

		// Created up front: it is returned unchanged when no signature can be built, and filled in
		// on MD5 failure.
		RespuestaTisBean resultado = new RespuestaTisBean();
		// SolicitudTisBean is shared by the TIS calls. Each fills cia, pin, the two condiciones
		// and the address.
		SolicitudTisBean solicitud = new SolicitudTisBean();
		solicitud.setCia(cia);
		solicitud.setPin(pin);
		solicitud.setCondicion1("");
		solicitud.setCondicion2("");
		// Gson skips null fields by default, so the address is given with every field set to "" to
		// keep all keys in the body.
		solicitud.setDireccion(crearDireccionVacia());

		long dateMillis = Calendar.getInstance().getTime().getTime();

		// A new Gson is built per call. disableHtmlEscaping keeps characters such as <, >, & and =
		// literal instead of unicode escapes, which would change both the hash and the length.
		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(solicitud);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				// The MD5 is over the Gson text; the Jackson mapper is not involved in this
				// method.
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				// Char count of the Gson string.
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				// Signed under the TIS lookup path with the user credentials.
				String authHeader = setAuthHeader(metodoCONSULTATIS, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// The bean is posted, so the provider's output must equal the Gson string that
					// was hashed for the signature to hold.
					resultado = webResource.path(metodoCONSULTATIS).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, solicitud);
				}
			} catch (NoSuchAlgorithmException e) {
				// The pre-built bean gets a code and message before being returned.
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				// The fallback carries no centroDesplazado.
				resultado.setCentroDesplazado(null);
				log.error(e);
			}
		}

		// When the token is null this is the empty bean from the start of the method, not null.
		return resultado;
	}

	/**
	 * Street search. Condicion2 has its accents and then its blanks and articles removed before it
	 * is signed and sent.
	 */
	@Override
	public RespuestaTisBean consultarVias(String cia, String pin, String condicion1, String condicion2) {

		// The pre-built bean doubles as the no-signature result.
		RespuestaTisBean resultado = new RespuestaTisBean();
		SolicitudTisBean solicitud = new SolicitudTisBean();
		solicitud.setCia(cia);
		solicitud.setPin(pin);
		// Condicion1 is copied as given; a null is dropped by Gson.
		solicitud.setCondicion1(condicion1);
		// quitarTildes runs first, so the article removal works on unaccented text.
		solicitud.setCondicion2(TextUtils.quitarEspaciosEnBlancoYArticulos(TextUtils.quitarTildes(condicion2)));
		solicitud.setDireccion(crearDireccionVacia());

		long dateMillis = Calendar.getInstance().getTime().getTime();

		// Gson without HTML escaping, as in consultarTIS.
		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(solicitud);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				String authHeader = setAuthHeader(metodoCONSULTAVIAS, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// This replaces the pre-built bean with the reply. If the post throws, the
					// exception escapes and the pre-built bean is never returned.
					resultado = webResource.path(metodoCONSULTAVIAS).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, solicitud);
				}
			} catch (NoSuchAlgorithmException e) {
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				log.error(e);
			}
		}

		return resultado;
	}

	/**
	 * Municipality search by condicion1, passed through unchanged.
	 */
	@Override
	public RespuestaTisBean consultarMunicipios(String cia, String pin, String condicion1) {

		// Returned unchanged if no header can be built.
		RespuestaTisBean resultado = new RespuestaTisBean();
		SolicitudTisBean solicitud = new SolicitudTisBean();
		solicitud.setCia(cia);
		solicitud.setPin(pin);
		// Copied unchanged; no accent or article removal here.
		solicitud.setCondicion1(condicion1);
		solicitud.setCondicion2("");
		solicitud.setDireccion(crearDireccionVacia());

		long dateMillis = Calendar.getInstance().getTime().getTime();

		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(solicitud);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				String authHeader = setAuthHeader(metodoCONSULTAMUN, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// The bean is posted, so the provider's output must equal the hashed Gson
					// text.
					resultado = webResource.path(metodoCONSULTAMUN).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, solicitud);
				}
			} catch (NoSuchAlgorithmException e) {
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				log.error(e);
			}
		}

		return resultado;
	}

	/**
	 * Updates the address and contact data on a blank address template.
	 */
	@Override
	public RespuestaTisBean modificarDatosDireccion(String cia, String pin, String codvia,
			String numero, String otrosDatos, String telefono, String movil, String email) {

		// Returned empty when no signature is produced.
		RespuestaTisBean resultado = new RespuestaTisBean();
		SolicitudTisBean solicitud = new SolicitudTisBean();
		solicitud.setCia(cia);
		solicitud.setPin(pin);
		solicitud.setCondicion1("");
		solicitud.setCondicion2("");
		// The template is built first and selected parts are overwritten; the other address parts
		// stay "".
		DatosDireccionBean direccion = crearDireccionVacia();
		// Codvia and numero are not defaulted; a null drops that key from the Gson output.
		direccion.setCodvia(codvia);
		direccion.setNumero(numero);
		// Normalised like the search text; a null result falls back to "" on the next line.
		otrosDatos = TextUtils.quitarEspaciosEnBlancoYArticulos(TextUtils.quitarTildes(otrosDatos));
		// A null from the helper becomes "", so the key is always present.
		direccion.setOtrosdatos(otrosDatos == null ? "" : otrosDatos);
		// Telefono and movil are only null-defaulted, not normalised.
		direccion.setTelefono(telefono == null ? "" : telefono);
		direccion.setMovil(movil == null ? "" : movil);
		// The email goes through the same accent and blank removal before being sent.
		email = TextUtils.quitarEspaciosEnBlancoYArticulos(TextUtils.quitarTildes(email));
		direccion.setEmail(email != null ? email : "");		
		// The filled address replaces the empty default before serialisation.
		solicitud.setDireccion(direccion);

		long dateMillis = Calendar.getInstance().getTime().getTime();

		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(solicitud);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				String authHeader = setAuthHeader(metodoMODIFDIR, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// Sent to the address-update path that was signed.
					resultado = webResource.path(metodoMODIFDIR).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, solicitud);
				}
			} catch (NoSuchAlgorithmException e) {
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				log.error(e);
			}
		}

		return resultado;
	}

	/**
	 * Registers a temporary move, defaulting every address part to "" when null.
	 */
	@Override
	public RespuestaTisBean registrarDesplazamiento(String cia, String pin, String codMunicipio,
			String codVia, String numero, String otrosDatos, String movil, String telefono, String condicion1) {

		// Returned empty when no token is available.
		RespuestaTisBean resultado = new RespuestaTisBean();
		SolicitudTisBean solicitud = new SolicitudTisBean();
		solicitud.setCia(cia);
		solicitud.setPin(pin);
		// Condicion1 is not defaulted here, so a null drops it from the Gson output.
		solicitud.setCondicion1(condicion1);
		solicitud.setCondicion2("");
		DatosDireccionBean direccion = crearDireccionVacia();
		// Municipality, street and number are each null-defaulted, unlike modificarDatosDireccion.
		direccion.setCodmunicipio(codMunicipio == null ? "" : codMunicipio);
		direccion.setCodvia(codVia == null ? "" : codVia);
		direccion.setNumero(numero == null ? "" : numero);
		// Normalised before the null check, so a null from the helper also ends up as "".
		otrosDatos = TextUtils.quitarEspaciosEnBlancoYArticulos(TextUtils.quitarTildes(otrosDatos));
		direccion.setOtrosdatos(otrosDatos == null ? "" : otrosDatos);
		direccion.setMovil(movil == null ? "" : movil);
		direccion.setTelefono(telefono == null ? "" : telefono);			
		solicitud.setDireccion(direccion);

		long dateMillis = Calendar.getInstance().getTime().getTime();

		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(solicitud);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				String authHeader = setAuthHeader(metodoREGISTRODESP, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// Sent to the move-registration path.
					resultado = webResource.path(metodoREGISTRODESP).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, solicitud);
				}
			} catch (NoSuchAlgorithmException e) {
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				// The fallback carries no centroDesplazado, as in consultarTIS.
				resultado.setCentroDesplazado(null);
				log.error(e);
			}
		}

		return resultado;
	}

	/**
	 * Cancels a registered move, sending only cia and pin with the blank address.
	 */
	@Override
	public RespuestaTisBean cancelarDesplazamiento(String cia, String pin) {

		// Pre-built result, as in the other TIS calls.
		RespuestaTisBean resultado = new RespuestaTisBean();
		SolicitudTisBean solicitud = new SolicitudTisBean();
		solicitud.setCia(cia);
		solicitud.setPin(pin);
		solicitud.setCondicion1("");
		solicitud.setCondicion2("");
		solicitud.setDireccion(crearDireccionVacia());

		long dateMillis = Calendar.getInstance().getTime().getTime();

		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(solicitud);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				String authHeader = setAuthHeader(metodoCANCELARDESP, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// Sent to the move-cancellation path.
					resultado = webResource.path(metodoCANCELARDESP).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, solicitud);
				}
			} catch (NoSuchAlgorithmException e) {
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				log.error(e);
			}
		}

		return resultado;
	}

	/**
	 * Changes SMS consent. The timestamp is taken before the body is built, but it is still the
	 * one value used for both the signature and the Date header.
	 */
	@Override
	public RespuestaTisBean modificarConsentimientoSMS(String cia, String pin, String condicion1) {

		// Returned empty if no header can be built.
		RespuestaTisBean resultado = new RespuestaTisBean();

		long dateMillis = Calendar.getInstance().getTime().getTime();

		SolicitudTisBean solicitud = new SolicitudTisBean();
		solicitud.setCia(cia);
		solicitud.setPin(pin);
		// Condicion1 is copied unchanged, unlike solicitarTarjeta, which normalises it.
		solicitud.setCondicion1(condicion1);
		solicitud.setCondicion2("");
		solicitud.setDireccion(crearDireccionVacia());

		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(solicitud);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				String authHeader = setAuthHeader(metodoMODIFCONSENT, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// Sent to the consent path signed above.
					resultado = webResource.path(metodoMODIFCONSENT).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, solicitud);
				}
			} catch (NoSuchAlgorithmException e) {
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				log.error(e);
			}
		}

		return resultado;
	}
	
	/**
	 * Requests a card. Condicion1 is normalised like the address text and becomes "" if the result
	 * is null.
	 */
	@Override
	public RespuestaTisBean solicitarTarjeta(String cia, String pin, String condicion1) {

		// Returned empty when there is no token.
		RespuestaTisBean resultado = new RespuestaTisBean();

		long dateMillis = Calendar.getInstance().getTime().getTime();

		SolicitudTisBean solicitud = new SolicitudTisBean();
		solicitud.setCia(cia);
		solicitud.setPin(pin);
		// Same order as consultarVias: accents first, then blanks and articles.
		condicion1 = TextUtils.quitarEspaciosEnBlancoYArticulos(TextUtils.quitarTildes(condicion1));
		solicitud.setCondicion1(condicion1 == null ? "" : condicion1);
		solicitud.setCondicion2("");
		solicitud.setDireccion(crearDireccionVacia());

		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(solicitud);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				String authHeader = setAuthHeader(metodoSOLICITUDTARJ, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// Sent to the card-request path.
					resultado = webResource.path(metodoSOLICITUDTARJ).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, solicitud);
				}
			} catch (NoSuchAlgorithmException e) {
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				log.error(e);
			}
		}

		return resultado;
	}
	
	/**
	 * Address lookup. Iapp is fixed to "CITA" regardless of the caller. Unlike the other TIS
	 * methods this returns null when no signature can be built.
	 */
	@Override
	public RespuestaTisBean consultarDireccion(String cia, String pin) {
		
		// This lookup sends AuthDobleUsuarioBean through Gson rather than the TIS request bean.
		AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
		authDobleUsuarioBean.setCia(cia);
		authDobleUsuarioBean.setPin(pin);
		authDobleUsuarioBean.setIapp("CITA");
		authDobleUsuarioBean.setCodigoSms("");
		authDobleUsuarioBean.setJwt("");
		authDobleUsuarioBean.setUuid("");
		authDobleUsuarioBean.setJwt("");

		long dateMillis = Calendar.getInstance().getTime().getTime();

		// Gson output, hashed and measured in chars.
		String jsonSolicitudPeticionAutenticacion = new GsonBuilder().disableHtmlEscaping()
				.create().toJson(authDobleUsuarioBean);
		if (jsonSolicitudPeticionAutenticacion != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jsonSolicitudPeticionAutenticacion);
				String len = Integer.toString(jsonSolicitudPeticionAutenticacion.length());
				String authHeader = setAuthHeader(metodoCONSULTADIR, HttpMethod.POST, dateMillis, contentMD5, len);

				if (authHeader != null) {
					// Returns the reply directly, with no pre-built bean.
					return webResource.path(metodoCONSULTADIR).header("Date", dateMillis)
							.header("Content-MD5", contentMD5).header("Authorization", authHeader).accept(MediaType.APPLICATION_JSON)
							.type(MediaType.APPLICATION_JSON).post(RespuestaTisBean.class, authDobleUsuarioBean);
				}
			} catch (NoSuchAlgorithmException e) {
				// Built only on MD5 failure.
				RespuestaTisBean resultado = new RespuestaTisBean();
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());
				log.error(e);
				return resultado;
			}
		}

		// Reached when the token is null.
		return null;
	}

	/**
	 * Address with every field "" so the Gson output lists every key. Callers overwrite only the
	 * parts they send.
	 */
	private DatosDireccionBean crearDireccionVacia() {

		// Fifteen setters run, so a new template has every listed part set to "". A new instance
		// per call means callers can change it freely.
		DatosDireccionBean direccion = new DatosDireccionBean();
		direccion.setCodmunicipio("");
		direccion.setCodnacionalidad("");
		direccion.setCodpais("");
		direccion.setCodpostal("");
		direccion.setCodprovincia("");
		direccion.setCodvia("");
		direccion.setEmail("");
		direccion.setMovil("");
		direccion.setNombrevia("");
		direccion.setNumero("");
		direccion.setOtrosdatos("");
		direccion.setTelefono("");
		direccion.setTipodireccion("");
		direccion.setTipovia("");
		direccion.setUrbanizacion("");
		
		return direccion;
	}

	/**
	 * Builds the user-signed Authorization header, or null when the user token is null. Every
	 * caller skips the request on null.
	 */
	private String setAuthHeader(final String metodo, final String verbo, long dateMillis, String contentMD5, String len) {
		// The login is the cia held in authUsuario, not the cia passed to the public method; both
		// must refer to the same user for the request to match.
		String login = authUsuario.getCia();
		// With metodo "citas" this gives "/citas", and the next step prefixes the service segment.
		String wsPath = "/" + metodo;
		// Signed path is "/" + serviceAuth + "/" + metodo. A serviceAuth of "svc" and metodo
		// "citas" give "/svc/citas".
		wsPath = "/" + authUsuario.getServiceAuth() + wsPath;
		// The token comes from the same holder as the login, NIF and birth date.
		String token = authUsuario.getToken();
		String authHeader = null;
		// A null token is the only case that returns null. Other null values are passed on to the
		// helpers as they are.
		if (token != null) {
			String type = null;
			// A content type is signed only when both MD5 and length are given, which holds for
			// every POST in this class and never for the GETs.
			if (contentMD5 != null && len != null) {
				type = "application/json";
			}
			// The signing key combines login and token with the user's NIF and birth date, so a
			// change to any of them changes every signature.
			String tokenKey = AuthenticationHelper.getHashAuthHeader(login, token, authUsuario.getNif(), authUsuario.getFnac());
			// The GETs pass null for length, type and hash; every POST in this class passes all
			// three.
			authHeader = AuthenticationHelper.getAuthHeader(login, dateMillis, tokenKey, wsPath, verbo, len, type, contentMD5);
		}
		
		return authHeader;
	}
	
	/**
	 * Device variant of setAuthHeader: the uuid replaces the cia as login and the key derives from
	 * uuid and token only.
	 */
	private String setDeviceAuthHeader(final String metodo, final String verbo, long dateMillis, String contentMD5, String len) {
		// authDispositivo is read unguarded, so it must be set before the three device-signed
		// calls.
		String uid = authDispositivo.getUuid();
		String wsPath = "/" + metodo;
		// Same path layout, but with the device's serviceAuth.
		wsPath = "/" + authDispositivo.getServiceAuth() + wsPath;
		String token = authDispositivo.getToken();
		String authHeader = null;
		// A null device token gives null, and the caller then sends nothing.
		if (token != null) {
			String type = null;
			if (contentMD5 != null && len != null) {
				type = "application/json";
			}
			// The device key uses only uuid and token, with no NIF or birth date.
			String tokenKey = AuthenticationHelper.getHashDeviceAuthHeader(uid, token);
			authHeader = AuthenticationHelper.getAuthHeader(uid, dateMillis, tokenKey, wsPath, verbo, len, type, contentMD5);
		}
		
		return authHeader;
	}

	/**
	 * Serialises with the NON_NULL mapper; returns null on failure, and every caller then skips
	 * the request.
	 */
	private String toJson(final Object obj) {

		String jsonInString = null;
		try {
			// Follows the NON_NULL setting from the constructor, so a null property produces no
			// key at all.
			jsonInString = objectMapper.writeValueAsString(obj);
		} catch (IOException e) {
			// a serialization failure is reported as null
		}

		return jsonInString;
	}

	/**
	 * Base resource for every path above; must be set before any request.
	 */
	public void setWebResource(WebResource webResource) {

		this.webResource = webResource;
	}

	/**
	 * Must be set before any user-signed request, since setAuthHeader reads it unguarded.
	 */
	public void setAuthUsuario(AuthUsuario authUsuario) {

		this.authUsuario = authUsuario;
	}

	/**
	 * This setter is the only writer of status; getStatus returns it.
	 */
	public void setStatus(int status) {

		this.status = status;
	}

	public AsyncWebResource getAsyncWebResource() {

		return asyncWebResource;
	}

	public void setAsyncWebResource(AsyncWebResource asyncWebResource) {

		this.asyncWebResource = asyncWebResource;
	}

	public AuthDispositivo getAuthDispositivo() {

		return authDispositivo;
	}

	/**
	 * Must be set before the device-signed requests.
	 */
	public void setAuthDispositivo(AuthDispositivo authDispositivo) {

		this.authDispositivo = authDispositivo;
	}

	/**
	 * Vaccination certificate for cia and iapp. The fallback echoes cia as idobjeto.
	 */
	@Override
	public RespuestaBean getCertificadoVacCovid(String cia, String iapp) {
		
		// Only cia and iapp are sent for the certificate.
		AuthUsuarioBean authUsuario = new AuthUsuarioBean();
		authUsuario.setCia(cia);		
		authUsuario.setIapp(iapp);			
				
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthUsuario = toJson(authUsuario);
		if (jasonAuthUsuario != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthUsuario);
				String len = Integer.toString(jasonAuthUsuario.length());
				// Signed over the two-field body.
				String authHeader = setAuthHeader(metodoOBTENERCERTIFICADOVACUNACION, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {					
					// The bean is posted, as in medicacion.
					return webResource.path(metodoOBTENERCERTIFICADOVACUNACION)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)	
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)						                
					                .post(RespuestaBean.class, authUsuario);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Iapp and cia are echoed back on failure.
				RespuestaBean resultado = new RespuestaBean();
				resultado.setIapp(iapp);
				resultado.setIdobjeto(cia);
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
		
		return null;
	}
	
	/**
	 * Recovery certificate; same shape and fallback as getCertificadoVacCovid.
	 */
	@Override
	public RespuestaBean getCertificadoRecCovid(String cia, String iapp) {
		
		// Same two-field body as the vaccination certificate.
		AuthUsuarioBean authUsuario = new AuthUsuarioBean();
		authUsuario.setCia(cia);	
		authUsuario.setIapp(iapp);			
				
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthUsuario = toJson(authUsuario);
		if (jasonAuthUsuario != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthUsuario);
				String len = Integer.toString(jasonAuthUsuario.length());
				// Signed under the recovery path.
				String authHeader = setAuthHeader(metodoOBTENERCERTIFICADORECUPERACION, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {					
					return webResource.path(metodoOBTENERCERTIFICADORECUPERACION)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)		                
					                .post(RespuestaBean.class, authUsuario);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Same echo fallback.
				RespuestaBean resultado = new RespuestaBean();
				resultado.setIapp(iapp);
				resultado.setIdobjeto(cia);
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
		
		return null;
	}
	
	/**
	 * Test certificate; same shape and fallback as getCertificadoVacCovid.
	 */
	@Override
	public RespuestaBean getCertificadoPruebasCovid(String cia, String iapp) {
		
		// Same two-field body.
		AuthUsuarioBean authUsuario = new AuthUsuarioBean();
		authUsuario.setCia(cia);	
		authUsuario.setIapp(iapp);			
				
		long dateMillis = Calendar.getInstance().getTime().getTime();
		
		String jasonAuthUsuario = toJson(authUsuario);
		if (jasonAuthUsuario != null) {
			String contentMD5;
			try {
				contentMD5 = AuthenticationHelper.calculateMD5(jasonAuthUsuario);
				String len = Integer.toString(jasonAuthUsuario.length());
				// Signed under the tests path.
				String authHeader = setAuthHeader(metodoOBTENERCERTIFICADOPRUEBAS, HttpMethod.POST, dateMillis, contentMD5, len);
				
				if (authHeader != null) {					
					return webResource.path(metodoOBTENERCERTIFICADOPRUEBAS)
									.header("Date", dateMillis)
					                .header("Content-MD5", contentMD5)
					                .header("Authorization", authHeader)
					                .type(MediaType.APPLICATION_JSON)
									.accept(MediaType.APPLICATION_JSON)		                
					                .post(RespuestaBean.class, authUsuario);			
				}
			} catch (NoSuchAlgorithmException e) {
				// Same echo fallback.
				RespuestaBean resultado = new RespuestaBean();
				resultado.setIapp(iapp);
				resultado.setIdobjeto(cia);
				resultado.setResultado("-1");
				resultado.setDescres(mensajeError + e.getMessage());					
				log.error(e);
				return resultado;
			}			
		}
		
		return null;
	}
	
	/**
	 * Flu counterpart of citasVacunaCovid. It has a single fechadosis field and the same mutation
	 * of the caller's peticion.
	 */
	@Override
	public ListaCitasGripeBean citasVacunaGripe(SolicitudPeticionAutenticacionGripe peticion) {		
		// A null peticion returns null; otherwise the caller's object is changed in place.
		if (peticion != null) {
	
			peticion.setFecha("");
			peticion.setCodigoSms("");
			peticion.setIapp("");
			peticion.setPin("");
			peticion.setUuid("");
			// The flu request has one dose date instead of three.
			peticion.setFechadosis("");
			peticion.setVacuna("");
			peticion.setPrestacion("");
			peticion.setUclinica("");
			peticion.setAgenda("");
			peticion.setUba("");			
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// UTF-8 byte count, as in the COVID group.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);					
					String authHeader = setAuthHeader(metodoCITASVACUNAGRIPE, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoCITASVACUNAGRIPE)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)				
						                .type(MediaType.APPLICATION_JSON)
						                .post(ListaCitasGripeBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					ListaCitasGripeBean resultado = new ListaCitasGripeBean();
					resultado.setResultado("ERR");							
					log.error(e);
					return resultado;
				}			
			}
		}		
		
		return null;
	}
	
	/**
	 * Flu agendas. Fecha and prestacion keep the caller's values.
	 */
	@Override
	public ListaAgendasGripeBean agendasVacunaGripe(SolicitudPeticionAutenticacionGripe peticion) {
		if (peticion != null) {
			
			peticion.setCodigoSms("");
			peticion.setIapp("");
			peticion.setPin("");
			peticion.setUuid("");
			// Of the flu fields, fecha and prestacion keep caller data.
			peticion.setFechadosis("");
			peticion.setVacuna("");			
			peticion.setUclinica("");
			peticion.setAgenda("");
			peticion.setUba("");	
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length of the agenda request.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoAGENDASVACUNAGRIPE, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {	
						return webResource.path(metodoAGENDASVACUNAGRIPE)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(ListaAgendasGripeBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					ListaAgendasGripeBean resultado = new ListaAgendasGripeBean();
					resultado.setResultado("ERR");							
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	@Override
	public ListaCitasSalasAgendasCovidBean citasSalasVacunaGripe(SolicitudPeticionAutenticacionGripe peticion) {
		return null;
	}
	
	/**
	 * First flu slot. Fecha, vacuna, uclinica and agenda keep the caller's values.
	 */
	@Override
	public MultihuecoGripeBean primerHuecoVacunaGripe(SolicitudPeticionAutenticacionGripe peticion) {
		if (peticion != null) {
			
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			// Seven fields are blanked for the flu slot search.
			peticion.setFechadosis("");
			peticion.setPrestacion("");
			peticion.setUba("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoPRIMERHUECOVACUNAGRIPE, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoPRIMERHUECOVACUNAGRIPE)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(MultihuecoGripeBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					MultihuecoGripeBean resultado = new MultihuecoGripeBean();
					resultado.setResultado("ERR");						
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Next flu slot, with the same blanking as primerHuecoVacunaGripe.
	 */
	@Override
	public MultihuecoGripeBean siguienteHuecoVacunaGripe(SolicitudPeticionAutenticacionGripe peticion) {
		if (peticion != null) {
			
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			// Same seven-field blanking as primerHuecoVacunaGripe.
			peticion.setFechadosis("");
			peticion.setPrestacion("");
			peticion.setUba("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoSIGUIENTEHUECOVACUNAGRIPE, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoSIGUIENTEHUECOVACUNAGRIPE)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(MultihuecoGripeBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					MultihuecoGripeBean resultado = new MultihuecoGripeBean();
					resultado.setResultado("ERR");						
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Flu slots for one day, with the same blanking as primerHuecoVacunaGripe.
	 */
	@Override
	public MultihuecoGripeBean huecosDiaVacunaGripe(SolicitudPeticionAutenticacionGripe peticion) {
		if (peticion != null) {
			
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			// Same seven-field blanking.
			peticion.setFechadosis("");
			peticion.setPrestacion("");
			peticion.setUba("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoHUECOSDIAVACUNAGRIPE, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoHUECOSDIAVACUNAGRIPE)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(MultihuecoGripeBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
					// "ERR" marks the failure.
					MultihuecoGripeBean resultado = new MultihuecoGripeBean();
					resultado.setResultado("ERR");						
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Books a flu vaccination. Fechadosis, uclinica, agenda and uba keep the caller's values. The
	 * fallback is an empty bean with no result code.
	 */
	@Override	
	public RespuestaCitacionVacunaGripeBean citarVacunaGripe(SolicitudPeticionAutenticacionGripe peticion) {
		
		if (peticion != null) {
			
			// Seven fields are blanked; fechadosis survives for the booking.
			peticion.setFecha("");
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			peticion.setPrestacion("");
			peticion.setVacuna("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length of the booking request.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoCITARVACUNAGRIPE, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoCITARVACUNAGRIPE)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaCitacionVacunaGripeBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
					RespuestaCitacionVacunaGripeBean resultado = new RespuestaCitacionVacunaGripeBean();
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Cancels a flu appointment. Fechadosis is blanked here as well.
	 */
	@Override
	public RespuestaAnulacionVacunaGripeBean anularCitaVacunaGripe(SolicitudPeticionAutenticacionGripe peticion) {
		
		if (peticion != null) {
			
			peticion.setFecha("");
			peticion.setIapp("");
			peticion.setCodigoSms("");
			peticion.setPin("");
			peticion.setUuid("");			
			peticion.setPrestacion("");
			peticion.setVacuna("");
			// Unlike citarVacunaGripe, the dose date is cleared before sending.
			peticion.setFechadosis("");
			
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonSolicitudPeticionAutenticacion = toJson(peticion);
			if (jasonSolicitudPeticionAutenticacion != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonSolicitudPeticionAutenticacion);
					// Byte-count length of the cancel request.
					String len = Integer.toString(jasonSolicitudPeticionAutenticacion.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoANULARVACUNAGRIPE, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						return webResource.path(metodoANULARVACUNAGRIPE)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaAnulacionVacunaGripeBean.class, jasonSolicitudPeticionAutenticacion);			
					}
				} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
					// An empty bean with no code.
					RespuestaAnulacionVacunaGripeBean resultado = new RespuestaAnulacionVacunaGripeBean();
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Stores a self-test. The bean is serialised as given, with no blanking, so null fields are
	 * simply left out.
	 */
	@Override
	public RespuestaBean guardarAutotestCovid(AutotestCovidBean autotest) {
		
		// A null autotest returns null without a request.
		if (autotest != null) {
						
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonAutotest = toJson(autotest);
			if (jasonAutotest != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonAutotest);
					// UTF-8 byte count, as in the vaccination group.
					String len = Integer.toString(jasonAutotest.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoGUARDARAUTOTESTCOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						// The hashed string is posted.
						return webResource.path(metodoGUARDARAUTOTESTCOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaBean.class, jasonAutotest);			
					}
				} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
					// An empty RespuestaBean with no resultado set is the only failure signal
					// here.
					RespuestaBean resultado = new RespuestaBean();					
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Asks whether the user has a self-test, sending the UsuarioBean as given.
	 */
	@Override
	public RespuestaBean tieneAutotestCovid(UsuarioBean usuario) {
		
		// A null usuario returns null without a request.
		if (usuario != null) {
						
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonUsuario = toJson(usuario);
			if (jasonUsuario != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonUsuario);
					// Byte-count length of the user JSON.
					String len = Integer.toString(jasonUsuario.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoTIENEAUTOTESTCOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						// Sent to the self-test check path.
						return webResource.path(metodoTIENEAUTOTESTCOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaBean.class, jasonUsuario);			
					}
				} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
					// An empty bean is the only failure signal.
					RespuestaBean resultado = new RespuestaBean();					
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * Self-test certificate, with the same body and fallback as tieneAutotestCovid.
	 */
	@Override
	public RespuestaBean getCertificadoAutotestCovid(UsuarioBean usuario) {
		
		// A null usuario returns null without a request.
		if (usuario != null) {
						
			long dateMillis = Calendar.getInstance().getTime().getTime();
			
			String jasonUsuario = toJson(usuario);
			if (jasonUsuario != null) {
				String contentMD5;
				try {
					contentMD5 = AuthenticationHelper.calculateMD5(jasonUsuario);
					// Byte-count length, as in tieneAutotestCovid.
					String len = Integer.toString(jasonUsuario.getBytes("UTF-8").length);
					String authHeader = setAuthHeader(metodoGETCERTIFICADOAUTOTESTCOVID, HttpMethod.POST, dateMillis, contentMD5, len);
					
					if (authHeader != null) {					
						// Sent to the certificate path.
						return webResource.path(metodoGETCERTIFICADOAUTOTESTCOVID)
										.header("Date", dateMillis)
						                .header("Content-MD5", contentMD5)
						                .header("Authorization", authHeader)
						                .accept(MediaType.APPLICATION_JSON)	
						                .type(MediaType.APPLICATION_JSON)
						                .post(RespuestaBean.class, jasonUsuario);			
					}
				} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
					// An empty bean on failure.
					RespuestaBean resultado = new RespuestaBean();					
					log.error(e);
					return resultado;
				}			
			}
		}
				
		return null;
	}
	
	/**
	 * POST with an empty body. The signature covers the MD5 of "" and a length of 0.
	 */
	@Override
	public RespuestaListadoAutotestCovidBean getListadoAutotestCovidCallCenter() {
		
		// Set on every path below, so the method returns the reply, null or an empty bean.
		RespuestaListadoAutotestCovidBean resultado;			
		long dateMillis = Calendar.getInstance().getTime().getTime();		
		try {
			// The MD5 of "" is a fixed digest, so between calls only the timestamp changes the
			// signature.
			String contentMD5 = AuthenticationHelper.calculateMD5("");
			// "" encodes to zero UTF-8 bytes, so len is always "0".
			String len = Integer.toString("".getBytes("UTF-8").length);
			// Signed with the fixed hash and zero length.
			String authHeader = setAuthHeader(metodoGETLISTADOAUTOTESTCOVIDCALLCENTER, HttpMethod.POST, dateMillis, contentMD5, len);
			
			// Null when the token is null; otherwise the empty string is posted to match the
			// signed MD5 and length.
			resultado = authHeader != null ? webResource.path(metodoGETLISTADOAUTOTESTCOVIDCALLCENTER)
							.header("Date", dateMillis)
							.header("Content-MD5", contentMD5)
							.header("Authorization", authHeader)
							.accept(MediaType.APPLICATION_JSON)			
							.type(MediaType.APPLICATION_JSON)
							.post(RespuestaListadoAutotestCovidBean.class, "") : null;
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Empty bean on MD5 or encoding failure, after logging.
			resultado = new RespuestaListadoAutotestCovidBean();
			// Logged after the empty bean is created.
			log.error(e);
		}			
		
		
		return resultado;
	}
}
