/*
 * Static wrappers over private-mode SharedPreferences: each call opens the named file through
 * prefs and either reads one key with a default or writes one key.
 */
package com.rendavik.app.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the SharedPreferences file of the given name.
 */
public class PreferenceHelper {

	private static SharedPreferences prefs(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/** The stored text, or "" when the key is absent. */
	public static String readString(Context context, String fileName, String key) {
		return readString(context, fileName, key, "");
	}

	public static String readString(Context context, String fileName, String key, String defValue) {
		return prefs(context, fileName).getString(key, defValue);
	}

	public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
		return prefs(context, fileName).getBoolean(key, defValue);
	}

	public static void write(Context context, String fileName, String key, String value) {
		// commit writes to disk before returning, on the calling thread, so a read right after
		// sees the new value.
		prefs(context, fileName).edit().putString(key, value).commit();
	}

	public static void write(Context context, String fileName, String key, boolean value) {
		// Same synchronous commit as the String write, for a boolean value.
		prefs(context, fileName).edit().putBoolean(key, value).commit();
	}
}
