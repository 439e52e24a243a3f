/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): initialisation completes, every ad load fails with "no fill", and nothing is ever paid for or shown. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdShowedFullScreenContent() {
	}

	public void onAdDismissedFullScreenContent() {
	}
}
