/*
 * POSTs a cancellation for two doses to /anularCitasVacunaCovid, each dose given as a cupo and
 * fecha pair. The response type is RespuestaAnulacionVacunaCovidBean.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.RespuestaAnulacionVacunaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class AnularCitasVacunaCovidRequest extends GsonRequestPost<SolicitudPeticionAutenticacionCovid, RespuestaAnulacionVacunaCovidBean> {

    public AnularCitasVacunaCovidRequest(String cupo1, String fecha1, String cupo2, String fecha2, Usuario usuario, Response.Listener<RespuestaAnulacionVacunaCovidBean> listener, Response.ErrorListener errorListener) {

        super(usuario, "/anularCitasVacunaCovid", RespuestaAnulacionVacunaCovidBean.class, listener, errorListener);

        SolicitudPeticionAutenticacionCovid solicitud = new SolicitudPeticionAutenticacionCovid();
        solicitud.setCia(usuario.getCia());
        // Argument position decides the dose: cupo1 and fecha1 fill dose 1, cupo2 and fecha2 fill
        // dose 2, so swapping the pairs swaps the doses.
        solicitud.setIddosis1(cupo1);
        solicitud.setFechadosis1(fecha1);
        // The strings are copied unchecked, so a null or empty cupo or fecha reaches the body as
        // given.
        solicitud.setIddosis2(cupo2);
        solicitud.setFechadosis2(fecha2);

        setRequestObject(solicitud);
    }
}
