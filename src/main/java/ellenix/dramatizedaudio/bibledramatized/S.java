package ellenix.dramatizedaudio.bibledramatized;

import ellenix.dramatizedaudio.bibledramatized.storage.InternalDb;
import ellenix.dramatizedaudio.bibledramatized.storage.InternalDbHelper;

import yuku.alkitab.model.Version;

/** The app's shared state: the version being read and the internal database. */
public class S {
	public static Version activeVersion;
	public static InternalDb db;

	public static synchronized InternalDb getDb() {
		if (db == null) db = new InternalDb(new InternalDbHelper(App.context));
		return db;
	}
}
