/*
 * Builds the POST to "/primerHuecoVacunaCovid" for one COVID vaccine agenda, starting from the day
 * in calDesde, and hands the reply to the listener as a MultihuecoCovidBean. The body is a
 * SolicitudPeticionAutenticacionCovid with the same fields as HuecosDiaVacunaCovidRequest; only
 * the endpoint differs.
 */
package es.elbelix.android.rest;

import beans.RegistroVacunasBean;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.AgendaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.MultihuecoCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PrimerHuecoVacunaCovidRequest extends GsonRequestPost<SolicitudPeticionAutenticacionCovid, MultihuecoCovidBean>{

    public PrimerHuecoVacunaCovidRequest(Calendar calDesde, AgendaCovidBean agenda, Usuario usuario, RegistroVacunasBean registroVac,
                                         Response.Listener<MultihuecoCovidBean> responseListener,
                                         Response.ErrorListener errorListener) {
        super(usuario,"/primerHuecoVacunaCovid", MultihuecoCovidBean.class, responseListener, errorListener);
        SolicitudPeticionAutenticacionCovid request = new SolicitudPeticionAutenticacionCovid();
        request.setCia(usuario.getCia());
        // calDesde is reduced to a "yyyy-MM-dd" day string, so the hours and minutes it holds do
        // not affect the search start.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String fechaStr = sdf.format(calDesde.getTime());
        request.setFecha(fechaStr);
        // agenda must be non-null, since its three getters are called without checks. It supplies
        // the vaccine type, clinical unit and agenda id.
        request.setVacuna(agenda.getTipoVacunacion());
        request.setUclinica(agenda.getIduc());
        request.setAgenda(agenda.getIdagenda());
        // The vaccination record is attached exactly as given, which the flu version of this
        // request does not do.
        request.setRegistroVacunas(registroVac);
        setRequestObject(request);
    }



}
