/*
 * Opens the system screen where the user can let this app set exact alarms, naming the app with a
 * package: URI, then finishes at once so this activity does not stay on the back stack.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;

/** Sends the user to the system's exact-alarm setting for this app. */
public class NotificationPermissionActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + getPackageName())));
		finish();
	}
}
