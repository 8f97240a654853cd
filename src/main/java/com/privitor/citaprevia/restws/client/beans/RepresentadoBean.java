package com.privitor.citaprevia.restws.client.beans;

import java.io.Serializable;

/**
 * Held by the Jersey client's answer beans; the app reads none of its fields.
 */
public class RepresentadoBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
