/*
 * Static wrappers over the app's default SharedPreferences, reached through App.context, so
 * App.onCreate must have run before any call. The setters use apply, which updates memory at once
 * and writes to disk in the background, so a read right after a set already sees the new value.
 */
package yuku.afw.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import yuku.afw.App;

/** The app's default preferences, reached without a Context. */
public class Preferences {
	private static SharedPreferences get() {
		return PreferenceManager.getDefaultSharedPreferences(App.context);
	}

	public static boolean getBoolean(String key, boolean def) {
		return get().getBoolean(key, def);
	}

	public static void setBoolean(String key, boolean value) {
		get().edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, int def) {
		return get().getInt(key, def);
	}

	public static void setInt(String key, int value) {
		get().edit().putInt(key, value).apply();
	}

	public static long getLong(String key, long def) {
		return get().getLong(key, def);
	}

	public static void setLong(String key, long value) {
		get().edit().putLong(key, value).apply();
	}

	public static String getString(String key) {
		// Returns null when the key is absent, since no default can be passed.
		return get().getString(key, null);
	}

	public static void setString(String key, String value) {
		get().edit().putString(key, value).apply();
	}

	public static void remove(String key) {
		get().edit().remove(key).apply();
	}
}
