/*
 * Opens the verse database through SQLiteOpenHelper, which runs onCreate once to build and seed
 * the table. openDataBase must run before any query or update, because those go through the db
 * field it sets. getRandomTodayVerses picks a row, addDateinVerses stamps that row with today's
 * date, and getTodateDateVerses finds rows by stamped date, so a verse that has been stamped can
 * be found again by its date. query turns each cursor row into a DailyVerseBean.
 */
package ellenix.dramatizedaudio.bibledramatized.wordgame.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.wordgame.CommanUtils.Utils;
import ellenix.dramatizedaudio.bibledramatized.wordgame.bean.DailyVerseBean;

/**
 * The memory game's verses. The table is filled on first use from the shipped asset
 * memory_verses.txt; each row keeps the date (Utils.DATE_FORMAT) on which it was last picked as the
 * verse of the day, "" before that.
 */
public class BibleDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "memory_verses.db";
    private static final String TABLE_VERSES = "tb_verses";
    private final Context context;
    private SQLiteDatabase db;

    public BibleDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // verse_date is not null with a default of '' so that seeded rows hold "" rather than
        // NULL, which a "verse_date = ?" match could never find.
        db.execSQL("create table " + TABLE_VERSES + " (_id integer primary key, book_name text, chapter_id integer, verse_id text, verse_text text, verse_date text not null default '')");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("memory_verses.txt"), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Lines starting with # and blank lines are skipped; any other line is split on
                // tabs and the parts are bound to the four placeholders in column order, so
                // "John\t3\t16\t..." gives book_name "John" and chapter_id 3 (the integer column
                // stores the text "3" as a number).
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                db.execSQL("insert into " + TABLE_VERSES + " (book_name, chapter_id, verse_id, verse_text) values (?, ?, ?, ?)", line.split("\t"));
            }
        } catch (IOException e) {
            // Rethrown unchecked because onCreate cannot throw IOException; the helper's
            // transaction around onCreate is then not marked successful, so the next open tries
            // the creation again.
            throw new RuntimeException("memory_verses.txt cannot be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase openDataBase() {
        // Kept in the shared field that every query and update below uses.
        db = getWritableDatabase();
        return db;
    }

    /** One verse picked at random. */
    public ArrayList<DailyVerseBean> getRandomTodayVerses() {
        // Returns a list of at most one verse, and an empty list when the table has no rows.
        return query("select * from " + TABLE_VERSES + " order by random() limit 1", null);
    }

    /** Stores today's date in the verse's row. */
    public void addDateinVerses(DailyVerseBean verse) {
        db.execSQL("update " + TABLE_VERSES + " set verse_date = ? where _id = ?", new Object[]{Utils.getCurrentDate(), verse.getId()});
    }

    /** The verses whose stored date is the given one. */
    public ArrayList<DailyVerseBean> getTodateDateVerses(String date) {
        // Ordered by _id so that rows sharing a date come back in insertion order.
        return query("select * from " + TABLE_VERSES + " where verse_date = ? order by _id", new String[]{date});
    }

    private ArrayList<DailyVerseBean> query(String sql, String[] args) {
        ArrayList<DailyVerseBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws on a missing
        // column.
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(new DailyVerseBean(c.getLong(c.getColumnIndexOrThrow("_id")), c.getString(c.getColumnIndexOrThrow("book_name")),
                        c.getInt(c.getColumnIndexOrThrow("chapter_id")), c.getString(c.getColumnIndexOrThrow("verse_id")),
                        c.getString(c.getColumnIndexOrThrow("verse_text"))));
            }
        }
        return list;
    }
}
