/*
 * Checked exception with the four usual constructors, each passing message and cause straight to
 * Exception, so any method that throws it must declare it.
 */
package com.privitor.citaprevia.restws.client.exceptions;

public class CitaPreviaRESTClientException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public CitaPreviaRESTClientException() {
		super();
	}

	public CitaPreviaRESTClientException(String message) {
		super(message);
	}

	public CitaPreviaRESTClientException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CitaPreviaRESTClientException(Throwable cause) {
		super(cause);
	}

}
