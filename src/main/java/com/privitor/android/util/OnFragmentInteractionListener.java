/*
 * Callback with a single method that passes a uri string and an intent extra.
 */
package com.privitor.android.util;

public interface OnFragmentInteractionListener {
	void onFragmentInteraction(String uri, String intentExtra);
}
