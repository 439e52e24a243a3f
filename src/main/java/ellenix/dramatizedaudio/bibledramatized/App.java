package ellenix.dramatizedaudio.bibledramatized;

import android.os.Build;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.model.VersionImpl;

public class App extends yuku.afw.App {
	private static Gson defaultGson;

	@Override
	public void onCreate() {
		super.onCreate();
		S.activeVersion = VersionImpl.getInternalVersion();
		// where the Downloads screen's chapter audio lands (the download requests' destination folder)
		Utility.AUDIO_DIR_PATH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + getApplicationInfo().loadLabel(getPackageManager()) + "/audio"
				: Environment.getExternalStorageDirectory() + "/" + Utility.DOWNLOAD_MAIN_FOLDER_NAME + "/Audio Files";
	}

	public static Gson getDefaultGson() {
		if (defaultGson == null) defaultGson = new Gson();
		return defaultGson;
	}

	public static LocalBroadcastManager getLbm() {
		return LocalBroadcastManager.getInstance(context);
	}
}
