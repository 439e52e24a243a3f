package ellenix.dramatizedaudio.bibledramatized.audio;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.Locale;

/** Small helpers of the player: whether a service runs, what the platform supports, times as text. */
public class UtilFunctions {
	/** Whether this app's service of that class name is running. */
	public static boolean isServiceRunning(String className, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) return true;
		}
		return false;
	}

	/** Notifications have a big (expanded) layout from Jelly Bean on. */
	public static boolean currentVersionSupportBigNotification() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** RemoteControlClient (lock-screen controls) exists from Ice Cream Sandwich on. */
	public static boolean currentVersionSupportLockScreenControls() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/** A duration in milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
	public static String getDuration(long milliseconds) {
		long seconds = milliseconds / 1000;
		if (seconds >= 3600) return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
