/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): initialisation completes, every ad load fails with "no fill", and nothing is ever paid for or shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that never fills, so it shows nothing. */
public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		setVisibility(GONE);
	}
}
