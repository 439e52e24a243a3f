/*
 * Splash screen that resets ad and notification state, initialises Mobile Ads, then tries to show
 * a full-screen interstitial before opening IsiActivity. Above API 30 the splash layout is hidden
 * and drawing is blocked by a pre-draw listener until the ad loads or fails. At API 30 and below,
 * the layout is shown instead. Each outcome (load failure, show failure or ad dismissal) ends in
 * openScreen, which starts IsiActivity and finishes this activity.
 */
package ellenix.dramatizedaudio.bibledramatized.ac.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;

import yuku.afw.storage.Preferences;

public class SplashScreen extends BaseActivity {
    /**
     * Visible only at API 30 and below.
     */
    LinearLayout layoutSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView. VERSION_CODES.R is API 30.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            setTheme(R.style.Theme_App_Starting_below_12);

        } else {
            setTheme(R.style.Theme_App_Starting);
        }

        setContentView(R.layout.activity_splash_screen);
        layoutSplash = (LinearLayout) findViewById(R.id.layoutSplash);
        Utility.resetInterstitialAddNumber(this);
        Utility.setFromNotification(this, false);
        // Both interstitial display flags are set to true at each launch.
        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), true);
        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key2), true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            layoutSplash.setVisibility(View.VISIBLE);
        } else {
            layoutSplash.setVisibility(View.GONE);

        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // onPreDraw returns false, which cancels every frame until removeObserver detaches the
            // listener.
            findViewById(android.R.id.content).getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        setValueToAdds();
        // The AppLovin consent and do-not-sell flags are set before ads are initialised.
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        AppLovinPrivacySettings.setDoNotSell(true, this);
        // The interstitial load starts only after Mobile Ads initialisation completes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                showInterstitial();
            }
        });


    }

    private void setValueToAdds() {
        // Writes a zero interstitial count and a false from-notification flag to "MyPrefs".
        // commit() writes them at once.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(getString(R.string.pref_showInterstitial_number_key), 0);
        editor.putBoolean(getString(R.string.pref_isFromNotification_key), false);
        editor.commit();
    }

    // Holds back drawing until the splash ad has loaded or failed
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {

            return false;
        }
    };


    private void removeObserver() {
        // Uses the same API check as the add, so it removes only a listener that was registered.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            findViewById(android.R.id.content).getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the interstitial with the splash ad unit ID.
        InterstitialAd.load(this, getString(R.string.admob_intertestial_id_splash), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The observer is removed before showing, so the screen can draw behind
                        // the ad.
                        removeObserver();
                        // The callback is attached before show(), so failure and dismissal events
                        // reach openScreen.
                        setListener(interstitialAd);
                        interstitialAd.show(SplashScreen.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load also unblocks drawing, then skips straight to the next
                        // screen.
                        removeObserver();
                        openScreen();
                    }
                });
    }



    /**
     * Both a failed show and a dismissal lead to openScreen. The shown event does nothing.
     */
    private void setListener(InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                openScreen();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                openScreen();
            }
        });
    }

    /**
     * Finishing removes the splash from the back stack, so pressing back cannot return to it.
     */
    private void openScreen() {
        startActivity(new Intent(SplashScreen.this, IsiActivity.class));
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

}
