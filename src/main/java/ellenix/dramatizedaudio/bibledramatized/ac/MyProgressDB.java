/*
 * Keeps a SQLite table with one row per book, filled from the active version's books when the
 * database is first created. Progress is stored as comma-separated chapter numbers in text
 * columns, where "0" means none. addCompletedChapter appends to the read list, while the audio
 * list is replaced whole with whatever the caller passes. Queries return rows ordered by book_id
 * as MyProgress objects with every column as a string, and the sums add chapter counts over one
 * testament or over all books.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;

import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;
import yuku.alkitab.model.Book;

/**
 * Reading and listening progress: one row per book of the Bible (ids 0-65, Old Testament 0-38),
 * with the book's name and chapter count from the shipped version and the chapters read and listened.
 */
public class MyProgressDB extends SQLiteOpenHelper {
	static final String TABLE = "tb_my_progress";

	/**
	 * Set only by openDataBase; the other methods call getWritableDatabase themselves.
	 */
	SQLiteDatabase myDataBase;

	public MyProgressDB(Context context) {
		super(context, "MyProgressDb", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the database file does not exist yet. The rows are built from
		// S.activeVersion at that moment, so S.activeVersion must already be set on first use.
		db.execSQL("create table " + TABLE + " (book_id integer primary key, book_full_name text, book_chapter_size integer, book_chapter_complete text, book_chapter_complete_audio text)");
		for (Book book : S.activeVersion.getConsecutiveBooks()) {
			ContentValues cv = new ContentValues();
			cv.put("book_id", book.bookId);
			cv.put("book_full_name", book.shortName);
			cv.put("book_chapter_size", book.chapter_count);
			// "0" stands for no chapters done; addCompletedChapter replaces it rather than
			// appending to it.
			cv.put("book_chapter_complete", "0");
			cv.put("book_chapter_complete_audio", "0");
			db.insert(TABLE, null, cv);
		}
	}

	/**
	 * The schema is at version 1, and upgrading does nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase openDataBase() {
		myDataBase = getWritableDatabase();
		return myDataBase;
	}

	public ArrayList<MyProgress> getBookInfo(int bookId) {
		return query("book_id = ?", String.valueOf(bookId));
	}

	public ArrayList<MyProgress> getAllBookInfo() {
		return query(null);
	}

	/** Chapters of the Old Testament up to book 38 (limit 38), or of the New from book 39 (limit 39). */
	public int getChaptersCountByLimit(int limit) {
		// The limit works as a cut point. Limit 38 sums books 0 to 38 and limit 39 sums book 39
		// onward; limit 10 would give books 0 to 10, and limit 40 books 40 onward.
		return sumChapters(limit <= 38 ? "book_id <= ?" : "book_id >= ?", String.valueOf(limit));
	}

	public int getAllchaptersCount() {
		return sumChapters(null);
	}

	/** Marks a chapter of a book as read, once. */
	public void addCompletedChapter(int bookId, int chapter_1) {
		// If no row has this book id, get(0) on the empty list throws IndexOutOfBoundsException.
		String done = getBookInfo(bookId).get(0).book_chapter_complete;
		// Compares whole numbers, not substrings. For "1,11" the split gives 1 and 11, so chapter
		// 1 and chapter 11 each match only themselves.
		if (Arrays.asList(done.split(",")).contains(String.valueOf(chapter_1))) return;
		// For example, "0" with chapter 3 becomes "3", and "3" with chapter 5 becomes "3,5".
		// Chapters stay in the order they were added and are not sorted.
		update(bookId, "book_chapter_complete", done.equals("0") ? String.valueOf(chapter_1) : done + "," + chapter_1);
	}

	public void addCompletedChapterAudio(int bookId, String completedList) {
		// Stores the caller's list exactly as given, with no check for duplicates.
		update(bookId, "book_chapter_complete_audio", completedList);
	}

	public void resetProgressAudio() {
		ContentValues cv = new ContentValues();
		cv.put("book_chapter_complete_audio", "0");
		// With no where clause, every row's audio list goes back to "0"; the read progress is left
		// as it is.
		getWritableDatabase().update(TABLE, cv, null, null);
	}

	private void update(int bookId, String column, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		getWritableDatabase().update(TABLE, cv, "book_id = ?", new String[]{String.valueOf(bookId)});
	}

	private ArrayList<MyProgress> query(String where, String... args) {
		ArrayList<MyProgress> list = new ArrayList<>();
		// An empty argument array is passed as null. Rows come back sorted by book_id.
		try (Cursor c = getWritableDatabase().query(TABLE, null, where, args.length == 0 ? null : args, null, null, "book_id")) {
			while (c.moveToNext()) {
				MyProgress p = new MyProgress();
				p.book_id = c.getString(c.getColumnIndexOrThrow("book_id"));
				p.book_full_name = c.getString(c.getColumnIndexOrThrow("book_full_name"));
				p.book_chapter_size = c.getString(c.getColumnIndexOrThrow("book_chapter_size"));
				p.book_chapter_complete = c.getString(c.getColumnIndexOrThrow("book_chapter_complete"));
				p.book_chapter_complete_audio = c.getString(c.getColumnIndexOrThrow("book_chapter_complete_audio"));
				list.add(p);
			}
		}
		return list;
	}

	private int sumChapters(String where, String... args) {
		try (Cursor c = getWritableDatabase().rawQuery("select sum(book_chapter_size) from " + TABLE + (where == null ? "" : " where " + where), args)) {
			// An aggregate query returns one row; the 0 covers a cursor that has none.
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
	}
}
