/*
 * POSTs a cancellation for one flu-vaccine dose to /anularCitasVacunaGripe, identified by a cupo
 * and a fecha. The response type is RespuestaAnulacionVacunaGripeBean.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.RespuestaAnulacionVacunaGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.SolicitudPeticionAutenticacionGripe;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class AnularCitasVacunaGripeRequest extends GsonRequestPost<SolicitudPeticionAutenticacionGripe, RespuestaAnulacionVacunaGripeBean> {

    public AnularCitasVacunaGripeRequest(String cupo, String fecha, Usuario usuario,
                                        Response.Listener<RespuestaAnulacionVacunaGripeBean> listener,
                                        Response.ErrorListener errorListener) {

        super(usuario, "/anularCitasVacunaGripe", RespuestaAnulacionVacunaGripeBean.class, listener, errorListener);

        // Same bean type AgendasVacunaGripeRequest sends with only cia; here the dose fields are
        // filled as well.
        SolicitudPeticionAutenticacionGripe solicitud = new SolicitudPeticionAutenticacionGripe();
        solicitud.setCia(usuario.getCia());
        // cupo goes into iddosis and fecha into fechadosis, copied unchecked, so null or empty
        // values reach the body as given.
        solicitud.setIddosis(cupo);
        solicitud.setFechadosis(fecha);

        setRequestObject(solicitud);
    }
}
