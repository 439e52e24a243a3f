package ellenix.dramatizedaudio.bibledramatized.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.ac.DevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionArticle;
import ellenix.dramatizedaudio.bibledramatized.model.ReadingPlanBean;

public class InternalDb {
	private final InternalDbHelper helper;

	public InternalDb(InternalDbHelper helper) {
		this.helper = helper;
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

	/** The stored devotion of that kind (its name) for that date (yyyyMMdd), or null. */
	public DevotionArticle tryGetDevotion(String name, String date) {
		DevotionActivity.DevotionKind kind = null;
		for (DevotionActivity.DevotionKind k : DevotionActivity.DevotionKind.values()) {
			if (k.name.equals(name)) kind = k;
		}
		if (kind == null) return null;
		try (Cursor c = helper.getReadableDatabase().rawQuery("select body, readyToUse from Devotion where name=? and date=?", new String[] {name, date})) {
			if (!c.moveToNext()) return null;
			return new DevotionArticle(kind, date, c.getString(0), c.getInt(1) != 0);
		}
	}

	/** Stores the article, replacing the one of the same kind and date. */
	public void storeArticleToDevotions(DevotionArticle article) {
		ContentValues cv = new ContentValues();
		cv.put("name", article.getKind().name);
		cv.put("date", article.getDate());
		cv.put("body", article.getBody());
		cv.put("readyToUse", article.getReadyToUse() ? 1 : 0);
		helper.getWritableDatabase().insertWithOnConflict("Devotion", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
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
