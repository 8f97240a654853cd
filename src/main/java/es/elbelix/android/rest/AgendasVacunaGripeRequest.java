/*
 * POSTs a SolicitudPeticionAutenticacionGripe holding just the user's cia to /agendasVacunaGripe,
 * with ListaAgendasGripeBean as the response type.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.ListaAgendasGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.SolicitudPeticionAutenticacionGripe;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class AgendasVacunaGripeRequest extends GsonRequestPost<SolicitudPeticionAutenticacionGripe, ListaAgendasGripeBean> {

    public AgendasVacunaGripeRequest(Usuario usuario, Response.Listener<ListaAgendasGripeBean> listener, Response.ErrorListener errorListener) {

        super(usuario, "/agendasVacunaGripe", ListaAgendasGripeBean.class, listener, errorListener);

        SolicitudPeticionAutenticacionGripe solicitud = new SolicitudPeticionAutenticacionGripe();
        // Only cia is set and the dose fields stay unset. AnularCitasVacunaGripeRequest fills this
        // same bean type with a dose id and a date.
        solicitud.setCia(usuario.getCia());

        setRequestObject(solicitud);
    }
}
