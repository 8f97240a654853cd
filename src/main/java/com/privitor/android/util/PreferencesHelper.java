package com.privitor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Clase de ayuda para el manejo de las preferencias de Android. <br />
 * <br />
 * Solo recuperamos, guardamos o borramos preferencias como si fuera un Map.
 */
public class PreferencesHelper {

	private static final String SHARED_PREFS = "sp";

	/*
	 * Retrieve a value
	 */

	public static int getInt(Context context, String key) {
		// -1 doubles as the absent value: putInt(-1) removes the key, so a stored -1 cannot be
		// told apart from a missing one.
		return getSharedPreferences(context).getInt(key, -1);
	}

	public static boolean getBoolean(Context context, String key) {
		return getSharedPreferences(context).getBoolean(key, false);
	}

	public static String getString(Context context, String key) {
		return getSharedPreferences(context).getString(key, "");
	}

	/*
	 * Store or remove a value
	 */

	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		if (value != -1) {
			editor.putInt(key, value);
		} else {
			editor.remove(key);
		}
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		// false is never stored; it removes the key, and the getBoolean default of false reads it
		// back the same.
		if (value) {
			editor.putBoolean(key, value);
		} else {
			editor.remove(key);
		}
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		// Null or empty removes the key, matching the "" returned for a missing one.
		if (!TextUtils.isEmpty(value)) {
			editor.putString(key, value);
		} else {
			editor.remove(key);
		}
		editor.commit();
	}

	/*
	 * Helper
	 */

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(SHARED_PREFS,
				Context.MODE_PRIVATE);
	}
}
