/*
 * Builds the POST to "/modificarEspecializada" that cancels or changes a specialised-care
 * appointment, or asks for a phone one, and answers with a RespuestaBean. The body is a
 * ModificacionCitaEspBean built from the appointment id, the operation code, free text, the
 * caller's app id and the user's cia and credentials.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.ModificacionCitaEspBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class ModificarCitaAERequest extends GsonRequestPost<ModificacionCitaEspBean, RespuestaBean>{

    /**
     * Values meant for the operacion argument. The constructor sends whatever string it receives
     * and does not check it against these.
     */
    public final static String OPERACION_CANCELACION = "C";
    public final static String OPERACION_MODIFICACION = "M";
    public final static String OPERACION_TELEFONICA = "W";
    /**
     * Reason code sent with every modification; it is fixed at zero and cannot be chosen by
     * callers.
     */
    private static final long MOTIVO = 0;
    public ModificarCitaAERequest(String idcita, String operacion, String texto, String iAppId, Usuario usuario, Response.Listener<RespuestaBean> responseListener,
                                  Response.ErrorListener errorListener) {
        super(usuario,"/modificarEspecializada", RespuestaBean.class, responseListener, errorListener);

        ModificacionCitaEspBean request = new ModificacionCitaEspBean();
        request.setIdcita(idcita);
        request.setCia(usuario.getCia());
        // The PIN field is taken from the user's stored credentials, not from a parameter as in
        // MedicacionRequest.
        request.setPin(usuario.getCredentials());
        request.setTexto(texto);
        request.setMotivo(MOTIVO);
        request.setOperacion(operacion);
        request.setIapp(iAppId);

        setRequestObject(request);

    }


}
