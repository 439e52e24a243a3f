/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): initialisation completes, every ad load fails with "no fill", and nothing is ever paid for or shown. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public static final int ERROR_CODE_NO_FILL = 3;

	public LoadAdError(int code, String message, String domain) {
		super(code, message, domain);
	}
}
