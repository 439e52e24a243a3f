package ellenix.dramatizedaudio.bibledramatized.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.model.LettersBean;
import ellenix.dramatizedaudio.bibledramatized.model.WordsBean;

import yuku.alkitab.model.Book;
import yuku.alkitab.model.Version;
import yuku.alkitab.util.Ari;

/**
 * The concordance: every word of the shipped Bible text with the number of times it occurs. The
 * database lives in memory and is built from the text of the active version each time it opens.
 */
public class ConcordanceDatabase extends SQLiteOpenHelper {

	public ConcordanceDatabase(Context context) {
		super(context, null, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tb_words (name TEXT PRIMARY KEY, num INTEGER NOT NULL)");
		Map<String, Integer> counts = new HashMap<>();
		Version version = S.activeVersion;
		for (Book book : version.getConsecutiveBooks()) {
			for (int chapter = 1; chapter <= book.chapter_count; chapter++) {
				for (int verse = 1; verse <= book.verse_counts[chapter - 1]; verse++) {
					String text = version.loadVerseText(Ari.encode(book.bookId, chapter, verse));
					if (text == null) continue;
					for (String word : text.toLowerCase(Locale.US).replace("'s", "").split("[^a-z]+")) {
						if (!word.isEmpty()) counts.merge(word, 1, Integer::sum);
					}
				}
			}
		}
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			db.execSQL("INSERT INTO tb_words (name, num) VALUES (?, ?)", new Object[]{e.getKey(), e.getValue()});
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase openDataBase() {
		return getWritableDatabase();
	}

	/** The letters A to Z, each with the number of words that begin with it. */
	public ArrayList<LettersBean> getConcoranceFirstCharacter() {
		ArrayList<LettersBean> list = new ArrayList<>();
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), "tb_words", "name LIKE ?", new String[]{letter + "%"});
			list.add(new LettersBean(String.valueOf(letter), String.valueOf(count)));
		}
		return list;
	}

	/** The words that begin with the letter, in alphabetical order, with their counts. */
	public ArrayList<WordsBean> getConcordanceWords(String letter) {
		ArrayList<WordsBean> list = new ArrayList<>();
		try (Cursor c = getReadableDatabase().rawQuery("SELECT name, num FROM tb_words WHERE name LIKE ? ORDER BY name", new String[]{letter + "%"})) {
			while (c.moveToNext()) {
				String name = c.getString(0);
				list.add(new WordsBean(name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1), c.getInt(1)));
			}
		}
		return list;
	}
}
