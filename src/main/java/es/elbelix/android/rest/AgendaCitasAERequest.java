/*
 * POSTs a PrecitaEspBean for the given user to /citasEspecializadas, with AgendaCitasBean as the
 * response type.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;
import com.privitor.citaprevia.restws.client.beans.PrecitaEspBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class AgendaCitasAERequest extends GsonRequestPost<PrecitaEspBean, AgendaCitasBean> {

    public AgendaCitasAERequest(String nif, Usuario usuario, Response.Listener<AgendaCitasBean> listener, Response.ErrorListener errorListener) {

        super(usuario, "/citasEspecializadas", AgendaCitasBean.class, listener, errorListener);

        PrecitaEspBean precitaEspBean = new PrecitaEspBean();
        precitaEspBean.setCia(usuario.getCia());
        // The nif argument is placed in the bean's pin field; the user's own nif is not read.
        precitaEspBean.setPin(nif);
        // Sends iapp "CITA", the same value ActualizarPinRequest uses.
        precitaEspBean.setIapp("CITA");

        setRequestObject(precitaEspBean);
    }
}
