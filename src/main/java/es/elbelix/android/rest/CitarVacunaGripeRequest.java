/*
 * Builds a POST to /citarVacunaGripe that books a single flu vaccine dose and decodes the reply as
 * RespuestaCitacionVacunaGripeBean. The user's cia and the agenda, uba and clinical unit ids from
 * agendaGripe fill the body, and the date and hour of the slot are merged by getHoraHueco.
 */
package es.elbelix.android.rest;

import android.text.TextUtils;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.AgendaGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.RespuestaCitacionVacunaGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.SolicitudPeticionAutenticacionGripe;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CitarVacunaGripeRequest extends GsonRequestPost<SolicitudPeticionAutenticacionGripe, RespuestaCitacionVacunaGripeBean> {

	/**
	 * A per-request formatter that writes the date as year-month-day with hyphens. The hour is
	 * appended separately and is never parsed.
	 */
	private final DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	public CitarVacunaGripeRequest(Calendar fechaHueco, String horaHueco, AgendaGripeBean agendaGripe, Usuario usuario,
								   Response.Listener<RespuestaCitacionVacunaGripeBean> responseListener,
								   Response.ErrorListener errorListener) {
		super(usuario, "/citarVacunaGripe", RespuestaCitacionVacunaGripeBean.class, responseListener, errorListener);
		SolicitudPeticionAutenticacionGripe solicitudCitarVacunaGripeBean = new SolicitudPeticionAutenticacionGripe();
		solicitudCitarVacunaGripeBean.setCia(usuario.getCia());
		solicitudCitarVacunaGripeBean.setAgenda(agendaGripe.getIdagenda());
		solicitudCitarVacunaGripeBean.setUba(agendaGripe.getIduba());
		solicitudCitarVacunaGripeBean.setUclinica(agendaGripe.getIduc());
		// Becomes null when the slot has no date or no hour, so the dose is then sent without a
		// time.
		solicitudCitarVacunaGripeBean.setFechadosis(getHoraHueco(fechaHueco, horaHueco));
		setRequestObject(solicitudCitarVacunaGripeBean);
	}

	/**
	 * Joins the formatted date and hora with one space, and returns null if either part is
	 * missing. TextUtils.isEmpty treats both null and "" as missing.
	 */
	private String getHoraHueco(Calendar fecha, String hora) {
		return (fecha != null && !TextUtils.isEmpty(hora)) ? String.format("%s %s", mFormatter.format(fecha.getTime()), hora) : null;
	}
}
