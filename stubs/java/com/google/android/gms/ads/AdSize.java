/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): initialisation completes, every ad load fails with "no fill", and nothing is ever paid for or shown. */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
