/*
 * Builds the POST that asks the "/huecosDiaVacunaCovid" endpoint for the free slots of one day in
 * one COVID vaccine agenda, and hands the reply to the Volley listener as a MultihuecoCovidBean.
 * The constructor first passes the user, path, reply class and both listeners to the parent. It
 * then fills a SolicitudPeticionAutenticacionCovid from the user, the agenda and the day, and
 * registers it through setRequestObject.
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

public class HuecosDiaVacunaCovidRequest extends GsonRequestPost<SolicitudPeticionAutenticacionCovid, MultihuecoCovidBean>{

    public HuecosDiaVacunaCovidRequest(Calendar calDia, AgendaCovidBean agenda, Usuario usuario, RegistroVacunasBean registroVac,
                                       Response.Listener<MultihuecoCovidBean> responseListener,
                                       Response.ErrorListener errorListener) {
        super(usuario,"/huecosDiaVacunaCovid", MultihuecoCovidBean.class, responseListener, errorListener);
        SolicitudPeticionAutenticacionCovid request = new SolicitudPeticionAutenticacionCovid();
        request.setCia(usuario.getCia());
        // Only the calendar day is sent: the pattern gives a four-digit year and a two-digit month
        // and day joined by hyphens, so any time of day held in calDia is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String fechaStr = sdf.format(calDia.getTime());
        request.setFecha(fechaStr);
        // calDia and agenda must be non-null, because their getters are called directly here. The
        // agenda supplies the vaccine type, the clinical unit and its own id.
        request.setVacuna(agenda.getTipoVacunacion());
        request.setUclinica(agenda.getIduc());
        request.setAgenda(agenda.getIdagenda());
        // The vaccination record is passed on unchanged, and it is the one field the flu version
        // of this request does not send.
        request.setRegistroVacunas(registroVac);
        setRequestObject(request);
    }



}
