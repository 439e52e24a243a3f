package ellenix.dramatizedaudio.bibledramatized;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;

import yuku.afw.storage.Preferences;

/**
 * Opened from the devotion reminder's notification. Like the game's NotificationSplashActivity, it
 * records a launch from a notification, then opens the devotion screen and closes itself.
 */
public class NotificationSplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		Utility.resetInterstitialAddNumber(this);
		Utility.setFromNotification(this, true);
		Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), true);
		Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key2), true);
		onNewIntent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (Utility.NOTI_TYPE_DEVOTION.equals(intent.getStringExtra("IS_FROM_NOTIFICATION"))) {
			startActivity(DailyDevotionActivity.createIntent());
			finish();
		}
	}
}
