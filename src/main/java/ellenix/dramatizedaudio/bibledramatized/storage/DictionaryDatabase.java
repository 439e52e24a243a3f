package ellenix.dramatizedaudio.bibledramatized.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.model.DictionaryBean;

/** The Easton dictionary, created from the entries shipped in the asset easton.txt (word, tab, text). */
public class DictionaryDatabase extends SQLiteOpenHelper {
	private static final String ASSET = "easton.txt";
	private final Context context;

	public DictionaryDatabase(Context context) {
		super(context, "easton.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tb_easton (_id INTEGER PRIMARY KEY, en_word TEXT NOT NULL, bn_word TEXT NOT NULL)");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] f = line.split("\t", 2);
				db.execSQL("INSERT INTO tb_easton (en_word, bn_word) VALUES (?, ?)", new Object[]{f[0], f[1]});
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + ASSET, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase openDataBase() {
		return getReadableDatabase();
	}

	/** Every entry, in alphabetical order of the word. */
	public ArrayList<DictionaryBean> getAllDictionaryData() {
		ArrayList<DictionaryBean> list = new ArrayList<>();
		try (Cursor c = getReadableDatabase().rawQuery("SELECT en_word, bn_word FROM tb_easton ORDER BY en_word COLLATE NOCASE", null)) {
			while (c.moveToNext()) list.add(new DictionaryBean(c.getString(0), c.getString(1)));
		}
		return list;
	}
}
