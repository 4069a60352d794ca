/*
 * Wraps one SharedPreferences file opened with mode 0 (private). Reads return null or a given
 * default for missing keys, and each write commits synchronously before returning.
 */
package com.evteza.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
	private SharedPreferences.Editor editor;
	private Context context;
	private SharedPreferences preferences;

	public PrefsHelper(Context context, String file) {
		this.context = context;
		preferences = this.context.getSharedPreferences(file, 0);
		editor = preferences.edit();
	}

	public final String getString(String key) {
		return preferences.getString(key, null);
	}

	public final void putString(String key, String value) {
		editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	 public final String getStringOrDefault(String key, String defaultString) {
		 return preferences.getString(key, defaultString);
	 }

	/**
	 * Removes the key and commits synchronously, like putString.
	 */
	public final void remove(String key) {
		editor.remove(key).commit();
	}
}
