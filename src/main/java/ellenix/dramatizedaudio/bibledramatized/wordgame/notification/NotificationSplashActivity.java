/*
 * Acts as the tap target of the daily verse notification. It shows the splash layout, resets
 * interstitial ad state, marks the session as coming from a notification, and then forwards to
 * MainActivity when the intent carries "notification_type", which DailyVerseNotificatin always
 * adds. onCreate passes its own launch intent to onNewIntent, so first launches and re-delivered
 * intents go through one routing check.
 */
package ellenix.dramatizedaudio.bibledramatized.wordgame.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.wordgame.CommanUtils.Utils;
import ellenix.dramatizedaudio.bibledramatized.wordgame.MainActivity;

import yuku.afw.storage.Preferences;

public class NotificationSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Utility.resetInterstitialAddNumber(this);
        Utility.setFromNotification(this,true);
        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), true);
        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key2), true);

        // If the key is absent, nothing forwards and the splash screen stays up.
        onNewIntent(getIntent());

        // finish() only queues the close, so this line still runs after the forward.
        Utils.isShowDrawerAdd=false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) { if (extras.containsKey("notification_type")) {
            callMainActivity();
         }
        }
    }

    private void callMainActivity() {
        Intent mainIntent = new Intent(NotificationSplashActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }
}
