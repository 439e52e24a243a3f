package ellenix.dramatizedaudio.bibledramatized;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import ellenix.dramatizedaudio.bibledramatized.model.VersionImpl;

public class App extends yuku.afw.App {
	private static Gson defaultGson;

	@Override
	public void onCreate() {
		super.onCreate();
		S.activeVersion = VersionImpl.getInternalVersion();
	}

	public static Gson getDefaultGson() {
		if (defaultGson == null) defaultGson = new Gson();
		return defaultGson;
	}

	public static LocalBroadcastManager getLbm() {
		return LocalBroadcastManager.getInstance(context);
	}
}
