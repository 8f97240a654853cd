/*
 * Carries an environment name and an integer version for a version check, through plain getters
 * and setters.
 */
package es.elbelix.android.rest.beans;

public class SolicitudComprobarVersionBean {

	String entorno;
	int version;
	public String getEntorno() {
		return entorno;
	}
	public void setEntorno(String entorno) {
		this.entorno = entorno;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	
	
}
