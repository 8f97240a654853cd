/*
 * Holds one fixed endpoint URL, which getURLHCEConnect returns unchanged.
 */
package utils;

public class Configuration {

	private final String urlHCEConnect = "http://203.0.113.10:8448/hceconnect/hcews";

	public String getURLHCEConnect() {

		return urlHCEConnect;

	}

}
