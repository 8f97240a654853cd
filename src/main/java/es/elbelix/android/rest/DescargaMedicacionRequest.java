/*
 * Builds a POST to /getPdfMedicacion with an AuthUsuarioBean body of cia and credentials, and
 * parses the reply as a DetalleInformeMedicacionBean for the listeners.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.DetalleInformeMedicacionBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

/**
 * Downloads the medication report. It authenticates with cia plus credentials as pin and sends no
 * iapp.
 */
public class DescargaMedicacionRequest extends GsonRequestPost<AuthUsuarioBean, DetalleInformeMedicacionBean> {

    public DescargaMedicacionRequest(Usuario usuario, Response.Listener<DetalleInformeMedicacionBean> responseListener,
                                     Response.ErrorListener errorListener) {
        super(usuario, "/getPdfMedicacion", DetalleInformeMedicacionBean.class, responseListener, errorListener);
        AuthUsuarioBean authUsuarioBean = new AuthUsuarioBean();
        authUsuarioBean.setCia(usuario.getCia());
        // The credentials go into the pin field. usuario must not be null, because both getters
        // are called on it here.
        authUsuarioBean.setPin(usuario.getCredentials());
        setRequestObject(authUsuarioBean);
    }

}
