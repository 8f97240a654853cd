/*
 * Builds a POST to /getDetalleInforme through HceRequest, which is given no response class here,
 * and delivers a CarpetaSaludBean to the listener. The body nests an authentication bean inside a
 * health-folder request and copies the identifiers of the chosen report from detLibro.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.CarpetaSaludBean;
import com.privitor.citaprevia.restws.client.beans.DetalleInformeHistoriaClinicaBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudCarpetaSaludBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.HceRequest;

public class DetalleInformeHceRequest extends HceRequest {

    public DetalleInformeHceRequest(DetalleInformeHistoriaClinicaBean detLibro, Usuario usuario,
                                    Response.Listener<CarpetaSaludBean> responseListener, Response.ErrorListener errorListener) {
        super(usuario, "/getDetalleInforme", responseListener, errorListener);
        AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
        authDobleUsuarioBean.setCia(usuario.getCia());
        // The jwt is copied from the Usuario into the nested bean, so the request carries whatever
        // token the user holds at the moment it is built.
        authDobleUsuarioBean.setJwt(usuario.getJwt());
        authDobleUsuarioBean.setIapp("CITA");
        SolicitudCarpetaSaludBean solicitudCarpetaSaludBean = new SolicitudCarpetaSaludBean();
        solicitudCarpetaSaludBean.setAuthDoble(authDobleUsuarioBean);
        // Six report fields are copied from detLibro, and some are renamed on the way: the section
        // goes to seccionInformes and the information system type goes to tipoSistInf. detLibro
        // must be non-null.
        solicitudCarpetaSaludBean.setSeccionInformes(detLibro.getSeccion());
        solicitudCarpetaSaludBean.setIdInforme(detLibro.getIdInforme());
        solicitudCarpetaSaludBean.setNumicu(detLibro.getNumicu());
        solicitudCarpetaSaludBean.setCentro(detLibro.getCentro());
        solicitudCarpetaSaludBean.setTipoSistInf(detLibro.getTipoSistemaInformacion());
        solicitudCarpetaSaludBean.setSubtipo(detLibro.getSubtipo());
        setRequestObject(solicitudCarpetaSaludBean);
    }
}
