/*
 * Bundles what a client needs to reach the service: its URI, a service name, and credentials that
 * are either user-based (AuthUsuario) or device-based (AuthDispositivo). Each constructor sets one
 * kind of credential and nulls the other, so a reader of the config can tell the mode by which
 * getter returns non-null. The setters don't keep this rule, so they can leave both credentials
 * set or both null.
 */
package com.privitor.citaprevia.restws.client.manager;

public class CitaPreviaRESTClientConfig {

	private String serviceUri;
	private String serviceName;
	private AuthUsuario authUser;
	private AuthDispositivo authDisp;
		
	/**
	 * Passing a null authUser here leaves both credentials null, since authDisp is always cleared
	 * by this constructor.
	 */
	public CitaPreviaRESTClientConfig(String serviceUri, String serviceName, AuthUsuario authUser) {
		this.serviceUri = serviceUri;
		this.serviceName = serviceName;
		this.authUser = authUser;
		this.authDisp = null;
	}	
	
	public CitaPreviaRESTClientConfig(String serviceUri, String serviceName, AuthDispositivo authDisp) {
		this.serviceUri = serviceUri;
		this.serviceName = serviceName;
		this.authUser = null;
		this.authDisp = authDisp;
	}	

	public String getServiceUri() {
		return serviceUri;
	}

	public void setServiceUri(String serviceUri) {
		this.serviceUri = serviceUri;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	public AuthUsuario getAuthUser() {
		return authUser;
	}

	public void setAuthUser(AuthUsuario authUser) {
		this.authUser = authUser;
	}

	public AuthDispositivo getAuthDisp() {
		return authDisp;
	}

	public void setAuthDisp(AuthDispositivo authDisp) {
		this.authDisp = authDisp;
	}
}
