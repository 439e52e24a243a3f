package ellenix.dramatizedaudio.bibledramatized.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.model.ReadingPlanBean;

public class InternalDb {
	private final InternalDbHelper helper;

	public InternalDb(InternalDbHelper helper) {
		this.helper = helper;
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

	/** The names of the reading plans stored ("downloaded") on this device. */
	public List<String> listReadingPlanNames() {
		List<String> names = new ArrayList<>();
		try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT name FROM ReadingPlan", null)) {
			while (c.moveToNext()) names.add(c.getString(0));
		}
		return names;
	}

	/** Stores a reading plan; one already stored under its name stays as it is. */
	public void insertReadingPlan(ReadingPlanBean plan) {
		ContentValues cv = new ContentValues();
		cv.put("name", plan.name);
		cv.put("title", plan.title);
		cv.put("plan_desc", plan.plan_desc);
		cv.put("plan_days", plan.plan_days);
		helper.getWritableDatabase().insertWithOnConflict("ReadingPlan", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}
}
