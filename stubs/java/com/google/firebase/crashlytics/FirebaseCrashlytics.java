/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served by Maven
 * Central): keeps the custom keys the app sets in memory; nothing is sent anywhere.
 */
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
	private final Map<String, String> customKeys = new LinkedHashMap<>();

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public void setCustomKey(String key, String value) {
		customKeys.put(key, value);
	}
}
