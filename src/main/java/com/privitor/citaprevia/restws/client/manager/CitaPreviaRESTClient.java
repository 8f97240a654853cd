/*
 * Declares the operations a citation-service REST client offers: primary and specialised
 * appointments, pins, availability, booking and cancelling, notifications, medication and health
 * records, health-card data, certificates, questionnaires, and flu and COVID vaccine slots. Most
 * calls take loose strings, while the vaccine calls take one request bean per disease. No method
 * declares a checked exception, so no implementation can throw CitaPreviaRESTClientException out
 * of them. The flu and COVID groups run in parallel: agendas, appointments, first slot, slots of a
 * day, booking, cancelling, rooms and next slot.
 */
package com.privitor.citaprevia.restws.client.manager;

import com.privitor.citaprevia.restws.client.beans.AgendaAvisosBean;
import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;
import com.privitor.citaprevia.restws.client.beans.AgendaSolicitudesLeqBean;
import com.privitor.citaprevia.restws.client.beans.CalendarioDisponibilidadBean;
import com.privitor.citaprevia.restws.client.beans.CarpetaSaludBean;
import com.privitor.citaprevia.restws.client.beans.ConjuntoTiposAppBean;
import com.privitor.citaprevia.restws.client.beans.DetalleInformeMedicacionBean;
import com.privitor.citaprevia.restws.client.beans.MedicacionBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaCuestionarioBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaMensajesBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaRadarCovidBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaRepresentacionBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaTisBean;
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

import java.math.BigInteger;
import java.util.List;

public interface CitaPreviaRESTClient {
	
	/**
	 * Takes no arguments, so the status it reports is state kept by the implementation, not part
	 * of any returned bean.
	 */
	int getStatus();
	
	/**
	 * citas and citasEspecializadas share the parameters cia, nif, fnac and the return type
	 * AgendaCitasBean; only the method chosen tells the two queries apart.
	 */
	AgendaCitasBean citas(String cia, String nif, String fnac);
	
	AgendaCitasBean citasEspecializadas(String cia, String nif, String fnac);

	
	RespuestaBean pinSanidad(String cia, String nif, String pin);
	
	/**
	 * Unlike most identity-based calls, this one takes no cia, only nif and fnac.
	 */
	UsuarioBean usuario(String nif, String fnac);
	
	CalendarioDisponibilidadBean disponibilidad(String agenda, String centro, String prestacion, String mensaje, String peticionario, String cia);
	
	/**
	 * The appointment number is a BigInteger here but a String in modificarEspecializada and
	 * anular, so the same number needs a different type depending on the call.
	 */
	RespuestaBean citar(String cia, BigInteger numero, String agenda, String fecha, String hora, String sala, String tipo);
	
	/**
	 * The hour is a long here but a String in citar and anular.
	 */
	RespuestaBean modificarEspecializada(String cia, String numero, String agenda, String fecha, 
			long hora, String sala, String token);
	
	RespuestaBean anular(String cia, String numero, String agenda, String fecha, String hora);
	
	/**
	 * Adjacent parameters often share a type, such as dia and mes around the long hour or agen and
	 * since as two longs, so swapping them still compiles; argument order must be kept by hand.
	 */
	RespuestaBean anularLeq(String cia, String numero, long hora, long dia, String mes, long agen, 
					long since, String sala, String tipo, String peticionario, String token);
	
	RespuestaBean solicitarAnulacionBuzon(String cia, String buzon, String numero, String token);

	/*lista de solicitudes por validar del buzon*/
	AgendaSolicitudesLeqBean solicitudesLeq(String cia, String nif, String fnac);
	
	/**
	 * listaCIP and idInfo are both List<String>, so passing them in the wrong order compiles
	 * without error.
	 */
	AgendaAvisosBean avisosPendientes(List<String> listaCIP, String token, List<String> idInfo, String appid);

	RespuestaMensajesBean obtenerMensajesPublicos(List<String> listaID, String token, String appid);

	/**
	 * Same parameter list as avisosPendientes, but it returns a plain RespuestaBean.
	 */
	RespuestaBean tokenNotificaciones(List<String> listaCIP, String token, List<String> idInfo, String appid);
	
	DetalleInformeMedicacionBean pdfMedicacion(String nif, String cia, String informe);
	
	/**
	 * Returns a primitive boolean, so the result can never be null; only true or false comes back.
	 */
	boolean proximaCaducidadCronica(String nif, String cia);
	
	MedicacionBean medicacion(String nif, String fnac, String cia);
	
	CarpetaSaludBean getHistoriaClinica(String nif, String fnac, String cia, String desde, String hasta, String appid);
	
	/**
	 * Takes the same arguments as getHistoriaClinica plus opcion, which sits just before appid.
	 */
	CarpetaSaludBean getInformes(String nif, String fnac, String cia, String desde, String hasta, String opcion, String appid);
	
	/**
	 * Twelve string parameters in a row, so the compiler can't catch a swapped pair; here cia
	 * comes before nif, while getHistoriaClinica and getInformes start with nif.
	 */
	CarpetaSaludBean getDetalleInforme(String cia, String nif, String fnac, String idinf, 
			String tipo, String id, String accion, String rela, String modo, String uuid, String appid, String token); 
	
	RespuestaTisBean consultarTIS(String cia, String token);	
	/**
	 * consultarMunicipios and consultarVias take a cip rather than a cia, and consultarVias puts
	 * municipio before codProv.
	 */
	RespuestaTisBean consultarMunicipios(String cip, String codProv, String token);
	RespuestaTisBean consultarVias(String cip, String municipio, String codProv, String token);
	RespuestaTisBean consultarDireccion(String cia, String token);
	
	RespuestaTisBean modificarDatosDireccion(String idPais, String idProvincia, String idMunicipio, 
			String inVia, String numero, String tipoNumero, String letra, String token);

	RespuestaTisBean modificarConsentimientoSMS(String consentimiento, String uuid, String token);
	/**
	 * registrarDesplazamiento takes nine strings, while cancelarDesplazamiento needs only the trip
	 * id and the token.
	 */
	RespuestaTisBean registrarDesplazamiento (String origen, String fechaSalida, String horaSalida, String motivoDesplazamiento, String codMunidoptm, String codPropobcm, String localidadOrigen, String uuid, String token);
	RespuestaTisBean cancelarDesplazamiento (String idDesp, String token);
	RespuestaTisBean solicitarTarjeta(String cia, String uuid, String token);

	//PIN AGENDA COVID
	
	RespuestaBean actualizarPin(String antiguoPin, String nuevoPin, String comprobarPin, String token);
	
	/**
	 * Unlike pinSanidad, it takes a uuid, a mailbox number and a token instead of nif and pin.
	 */
	RespuestaBean pinSanidadDoble(String cia, String uuid, String numBuzon, String token);
	
	// VALIDACIÓN TOKEN PIN
	
	RespuestaBean validarTokenPinSanidad(String cia, String uuid, String token);
	
	/**
	 * The three COVID certificate calls take token before uuid, the reverse of the uuid-then-token
	 * order in validarTokenPinSanidad.
	 */
	RespuestaBean getCertificadoRecCovid(String token, String uuid);
	
	RespuestaBean getCertificadoVacCovid(String token, String uuid);
	
	RespuestaBean getCertificadoPruebasCovid(String token, String uuid);
	
	
	/**
	 * idCuestionario is a boxed Long, so it can be null, unlike the primitive long parameters
	 * elsewhere.
	 */
	RespuestaCuestionarioBean grabarCuestionario(String idAgenda, Long idCuestionario, String tipoCuestionario, List<String> respuestas, String appID); 
	
	/**
	 * Uses the same keys as grabarCuestionario, without the answers and appID.
	 */
	RespuestaCuestionarioBean leerCuestionario(String idAgenda, Long idCuestionario, String tipoCuestionario);

	RespuestaRepresentacionBean obtenerRepresentados(String uuid, String codPais, String pin, String token, String push,
			String idioma);	
	
	RespuestaRadarCovidBean getCodigoRadarCovid(String cia, 
			String nif, String fnac, String opcion);
	
	ConjuntoTiposAppBean tiposApp (String uuid);
	
	//VACUNA GRIPE
	
	ListaAgendasGripeBean agendasVacunaGripe(SolicitudPeticionAutenticacionGripe paramsSolicitud);
	
	/**
	 * Every flu call takes the same request bean type; the three slot queries (first slot, slots
	 * of a day, next slot) return MultihuecoGripeBean, whose nested list can carry the options for
	 * the next dose.
	 */
	ListaCitasGripeBean citasVacunaGripe(SolicitudPeticionAutenticacionGripe paramsSolicitud);
	
	MultihuecoGripeBean primerHuecoVacunaGripe(SolicitudPeticionAutenticacionGripe paramsSolicitud);
	
	MultihuecoGripeBean huecosDiaVacunaGripe(SolicitudPeticionAutenticacionGripe paramsSolicitud);
	
	RespuestaCitacionVacunaGripeBean citarVacunaGripe(SolicitudPeticionAutenticacionGripe paramsSolicitud);
	
	RespuestaAnulacionVacunaGripeBean anularCitaVacunaGripe(SolicitudPeticionAutenticacionGripe paramsSolicitud);
	
	/**
	 * Returns the COVID rooms-and-agendas type, the same one citasSalasVacunaCovid returns, so
	 * both diseases share that response shape.
	 */
	ListaCitasSalasAgendasCovidBean citasSalasVacunaGripe(SolicitudPeticionAutenticacionGripe paramsSolicitud);
	
	MultihuecoGripeBean siguienteHuecoVacunaGripe(SolicitudPeticionAutenticacionGripe paramsSolicitud);
	
	//VACUNA COVID

	ListaAgendasCovidBean agendasVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	/**
	 * This group mirrors the flu group one for one, with SolicitudPeticionAutenticacionCovid as
	 * the request and COVID beans as the results.
	 */
	ListaCitasCovidBean citasVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	MultihuecoCovidBean primerHuecoVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	MultihuecoCovidBean huecosDiaVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	RespuestaCitacionVacunaCovidBean citarVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	RespuestaAnulacionVacunaCovidBean anularCitaVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	ListaCitasSalasAgendasCovidBean citasSalasVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	MultihuecoCovidBean siguienteHuecoVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	//RADAR COVID AUTOTEST

	ListaCitasAgendasCovidBean citasAgendasVacunaCovid(SolicitudPeticionAutenticacionCovid paramsSolicitud);
	
	/**
	 * Takes cia and nif without fnac, unlike citas and citasEspecializadas.
	 */
	AgendaCitasBean citasCovid(String cia, String nif);
	
	RespuestaBean guardarAutotestCovid(AutotestCovidBean parametros);

	/**
	 * tieneAutotestCovid and getCertificadoAutotestCovid take a whole UsuarioBean rather than
	 * loose identity strings.
	 */
	RespuestaBean tieneAutotestCovid(UsuarioBean usuario);

	RespuestaBean getCertificadoAutotestCovid(UsuarioBean usuario);

	/**
	 * Apart from getStatus, the only method with no parameters.
	 */
	RespuestaListadoAutotestCovidBean getListadoAutotestCovidCallCenter();

}
