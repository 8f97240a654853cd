/*
 * Builds a POST to /citasVacunaGripe whose body holds only the user's cia, and decodes the reply
 * as ListaCitasGripeBean. The superclass gets the Usuario and path, then the body is set.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.ListaCitasGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.SolicitudPeticionAutenticacionGripe;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class CitasVacunaGripeRequest extends GsonRequestPost<SolicitudPeticionAutenticacionGripe, ListaCitasGripeBean> {

	public CitasVacunaGripeRequest(Usuario usuario, Response.Listener<ListaCitasGripeBean> responseListener, Response.ErrorListener errorListener) {
		super(usuario, "/citasVacunaGripe", ListaCitasGripeBean.class, responseListener, errorListener);
		SolicitudPeticionAutenticacionGripe solicitudCitasBean = new SolicitudPeticionAutenticacionGripe();
		// The other fields of the flu request bean are left unset, and usuario must not be null.
		solicitudCitasBean.setCia(usuario.getCia());
		setRequestObject(solicitudCitasBean);
	}

}
