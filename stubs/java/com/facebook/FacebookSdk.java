/* Stand-in for the Facebook SDK (not rebuilt here): sharing hands the link and its quote to the system share sheet, as no Facebook app or account is here. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	/** Nothing to set up: no app id, no connection to Facebook. */
	public static void sdkInitialize(Context context) {
	}
}
