/*
 * Reads the connection URL from a system property once, at construction, and falls back to a fixed
 * default.
 */
package utils;

public class Configuration {

	private final String urlHCEConnect;

	public Configuration() {
		
		urlHCEConnect = System.getProperty("elbelix.hceUrl", "http://203.0.113.10:8448/hceconnect/hcews");
	}

	public String getURLHCEConnect() {
		return urlHCEConnect;
	}

}
