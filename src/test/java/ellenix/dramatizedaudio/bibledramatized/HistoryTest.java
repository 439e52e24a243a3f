/*
 * Checks the History screen, which lists played chapters from the "History" shared preferences,
 * newest first, and opens the tapped one in the reader. `played` writes entries in the same keys
 * the player uses: a count plus numbered text and reference entries. The clearing test goes
 * through the confirmation dialog's cancel and OK.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ellenix.dramatizedaudio.bibledramatized.ac.HistoryActivity;
import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	final Host host = new Host();
	/**
	 * Same month/day/year form as the entries, so expected list texts can be built from it.
	 */
	final String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());

	/** Appends an entry as SongService.display does when a chapter is played. */
	private void played(String shortName, int bookId, int chapter) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("History", Context.MODE_PRIVATE);
		// Entries are numbered from 1; each call raises `history_count` and writes that number's
		// text and encoded reference.
		int historyCount = prefs.getInt("history_count", 0) + 1;
		prefs.edit().putInt("history_count", historyCount)
				.putString("history_" + historyCount, today + " " + shortName + " " + chapter)
				.putInt("history_ari_" + historyCount, Ari.encode(bookId, chapter, 1)).apply();
	}

	private ListView list() {
		return host.current().findViewById(R.id.history);
	}

	@Test
	public void listsNewestFirstAndOpensTheTappedChapterInTheReader() {
		played("Genesis", 0, 2);
		played("Psalms", 18, 23);
		played("John", 42, 3);
		host.launch();
		host.menuKey();
		host.tap("History");
		assertEquals(HistoryActivity.class, host.current().getClass());
		assertEquals(3, list().getCount());
		// The last entry written (John) is shown first and the first written (Genesis) last.
		assertEquals(today + " John 3", list().getItemAtPosition(0));
		assertEquals(today + " Genesis 2", list().getItemAtPosition(2));

		host.tap(today + " Psalms 23");
		assertEquals(IsiActivity.class, host.current().getClass());
		assertEquals("Psalms 23", ((IsiActivity) host.current()).getSupportActionBar().getTitle().toString());
		// The reader replaces the History screen; nothing is left under it.
		assertEquals(1, host.stack.size());
	}

	@Test
	public void clearEmptiesTheListAfterTheConfirmation() {
		played("John", 42, 3);
		host.start(HistoryActivity.createIntent());
		host.tap(host.current().getString(R.string.clear_history));
		assertNotNull(host.find(host.current().getString(R.string.delete_history)));
		host.tap(host.current().getString(R.string.cancel));
		// Cancelling the confirmation keeps the entry.
		assertEquals(1, list().getCount());

		host.tap(host.current().getString(R.string.clear_history));
		host.tap(host.current().getString(R.string.ok));
		assertEquals(0, list().getCount());
		assertNull(host.find(today + " John 3"));
		// Clearing deletes the stored entries, not only the list rows.
		assertFalse(host.current().getSharedPreferences("History", Context.MODE_PRIVATE).contains("history_1"));

		host.tap(host.current().getString(R.string.clear_history));
		// With nothing left, a further clear shows a toast instead of the dialog.
		assertEquals(host.current().getString(R.string.no_history_msg), ShadowToast.getTextOfLatestToast());
	}
}
