/*
 * Console program that exercises the appointment client end to end against a running service and
 * prints each result. It first authenticates a user and lists that user's regular appointments and
 * professionals. It then uses one shared COVID request object for the appointment, agenda and
 * combined queries. The first agenda found is used for the first-slot and per-day slot queries.
 * Finally it builds a second client with device authentication and lists pending notices, and any
 * exception aborts the run and prints its stack trace.
 */
package com.privitor.citaprevia.restws.client.test;

import com.privitor.citaprevia.restws.client.beans.AgendaAvisosBean;
import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;
import com.privitor.citaprevia.restws.client.beans.AvisoBean;
import com.privitor.citaprevia.restws.client.beans.CitaBean;
import com.privitor.citaprevia.restws.client.beans.ProfesionalBean;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.AgendaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.CitaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaAgendasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaCitasAgendasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaCitasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.MultihuecoCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;
import com.privitor.citaprevia.restws.client.manager.AuthDispositivo;
import com.privitor.citaprevia.restws.client.manager.AuthUsuario;
import com.privitor.citaprevia.restws.client.manager.CitaPreviaRESTClient;
import com.privitor.citaprevia.restws.client.manager.CitaPreviaRESTClientConfig;
import com.privitor.citaprevia.restws.client.manager.CitaPreviaRESTClientFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CitaPreviaRESTClientTest {

	public static void main(String[] args) {
		try {
			Calendar rCal = Calendar.getInstance();
			@SuppressWarnings("unused")
			String fecha = rCal.get(Calendar.DAY_OF_MONTH) + "/" + (rCal.get(Calendar.MONTH) + 1) + "/"
					+ rCal.get(Calendar.YEAR);
			AuthUsuario auth = new AuthUsuario("AR000000000A", "00000000T", "01/01/1970");

			// The factory performs the token request here, so authentication has already succeeded
			// or failed by the time create returns.
			CitaPreviaRESTClient rCliente = CitaPreviaRESTClientFactory.create(
					new CitaPreviaRESTClientConfig("http://203.0.113.10:8080/CitaRESTService/rest/", "service", auth));

			// Status 200 is the only sign that the token was obtained. Any other value skips every
			// user-authenticated query below.
			if (rCliente != null && rCliente.getStatus() == 200) {
				AgendaCitasBean rAgenda = rCliente.citas("AR000000000A", null, "CITA_TEMP");
				if (rAgenda != null) {
					UsuarioBean rUsuario = rAgenda.getUsuario();
					if (rUsuario != null) {
						String user = "AR000000000A" + "/" + rUsuario.getCip() + " - " + rUsuario.getNombre() + " - "
								+ rUsuario.getNif() + " / "
								+ (rUsuario.getCentro() != null ? rUsuario.getCentro().getNombre() + " ("
										+ rUsuario.getCentro().getCodigo() + ")" : "NO CENTRO");
						System.out.println("-USUARIO:");
						System.out.println(" " + user);
						System.out.println("");
						System.out.println("");
						System.out.println(" --CITAS:");

						// Each appointment's professional and its centre are dereferenced without
						// null checks. A null in those chains throws NullPointerException, which
						// the outer catch prints, ending the run.
						List<CitaBean> rCitas = rAgenda.getCitas();
						if (rCitas != null && rCitas.size() > 0) {
							for (CitaBean citaBean : rCitas) {
								Calendar gcCal = new GregorianCalendar();
								gcCal.setTime(citaBean.getFecha());
								int day = gcCal.get(Calendar.DAY_OF_MONTH);
								int month = gcCal.get(Calendar.MONTH) + 1;
								int year = gcCal.get(Calendar.YEAR);
								int hours = gcCal.get(Calendar.HOUR_OF_DAY);
								int minutes = gcCal.get(Calendar.MINUTE);

								// Only day and month are zero-padded, for example 5 becomes "05".
								// Hours and minutes are printed as is, so 9:05 prints as "9:5".
								String dayStr = day < 10 ? ("0" + day) : String.valueOf(day);
								String monthStr = month < 10 ? ("0" + month) : String.valueOf(month);

								String fechaString = dayStr + "/" + monthStr + "/" + year + " " + hours + ":"
										+ minutes;

								System.out.println("    Agenda " + citaBean.getIapp() + " ==> Cita ("
										+ citaBean.getIdCita() + ") el " + fechaString + " para "
										+ citaBean.getProfesional().getNombreEspecialidad() + "("
										+ citaBean.getIdActo() + ", cite " + citaBean.getProfesional().getCite()
										+ ") con " + citaBean.getNombreAgenda() + " en "
										+ citaBean.getProfesional().getNombreCentro() + "===>"
										+ citaBean.getProfesional().getCentro().getNombre() + "<===("
										+ citaBean.getProfesional().getDireccionCentro() + ")");
							}
						} else {
							System.out.println("    No existen citas actualmente");
						}
						System.out.println("");
						System.out.println("");
						System.out.println("");
						System.out.println(" --PROFESIONALES:");

						List<ProfesionalBean> rProfesionales = rUsuario.getProfesionales();
						if (rProfesionales != null && !rProfesionales.isEmpty()) {

							for (ProfesionalBean profesional : rProfesionales) {
								if (profesional != null) {
									System.out.println("");
									System.out.println("    *** AGENDA===> (" + profesional.getAgenda() + ") "
											+ profesional.getNombreAgenda());
									System.out.println(
											"         ** Especialidad===>" + profesional.getNombreEspecialidad()
													+ " (" + profesional.getTipo() + "): ");

									profesional.getAgenda();
									List<String> rTiposActo = profesional.getTiposActo();
									if (rTiposActo != null) {
										rTiposActo.isEmpty();
									}
								}
							}
						}
						System.out.println("");
						System.out.println("");
					}
				}

				// This one request object is reused and changed by every COVID call below, so
				// fields set for one call are still present for the later ones.
				SolicitudPeticionAutenticacionCovid rSolicitudPeticion = new SolicitudPeticionAutenticacionCovid();
				rSolicitudPeticion.setCia("AR000000000A");
				rSolicitudPeticion.setJwt(null);

				ListaCitasCovidBean rListaCitas = rCliente.citasVacunaCovid(rSolicitudPeticion);
				System.out.println(" --CITAS COVID:");

				// Appointments are printed only when the result is "OK". Any other result leaves
				// just the heading.
				if (rListaCitas != null && "OK".equals(rListaCitas.getResultado())) {
					List<CitaCovidBean> rCitas = rListaCitas.getCitas();

					if (rCitas != null && rCitas.size() > 0) {

						for (CitaCovidBean citaBean : rCitas) {

							System.out.println("    Cita (" + citaBean.getIdcita() + "): " + citaBean.getFecha()
									+ " con " + citaBean.getCodagenda() + " en " + citaBean.getCentro() + " ("
									+ citaBean.getDircentro() + " - " + citaBean.getMuncentro() + ")");
						}
					}
				}

				System.out.println(" ");

				ListaAgendasCovidBean rListaAgendas = rCliente.agendasVacunaCovid(rSolicitudPeticion);
				System.out.println(" --AGENDAS COVID:");

				AgendaCovidBean agenda = null;

				// The result codes handled are "OK", which lists agendas, "NAG" and "NDI". Any
				// other code, or a null list, prints the error line.
				if (rListaAgendas != null && "OK".equals(rListaAgendas.getResultado())) {

					List<AgendaCovidBean> rAgendas = rListaAgendas.getAgendas();

					if (rAgendas != null && rAgendas.size() > 0) {

						for (AgendaCovidBean agendaBean : rAgendas) {
							System.out.println("    Agenda (" + agendaBean.getIdagenda() + "):  "
									+ agendaBean.getCentro() + ", " + agendaBean.getDircentro() + " - "
									+ agendaBean.getMuncentro());
						}

						// Keeps the first agenda for the slot queries. The combined call below may
						// replace it with its own first agenda.
						agenda = rAgendas.get(0);
					}
				} else if (rListaAgendas != null && "NAG".equals(rListaAgendas.getResultado())) {
					System.out.println("    NO existen agendas");
				} else if (rListaAgendas != null && "NDI".equals(rListaAgendas.getResultado())) {
					System.out.println("    El usuario NO es poblaci\ufffdn diana en este momento");
				} else {
					System.out.println("    ERROR en la obtenci\ufffdn de las agendas");
				}

				System.out.println(" ");

				ListaCitasAgendasCovidBean rListaCitasAgendas = rCliente.citasAgendasVacunaCovid(rSolicitudPeticion);
				System.out.println(" --CITAS Y AGENDAS COVID:");

				// "NAG" and "NDI" still count as a reply here, so appointments are printed for all
				// three codes. The agenda part then branches on the code again.
				if (rListaCitasAgendas != null && ("OK".equals(rListaCitasAgendas.getResultado())
						|| "NAG".equals(rListaCitasAgendas.getResultado())
						|| "NDI".equals(rListaCitasAgendas.getResultado()))) {
					System.out.println(" --Citas:");

					List<CitaCovidBean> rCitas = rListaCitasAgendas.getCitas();

					if (rCitas != null && rCitas.size() > 0) {

						for (CitaCovidBean citaBean : rCitas) {

							System.out.println("    Cita (" + citaBean.getIdcita() + "): " + citaBean.getFecha()
									+ " con " + citaBean.getCodagenda() + " en " + citaBean.getCentro() + " ("
									+ citaBean.getDircentro() + " - " + citaBean.getMuncentro() + ")");
						}
					}

					System.out.println(" --Agendas:");

					if ("NAG".equals(rListaCitasAgendas.getResultado())) {
						System.out.println("    NO existen agendas");
					} else if ("NDI".equals(rListaCitasAgendas.getResultado())) {
						System.out.println("    El usuario NO es poblaci\ufffdn diana en este momento");
					} else if (rListaCitasAgendas.getAgendas() != null
							&& "OK".equals(rListaCitasAgendas.getResultado())) {
						List<AgendaCovidBean> rAgendas = rListaCitasAgendas.getAgendas();

						if (rAgendas != null && rAgendas.size() > 0) {

							for (AgendaCovidBean agendaBean : rAgendas) {
								System.out.println("    Agenda (" + agendaBean.getIdagenda() + "):  "
										+ agendaBean.getCentro() + ", " + agendaBean.getDircentro() + " - "
										+ agendaBean.getMuncentro());
							}

							// Overrides the agenda picked from the agendas-only query, so the slot
							// queries use this list's first entry when it has one.
							agenda = rAgendas.get(0);
						}
					}

				} else if (rListaCitasAgendas != null) {
					System.out.println("    ERROR en la obtenci\ufffdn de las agendas");
				} else {
					System.out.println("    ERROR NULO en la obtenci\ufffdn de las agendas");
				}

				System.out.println(" ");
				System.out.println(" --HUECOS COVID:");

				MultihuecoCovidBean multihuecoRes = null;
				// Slot queries need a selected agenda. With none from either query, only the "no
				// agenda" line is printed.
				if (agenda != null) {
					System.out.println(" --PRIMER HUECO DISPONIBLE AGENDA " + agenda.getIdagenda() + ":");

					// Vaccine type, clinical unit and agenda id from the chosen agenda narrow the
					// slot query.
					rSolicitudPeticion.setVacuna(agenda.getTipoVacunacion());
					rSolicitudPeticion.setUclinica(agenda.getIduc());
					rSolicitudPeticion.setAgenda(agenda.getIdagenda());

					multihuecoRes = rCliente.primerHuecoVacunaCovid(rSolicitudPeticion);

					if (multihuecoRes != null && "OK".equals(multihuecoRes.getResultado())) {

						// Day and hours are for the first dose. getHuecosSiguienteDosis holds one
						// entry per later dose, each with its own day and hour list.
						if (multihuecoRes.getDia() != null && multihuecoRes.getHorasDia() != null) {

							System.out.println("    Huecos dosis 1 " + multihuecoRes.getDia() + ":");

							for (String hora : multihuecoRes.getHorasDia()) {
								System.out.println("      - " + hora);
							}

							if (multihuecoRes.getHuecosSiguienteDosis() != null) {
								for (MultihuecoCovidBean mhCovid : multihuecoRes.getHuecosSiguienteDosis()) {

									System.out.println("    Huecos dosis 2 " + mhCovid.getDia() + ":");

									for (String hora : mhCovid.getHorasDia()) {
										System.out.println("      - " + hora);
									}

								}
							}
						} else {
							// With no day or hours, the service still reports how many days it
							// searched, and that count is printed.
							System.out.println("    Primer hueco NULO: Consulta hecha para los "
									+ multihuecoRes.getNumDiasConsultados());
						}

					} else {
						System.out.println("    ERROR Primer hueco");
					}

					// Sets a fixed date for the per-day query and writes the agenda fields again
					// into the shared request before the next call.
					rSolicitudPeticion.setFecha("2021-06-02");
					rSolicitudPeticion.setVacuna(agenda.getTipoVacunacion());
					rSolicitudPeticion.setUclinica(agenda.getIduc());
					rSolicitudPeticion.setAgenda(agenda.getIdagenda());

					System.out.println(
							" --HUECOS DISPONIBLES AGENDA " + agenda.getIdagenda() + " D\ufffdA " + "2021-06-02" + ":");
					multihuecoRes = rCliente.huecosDiaVacunaCovid(rSolicitudPeticion);

					if (multihuecoRes != null && "OK".equals(multihuecoRes.getResultado())) {

						if (multihuecoRes.getHorasDia() != null) {
							multihuecoRes.getDia();

							String hora = multihuecoRes.getHorasDia().isEmpty() ? null : multihuecoRes.getHorasDia().get(0);

							// getOrdenDosis tells which dose these hours belong to. The following
							// doses are printed the same way from getHuecosSiguienteDosis.
							System.out.println("    Huecos dosis " + multihuecoRes.getOrdenDosis() + " ("
									+ multihuecoRes.getDia() + "):");

							for (String horas : multihuecoRes.getHorasDia()) {
								System.out.println("      - " + horas);
							}

							// The empty-list check protects the get(0) calls below.
							if (multihuecoRes.getHuecosSiguienteDosis() != null && !multihuecoRes.getHuecosSiguienteDosis().isEmpty()) {
								multihuecoRes.getHuecosSiguienteDosis().get(0).getDia();

								String horaSigDosis = multihuecoRes.getHuecosSiguienteDosis().get(0).getHorasDia().isEmpty() ? null
										: multihuecoRes.getHuecosSiguienteDosis().get(0).getHorasDia().get(0);

								for (MultihuecoCovidBean mhCovid : multihuecoRes.getHuecosSiguienteDosis()) {

									System.out.println("    Huecos dosis " + mhCovid.getOrdenDosis() + " ("
											+ mhCovid.getDia() + "):");

									for (String horas : mhCovid.getHorasDia()) {
										System.out.println("      - " + horas);
									}

								}
							}
						} else {
							System.out.println("    HUECOS DISPONIBLES VAC\ufffdOS");
						}

					} else {
						System.out.println("    HUECOS DISPONIBLES NULO");
					}
				} else {
					System.out.println("    NO EXISTE AGENDA PARA ESTUDIAR LOS HUECOS");
				}

			} else {
				System.out.println("***** ERROR EN LA AUTENTICACI\ufffdN!! *****");
			}

			// LLAMADA AL SERVICIO DE AVISOS:
			String token = "DEVICE_TOKEN_PLACEHOLDER";
			AuthDispositivo authDisp = new AuthDispositivo(
					"DEVICE_TOKEN_PLACEHOLDER");
			// Reuses the variable for a new client whose config carries the device auth object,
			// which sends the factory down its device-token branch.
			rCliente = CitaPreviaRESTClientFactory
					.create(new CitaPreviaRESTClientConfig("http://203.0.113.10:8080/CitaRESTService/rest/", "service",
							authDisp));
			if (rCliente != null && rCliente.getStatus() == 200) {
				System.out.println("");
				System.out.println("");
				System.out.println("-- AVISOS PENDIENTES: ");

				List<String> cias = new ArrayList<String>();
				cias.add("AR000000001B");

				List<String> tipos = new ArrayList<String>();
				tipos.add("vac");

				// Takes the list of CIAs to query, the token, the notice types and a category
				// string.
				AgendaAvisosBean avisosResp = rCliente.avisosPendientes(cias, token, tipos, "CITA");
				if (avisosResp != null) {

					// Mostramos Avisos
					if (avisosResp.getResultado() != null && avisosResp.getResultado().equals("0")) {
						Map<String, List<AvisoBean>> avisos = avisosResp.getAvisos();
						if (avisos != null && !avisos.isEmpty()) {
							Set<String> cias_aviso = avisos.keySet();
							if (cias_aviso != null && !cias_aviso.isEmpty()) {
								for (String cia : cias_aviso) {
									List<AvisoBean> avisos_cia = avisos.get(cia);
									if (avisos_cia != null && !avisos_cia.isEmpty()) {
										Iterator<AvisoBean> avisosCia_it = avisos_cia.iterator();
										// Builds a comma-separated list of notice types and then
										// drops the trailing ", ". Two notices of type "vac" give
										// "vac, vac, ", which becomes "vac, vac".
										String str_tipos = "";
										while (avisosCia_it.hasNext()) {
											AvisoBean aviso = avisosCia_it.next();
											str_tipos += aviso.getTipo() + ", ";
										}

										// The list is non-empty at this point, so the string
										// always ends in ", " and the two-character cut cannot go
										// out of range.
										if (!str_tipos.equals("")) {
											str_tipos = str_tipos.substring(0, str_tipos.length() - 2);
										}

										System.out.println(
												"CIA " + cia + " tiene " + avisos_cia.size() + " aviso/os de tipo "
														+ str_tipos);
									}
								}
							}
						} else {
							System.out.println("   No existen avisos pendientes.");
						}
					} else {
						System.out
								.println("   Operaci\ufffdn NO realizada: ERROR (" + avisosResp.getResultado() + ") "
										+ avisosResp.getDescres());
					}
				} else {
					System.out.println("   Operaci\ufffdn NO realizada: Respuesta nula");
				}

			} else {
				System.out.println("   Operaci\ufffdn NO realizada: ERROR DE AUTENTICACI\ufffdN DE DISPOSITIVO");
			}

		} catch (Exception e) {
			// Every failure in this method, including client exceptions and null dereferences,
			// ends up here and stops the remaining steps.
			e.printStackTrace();
		}
	}
}
