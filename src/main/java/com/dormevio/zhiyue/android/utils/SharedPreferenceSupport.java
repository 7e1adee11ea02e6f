/*
 * Each setter opens its own editor. Getters return def when the key is missing.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file.
 */
public class SharedPreferenceSupport {

	private final SharedPreferences prefs;

	public SharedPreferenceSupport(Context context, String name) {
		// MODE_PRIVATE keeps the file readable only by this app.
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		// apply updates memory at once and writes to disk in the background; the setters below
		// work the same way.
		prefs.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public void setInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public void setLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void setString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public boolean remove(String key) {
		// Unlike the setters, commit writes synchronously and returns whether the write succeeded.
		return prefs.edit().remove(key).commit();
	}
}
