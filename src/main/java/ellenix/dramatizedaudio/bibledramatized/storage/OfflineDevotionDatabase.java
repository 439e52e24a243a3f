/*
 * Keeps devotions saved for offline reading in OfflineDevotion.db, in two tables: morning and
 * evening texts keyed by date, and word devotions keyed by the pair cid and nid. Every method
 * reaches the database through openDataBase, so each call opens or reuses the helper's writable
 * handle. Adders report whether the insert went in, deleters whether a row went, and checks count
 * the matching rows. A plain insert of a key that is already stored fails, so the add returns
 * false and the stored row stays as it was.
 */
package ellenix.dramatizedaudio.bibledramatized.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.model.ItemRecent;
import ellenix.dramatizedaudio.bibledramatized.model.OfflineMorEveningBean;

/** Devotions saved for reading offline: morning and evening entries by date, and word devotions. */
public class OfflineDevotionDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "OfflineDevotion.db";
	private static final String TABLE_MOR_EVEN = "tb_mor_even";
	private static final String TABLE_WORD = "tb_word_devotion";

	public OfflineDevotionDatabase(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The date is the key, so only one morning and evening entry is kept per date.
		db.execSQL("create table " + TABLE_MOR_EVEN + " (dev_date text primary key, content text)");
		db.execSQL("create table " + TABLE_WORD + " (cid text not null, nid text not null, category_name text, category_image text, news_image text, news_heading text, news_date text, news_description text, primary key (cid, nid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The first call runs onCreate when the file is new, so the tables exist before any query
	 * below.
	 */
	public SQLiteDatabase openDataBase() {
		return getWritableDatabase();
	}

	public int getOfflineMorEvenCount() {
		// queryNumEntries counts as a long; the cast to int holds for any count below about two
		// billion rows.
		return (int) DatabaseUtils.queryNumEntries(openDataBase(), TABLE_MOR_EVEN);
	}

	public boolean isMorEvenDevotionAvailable(String devDate) {
		return DatabaseUtils.queryNumEntries(openDataBase(), TABLE_MOR_EVEN, "dev_date=?", new String[] {devDate}) > 0;
	}

	public boolean addMorEvenOfflineData(String devDate, String content) {
		ContentValues cv = new ContentValues();
		cv.put("dev_date", devDate);
		cv.put("content", content);
		// insert gives -1 on failure, including a date that is already saved, so false means
		// nothing changed.
		return openDataBase().insert(TABLE_MOR_EVEN, null, cv) != -1;
	}

	/** The saved morning and evening entries, newest date first. */
	public ArrayList<OfflineMorEveningBean> getOfflineMorEcenDevotiondata() {
		ArrayList<OfflineMorEveningBean> res = new ArrayList<>();
		// The order is by text, so newest first holds only when the stored date strings sort as
		// text in the order of time.
		try (Cursor c = openDataBase().query(TABLE_MOR_EVEN, new String[] {"dev_date", "content"}, null, null, null, null, "dev_date desc")) {
			while (c.moveToNext()) {
				OfflineMorEveningBean bean = new OfflineMorEveningBean();
				bean.setDev_date(c.getString(0));
				bean.setContent(c.getString(1));
				res.add(bean);
			}
		}
		return res;
	}

	public boolean deleteOfflineMorEvenDevotion(String devDate) {
		return openDataBase().delete(TABLE_MOR_EVEN, "dev_date=?", new String[] {devDate}) > 0;
	}

	/** The saved word devotions, in the order they were saved. */
	public ArrayList<ItemRecent> getAllDownloadWordDevotion() {
		ArrayList<ItemRecent> res = new ArrayList<>();
		try (Cursor c = openDataBase().query(TABLE_WORD, new String[] {"cid", "nid", "category_name", "category_image", "news_image", "news_heading", "news_date", "news_description"}, null, null, null, null, "rowid")) {
			while (c.moveToNext()) {
				ItemRecent item = new ItemRecent();
				item.setCId(c.getString(0));
				// Column nid is read into setCatId, matching addOfflineWordData, which writes
				// getCatId into nid, so an item comes back as it was saved.
				item.setCatId(c.getString(1));
				item.setCategoryName(c.getString(2));
				item.setCategoryImage(c.getString(3));
				item.setNewsImage(c.getString(4));
				item.setNewsHeading(c.getString(5));
				item.setNewsDate(c.getString(6));
				item.setNewsDescription(c.getString(7));
				res.add(item);
			}
		}
		return res;
	}

	public boolean isAvailable(String cid, String nid) {
		// Checks the same pair that forms the table's key, so true means addOfflineWordData would
		// fail for that item.
		return DatabaseUtils.queryNumEntries(openDataBase(), TABLE_WORD, "cid=? and nid=?", new String[] {cid, nid}) > 0;
	}

	public boolean addOfflineWordData(ItemRecent item) {
		ContentValues cv = new ContentValues();
		cv.put("cid", item.getCId());
		cv.put("nid", item.getCatId());
		cv.put("category_name", item.getCategoryName());
		cv.put("category_image", item.getCategoryImage());
		cv.put("news_image", item.getNewsImage());
		cv.put("news_heading", item.getNewsHeading());
		cv.put("news_date", item.getNewsDate());
		cv.put("news_description", item.getNewsDescription());
		return openDataBase().insert(TABLE_WORD, null, cv) != -1;
	}

	public boolean deleteOfflineWordDevotion(String cid, String nid) {
		// True only when a row with that pair existed; an unknown pair deletes nothing and gives
		// false.
		return openDataBase().delete(TABLE_WORD, "cid=? and nid=?", new String[] {cid, nid}) > 0;
	}
}
