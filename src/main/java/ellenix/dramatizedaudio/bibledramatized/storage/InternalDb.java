package ellenix.dramatizedaudio.bibledramatized.storage;

import android.database.sqlite.SQLiteDatabase;

public class InternalDb {
	private final InternalDbHelper helper;

	public InternalDb(InternalDbHelper helper) {
		this.helper = helper;
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}
}
