/* Stand-in for the Facebook SDK (not rebuilt here): sharing hands the link and its quote to the system share sheet, as no Facebook app or account is here. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	private static Context applicationContext;

	/** Keeps the application's context: no app id, no connection to Facebook. */
	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	/** The application's context; the SDK initialises itself as the app starts (internal.FacebookInitProvider). */
	public static Context getApplicationContext() {
		if (applicationContext == null) throw new IllegalStateException("The SDK has not been initialized");
		return applicationContext;
	}
}
