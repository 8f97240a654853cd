/*
 * Builds a POST to /disponibilidad that asks for free slots in an agenda, and decodes the reply as
 * CalendarioDisponibilidadBean. The cia, agenda code, act code, requested date and app code all go
 * into the body as given.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.CalendarioDisponibilidadBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudPeticionAutenticacion;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class DisponibilidadRequest extends GsonRequestPost<SolicitudPeticionAutenticacion, CalendarioDisponibilidadBean> {


    public DisponibilidadRequest(String codAgenda, String codActo, String fechaSolicitada, String iapp, Usuario usuario,
                                 Response.Listener<CalendarioDisponibilidadBean> responseListener, Response.ErrorListener errorListener) {
        super(usuario, "/disponibilidad", CalendarioDisponibilidadBean.class, responseListener, errorListener);
        SolicitudPeticionAutenticacion solicitudDisponibilidad = new SolicitudPeticionAutenticacion();
        solicitudDisponibilidad.setCia(usuario.getCia());
        solicitudDisponibilidad.setCodAgenda(codAgenda);
        solicitudDisponibilidad.setActo(codActo);
        // The requested date is sent as a plain string and its format is not checked here. codActo
        // goes into the field set by setActo.
        solicitudDisponibilidad.setfSolicitud(fechaSolicitada);
        solicitudDisponibilidad.setIapp(iapp);
        setRequestObject(solicitudDisponibilidad);
    }
}
