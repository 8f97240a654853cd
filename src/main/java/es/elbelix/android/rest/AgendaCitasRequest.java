/*
 * POSTs a SolicitudPeticionAutenticacion to /citas for the given user, sending only cia and iapp,
 * with AgendaCitasBean as the response type.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudPeticionAutenticacion;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class AgendaCitasRequest extends GsonRequestPost<SolicitudPeticionAutenticacion, AgendaCitasBean> {

    public AgendaCitasRequest(Usuario usuario, Response.Listener<AgendaCitasBean> listener, Response.ErrorListener errorListener) {

        super(usuario, "/citas", AgendaCitasBean.class, listener, errorListener);

        SolicitudPeticionAutenticacion solicitudPeticionAutenticacion = new SolicitudPeticionAutenticacion();
        solicitudPeticionAutenticacion.setCia(usuario.getCia());
        // Uses "CITA_TEMP", unlike the "CITA" sent by ActualizarPinRequest and
        // AgendaCitasAERequest; no pin is put in the body.
        solicitudPeticionAutenticacion.setIapp("CITA_TEMP");

        setRequestObject(solicitudPeticionAutenticacion);
    }
}
