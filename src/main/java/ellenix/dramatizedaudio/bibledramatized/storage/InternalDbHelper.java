/*
 * Opens the database AlkitabDb at version 1 and creates its Devotion and ReadingPlan tables;
 * InternalDb does its reads and writes through this helper.
 */
package ellenix.dramatizedaudio.bibledramatized.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's own database, AlkitabDb. */
public class InternalDbHelper extends SQLiteOpenHelper {
	public InternalDbHelper(Context context) {
		super(context, "AlkitabDb", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key (name, date) lets InternalDb's replace-on-conflict insert overwrite a devotion,
		// and the UNIQUE name lets its ignore-on-conflict insert keep a stored plan.
		db.execSQL("create table Devotion (name text not null, date text not null, body text, readyToUse integer not null, primary key (name, date))");
		db.execSQL("CREATE TABLE ReadingPlan (_id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE, title TEXT, plan_desc TEXT, plan_days TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
