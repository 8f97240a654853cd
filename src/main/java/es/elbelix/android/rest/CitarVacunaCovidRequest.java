/*
 * Builds a POST to /citarVacunaCovid that books up to two vaccine doses in one agenda and decodes
 * the reply as RespuestaCitacionVacunaCovidBean. The agenda, uba and clinical unit ids come from
 * agendaCovid, and the vaccine record is passed through unchanged. Each dose's date and hour are
 * merged into one string by getHoraHueco.
 */
package es.elbelix.android.rest;

import android.text.TextUtils;

import beans.RegistroVacunasBean;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.AgendaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.RespuestaCitacionVacunaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CitarVacunaCovidRequest extends GsonRequestPost<SolicitudPeticionAutenticacionCovid, RespuestaCitacionVacunaCovidBean> {

	/**
	 * Each request owns its own formatter, so no SimpleDateFormat instance is shared between
	 * requests. The pattern yields a four-digit year, month and day joined by hyphens.
	 */
	private final DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	public CitarVacunaCovidRequest(Calendar fechaHueco, String horaHueco, Calendar fechaHuecoDosis,
								   String horaHuecoDosis, AgendaCovidBean agendaCovid, Usuario usuario, RegistroVacunasBean registroVacunasBean,
								   Response.Listener<RespuestaCitacionVacunaCovidBean> responseListener,
								   Response.ErrorListener errorListener) {
		super(usuario, "/citarVacunaCovid", RespuestaCitacionVacunaCovidBean.class, responseListener, errorListener);
		SolicitudPeticionAutenticacionCovid solicitudCitarVacunaCovidBean = new SolicitudPeticionAutenticacionCovid();
		solicitudCitarVacunaCovidBean.setCia(usuario.getCia());
		solicitudCitarVacunaCovidBean.setAgenda(agendaCovid.getIdagenda());
		solicitudCitarVacunaCovidBean.setUba(agendaCovid.getIduba());
		solicitudCitarVacunaCovidBean.setUclinica(agendaCovid.getIduc());
		solicitudCitarVacunaCovidBean.setFechadosis1(getHoraHueco(fechaHueco, horaHueco));
		// If the second dose has no date or an empty hour, fechadosis2 is null and only the first
		// dose carries a time.
		solicitudCitarVacunaCovidBean.setFechadosis2(getHoraHueco(fechaHuecoDosis, horaHuecoDosis));
		solicitudCitarVacunaCovidBean.setRegistroVacunas(registroVacunasBean);
		setRequestObject(solicitudCitarVacunaCovidBean);
	}

	/**
	 * Returns the formatted date, a space and then hora exactly as given, for example "yyyy-MM-dd"
	 * output followed by " 10:30". It returns null when fecha is null or hora is null or empty,
	 * and a blank hour is not rejected.
	 */
	private String getHoraHueco(Calendar fecha, String hora) {
		return (fecha != null && !TextUtils.isEmpty(hora)) ? String.format("%s %s", mFormatter.format(fecha.getTime()), hora) : null;
	}
}
