/* Stand-in for the AppLovin SDK (not rebuilt here): keeps the privacy flags the app sets. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
	private static boolean hasUserConsent;
	private static boolean doNotSell;

	public static void setHasUserConsent(boolean consent, Context context) {
		hasUserConsent = consent;
	}

	public static void setDoNotSell(boolean value, Context context) {
		doNotSell = value;
	}
}
