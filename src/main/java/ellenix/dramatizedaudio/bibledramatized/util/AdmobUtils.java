package ellenix.dramatizedaudio.bibledramatized.util;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobUtils {
	/** Puts a banner for the ad unit into the container and requests an ad for it. */
	public static void loadBannerAdd(Activity activity, String adUnitId, FrameLayout container) {
		AdView adView = new AdView(activity);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(AdSize.BANNER);
		container.removeAllViews();
		container.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
