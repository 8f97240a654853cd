/*
 * Cancels page loads on SSL certificate errors for two fixed hosts. Errors on any other host go to
 * the default WebViewClient handling. Both hosts are parsed from constant URLs once, when the
 * class loads.
 */
package es.elbelix.android.webview;

import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Clase base para WebViewClient. Los errores de certificado SSL de los hosts de
 * la aplicacion cancelan la carga
 * 
 */
public class BaseWebViewClient extends WebViewClient {

	private final static String CLAVE_HOST = Uri
			.parse("https://aplicaciones.aragon.es/mfe_core/rest/identification/SINF/aHR0cHM6Ly93d3cuc2FsdWRpbmZvcm1hLmVzL0NpdGFSRVNUU2VydmljZS9yZXN0L3NlcnZpY2UvbWZlSWRlbnRpZmljYXRpb24=/CLAVE")
			.getHost();

	private final static String SI_HOST = Uri
			.parse("https://www.elbelix.es/CitaRESTService/rest/").getHost();

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// A URL without a host gives an empty or null host, which goes to the default handling.
		String errorUrlHost = Uri.parse(error.getUrl()).getHost();
		if (!TextUtils.isEmpty(errorUrlHost) && (errorUrlHost.equals(CLAVE_HOST)
				|| errorUrlHost.equals(SI_HOST))) {
			handler.cancel();
		} else {
			super.onReceivedSslError(view, handler, error);
		}

	}
}
