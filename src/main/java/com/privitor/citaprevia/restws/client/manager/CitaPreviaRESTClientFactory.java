/*
 * Builds a client for the appointment REST service and runs its authentication request before
 * returning it. A static block loads the resource paths, query parameter names and error message
 * from a resource bundle when the class loads. create sends a user token request as a GET with
 * three query parameters when the config has a user auth object. Otherwise, if it has a device
 * auth object, it sends a form POST with Date and Content-MD5 headers. On HTTP 200 with a
 * non-empty body, the token goes on the auth object, and that object and both web resources are
 * attached to the returned client.
 */
package com.privitor.citaprevia.restws.client.manager;

import com.google.gson.Gson;
import com.sun.jersey.api.client.AsyncWebResource;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.representation.Form;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.privitor.citaprevia.restws.client.exceptions.CitaPreviaRESTClientException;
import com.privitor.citaprevia.restws.client.utils.AuthenticationHelper;

import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ws.rs.core.MultivaluedMap;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;

public class CitaPreviaRESTClientFactory {

	// Nombres de recursos de configuracion:
	private static String M_TOKEN;
	private static String M_DEVICE_TOKEN;
	private static String CIA;
	private static String NIF;
	private static String FNAC;

	/**
	 * The only message create puts in the exceptions it throws, whether the response is null or
	 * MD5 is not available.
	 */
	private static String ERROR_TOKEN;

	static {
		// getBundle and getString throw MissingResourceException when the bundle or a key is
		// missing, so class initialisation fails and the class cannot be used.
		ResourceBundle resources = ResourceBundle.getBundle("com.privitor.citaprevia.restws.client.resources.app");
		M_TOKEN = resources.getString("app.citaprevia.rest.ws.method.token");
		M_DEVICE_TOKEN = resources.getString("app.citaprevia.rest.ws.method.devicetoken");
		CIA = resources.getString("app.citaprevia.rest.ws.param.cia");
		NIF = resources.getString("app.citaprevia.rest.ws.param.nif");
		FNAC = resources.getString("app.citaprevia.rest.ws.param.fechanacimiento");

		ERROR_TOKEN = resources.getString("app.citaprevia.rest.ws.msjs.error.autenticacion");
	}

	/**
	 * Always returns a client object or throws. A failed authentication is reported only through
	 * the client's status, so callers must check getStatus before using it.
	 */
	public static CitaPreviaRESTClient create(CitaPreviaRESTClientConfig config) throws CitaPreviaRESTClientException {
		CitaPreviaRESTClientImpl rClienteImpl = new CitaPreviaRESTClientImpl();

		ClientConfig configuration = new DefaultClientConfig();
		// Registers the Jackson provider so that response entities can be read from JSON.
		configuration.getClasses().add(JacksonJsonProvider.class);

		Client client = Client.create(configuration);
		// Plain concatenation, so the base URI needs a trailing slash: ".../rest/" + "service"
		// gives ".../rest/service".
		String url = config.getServiceUri() + config.getServiceName();

		WebResource webResource = client.resource(url);
		AsyncWebResource aWebResource = client.asyncResource(url);

		AuthUsuario authUsuario = config.getAuthUser();
		AuthDispositivo authDispositivo = config.getAuthDisp();

		// User authentication takes precedence. The device object is used only when there is no
		// user object, and with neither, no request is sent.
		if (authUsuario != null) {
			MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
			queryParams.add(CIA, authUsuario.getCia());
			queryParams.add(FNAC, authUsuario.getFnac());
			queryParams.add(NIF, authUsuario.getNif());

			// Obtener token
			ClientResponse rResponse = webResource.path(M_TOKEN).queryParams(queryParams).get(ClientResponse.class);
			if (rResponse == null) {
				throw new CitaPreviaRESTClientException(ERROR_TOKEN);
			}

			int status = rResponse.getStatus();
			// Non-200 statuses are not thrown. The status is recorded on the client and the
			// resources stay unset.
			if (status == 200) {
				// Obtener el token devuelto por el servicio
				String token = rResponse.getEntity(String.class);
				// A 200 with an empty or null body also leaves the resources unset, while the
				// recorded status is still 200.
				if (token != null && !token.isEmpty()) {
					authUsuario.setToken(token);
					authUsuario.setServiceAuth(config.getServiceName());
					rClienteImpl.setWebResource(webResource);
					rClienteImpl.setAsyncWebResource(aWebResource);
					rClienteImpl.setAuthUsuario(authUsuario);
				}
			}
			rClienteImpl.setStatus(status);

		} else if (authDispositivo != null) {
			// Milliseconds since the epoch, sent as the Date header value.
			long timestamp = Calendar.getInstance().getTime().getTime();

			Map<String, String> params = new HashMap<String, String>();
			params.put("uuid", authDispositivo.getUuid());

			Gson gson = new Gson();
			// Serialises the single-entry map to JSON, and that JSON text is what gets hashed for
			// Content-MD5. The request body itself is the form-encoded uuid built below.
			String jsonDevice = gson.toJson(params);

			if (jsonDevice == null) {
				throw new CitaPreviaRESTClientException(ERROR_TOKEN);
			}

			// Ejecutamos la peticion para obtener el token de dispositivo
			WebResource.Builder wrb;
			try {
				String strJsonDeviceMd5 = AuthenticationHelper.calculateMD5(jsonDevice);
				Form form = new Form();
				form.add("uuid", authDispositivo.getUuid());
				wrb = webResource.path(M_DEVICE_TOKEN).header("Date", timestamp)
						.header("Content-MD5", strJsonDeviceMd5)
						.type("application/x-www-form-urlencoded");
				ClientResponse rResponse = wrb.post(ClientResponse.class, form);
				if (rResponse == null) {
					throw new CitaPreviaRESTClientException(ERROR_TOKEN);
				}

				int status = rResponse.getStatus();
				if (status == 200) {
					// Obtener el token devuelto por el servicio
					String token = rResponse.getEntity(String.class);
					if (token != null && !token.isEmpty()) {
						authDispositivo.setToken(token);
						authDispositivo.setServiceAuth(config.getServiceName());
						rClienteImpl.setWebResource(webResource);
						rClienteImpl.setAsyncWebResource(aWebResource);
						rClienteImpl.setAuthDispositivo(authDispositivo);
					}
				}
				rClienteImpl.setStatus(status);
			} catch (NoSuchAlgorithmException e) {
				throw new CitaPreviaRESTClientException(ERROR_TOKEN);
			}
		}

		return rClienteImpl;
	}
}
