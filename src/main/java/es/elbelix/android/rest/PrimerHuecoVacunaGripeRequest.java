/*
 * Builds the POST to "/primerHuecoVacunaGripe" for one flu vaccine agenda, starting from the day
 * in calDesde, and hands the reply to the listener as a MultihuecoGripeBean. The
 * SolicitudPeticionAutenticacionGripe body carries the cia, the date and three agenda fields, the
 * same as in HuecosDiaVacunaGripeRequest.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.AgendaGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.MultihuecoGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.SolicitudPeticionAutenticacionGripe;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PrimerHuecoVacunaGripeRequest extends GsonRequestPost<SolicitudPeticionAutenticacionGripe, MultihuecoGripeBean>{

    public PrimerHuecoVacunaGripeRequest(Calendar calDesde, AgendaGripeBean agenda, Usuario usuario,
                                         Response.Listener<MultihuecoGripeBean> responseListener,
                                         Response.ErrorListener errorListener) {
        super(usuario,"/primerHuecoVacunaGripe", MultihuecoGripeBean.class, responseListener, errorListener);
        SolicitudPeticionAutenticacionGripe request = new SolicitudPeticionAutenticacionGripe();
        request.setCia(usuario.getCia());
        // Only year, month and day are kept, zero-padded as "yyyy-MM-dd", so the time part of
        // calDesde is not sent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String fechaStr = sdf.format(calDesde.getTime());
        request.setFecha(fechaStr);
        // agenda must not be null. No vaccination record is added, unlike the COVID variant.
        request.setVacuna(agenda.getTipoVacunacion());
        request.setUclinica(agenda.getIduc());
        request.setAgenda(agenda.getIdagenda());
        setRequestObject(request);
    }



}
