/*
 * Builds a POST to /citasCovid that asks for the user's Covid appointments, and decodes the reply
 * as AgendaCitasBean. The body is an AuthDobleUsuarioBean holding the cia and a fixed app code.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class CitasCovidRequest extends GsonRequestPost<AuthDobleUsuarioBean, AgendaCitasBean> {

    public CitasCovidRequest(Usuario usuario, Response.Listener<AgendaCitasBean> responseListener,
                              Response.ErrorListener errorListener) {
        super(usuario, "/citasCovid", AgendaCitasBean.class, responseListener, errorListener);
        AuthDobleUsuarioBean authUsuarioBean = new AuthDobleUsuarioBean();
        authUsuarioBean.setCia(usuario.getCia());
        // The app code is fixed, and no jwt is put into this bean, unlike in
        // DetalleInformeHceRequest.
        authUsuarioBean.setIapp("CITA");
        setRequestObject(authUsuarioBean);
    }
}
