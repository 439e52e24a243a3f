/*
 * Exercises the reading and listening progress screens and the MyProgressDB table behind them
 * under Robolectric. Each test either marks chapters the way a user would, by moving through the
 * reader, or writes marks straight into the database. It then walks the progress screens through
 * Host and compares the totals, percentages and "Complete" rows with what was marked. Open
 * progress databases are counted just before the progress screens open and again after they are
 * used, so a screen that leaves its database open fails the test.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.ac.ProgressSelectionACtivity;
import ellenix.dramatizedaudio.bibledramatized.audioprogres.frgmt.FragmentAudioTotalProgress;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;
import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	/**
	 * JUnit makes a new test instance for each test, so each test drives its own Host.
	 */
	final Host host = new Host();

	/**
	 * The reader shows "Book chapter" in its action bar, e.g. "John 3"; the cast fails if the
	 * current screen is not the reader.
	 */
	private String title() {
		return ((IsiActivity) host.current()).getSupportActionBar().getTitle().toString();
	}

	/** The progress databases open now: SQLiteDatabase keeps every open one in sActiveDatabases. */
	@SuppressWarnings("unchecked")
	private static int openProgressDatabases() throws Exception {
		// Reads a private static field of the framework class; getDeclaredField throws
		// NoSuchFieldException on a runtime that lacks it.
		Field active = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
		active.setAccessible(true);
		Map<SQLiteDatabase, Object> databases = (Map<SQLiteDatabase, Object>) active.get(null);
		// Locks the map itself while streaming over it, so no database is added or removed during
		// the count.
		synchronized (databases) {
			// Counts only databases still open whose file path ends in MyProgressDb; count() gives
			// a long, narrowed here to int.
			return (int) databases.keySet().stream().filter(db -> db.isOpen() && db.getPath().endsWith("MyProgressDb")).count();
		}
	}

	/** What is open before a screen, once what earlier ones left behind and nothing holds is gone (a later collection may close more). */
	private static int openProgressDatabasesBefore() throws Exception {
		// System.gc is only a request, so the baseline may still include databases nothing holds;
		// the later checks therefore accept fewer open as well as the same number.
		System.gc();
		return openProgressDatabases();
	}

	@Test
	public void chaptersShownInTheReaderCountInTotalsBooksAndChapters() throws Exception {
		// Book 42 is the one the reader titles "John": this opens John 1, then Next, Next,
		// Previous visits John 2, John 3 and John 2 again.
		host.start(IsiActivity.createIntent(Ari.encode(42, 1, 1)));
		host.tap("Next chapter");
		host.tap("Next chapter");
		host.tap("Previous chapter");
		// Genesis 1 adds one Old Testament chapter; with John 1 to 3 that makes four distinct
		// chapters, because the second visit to John 2 counts once.
		host.start(IsiActivity.createIntent(Ari.encode(0, 1, 1)));
		// Taken after the reader screens and before any progress screen, so only what the progress
		// screens leave open can raise the count.
		int open = openProgressDatabasesBefore();
		host.menuKey();
		host.tap("My progress");
		host.tap("Reading progress");
		// Totals: 4 of 1189 overall, 1 of 929 in the Old Testament and 3 of 260 in the New.
		assertNotNull(host.find("Chapters read 4/1189"));
		assertNotNull(host.find("Chapters read 1/929"));
		assertNotNull(host.find("Chapters read 3/260"));
		assertNotNull(host.find("1%"));

		host.tap("New Testament");
		// John's row shows 3 of its 21 chapters, which the screen gives as 14%.
		assertNotNull(host.find("Chapters read 3/21"));
		assertNotNull(host.find("14%"));
		host.tap("John");
		assertNotNull(host.find("Complete"));
		// the screens close every database they open
		assertTrue("no more progress databases open than before", openProgressDatabases() <= open);
		// A chapter row opens the reader there; moving on to John 4 marks a fourth John chapter,
		// so after two backs the book's list shows four "Complete" rows.
		host.tap("John 3 :");
		assertEquals("John 3", title());
		host.tap("Next chapter");
		assertEquals("John 4", title());
		host.back();
		host.back();
		host.tap("John");
		assertEquals(4, count(host, "Complete"));
	}

	@Test
	public void listeningMarksShowOnTheAudioScreensAndResetClearsThem() throws Exception {
		// Writes marks before any screen opens; this handle stays open for the whole test and is
		// read again at the end.
		MyProgressDB db = new MyProgressDB(RuntimeEnvironment.getApplication());
		db.openDataBase();
		// Book 18 is Psalms; chapters are passed as one comma-separated string, here only chapter
		// 23.
		db.addCompletedChapterAudio(18, "23");
		// Book 39 is Matthew, chapters 1 and 2, so the totals become 3 overall, 1 Old and 2 New
		// Testament.
		db.addCompletedChapterAudio(39, "1,2");
		// The test's own open handle is already in this baseline.
		int open = openProgressDatabasesBefore();
		host.start(ProgressSelectionACtivity.createIntent());
		host.tap("Listening progress");
		assertNotNull(host.find("Chapters listened to 3/1189"));
		assertNotNull(host.find("Chapters listened to 1/929"));
		assertNotNull(host.find("Chapters listened to 2/260"));
		// counted afresh when the totals are shown again
		for (Fragment page : ((AppCompatActivity) host.current()).getSupportFragmentManager().getFragments()) {
			// refreshView reads the database again; the total must still be 3, not counted twice.
			if (page instanceof FragmentAudioTotalProgress) ((FragmentAudioTotalProgress) page).refreshView();
		}
		assertNotNull(host.find("Chapters listened to 3/1189"));
		host.tap("New Testament");
		// Matthew has 28 chapters, and 2 of 28 shows as 7%.
		assertNotNull(host.find("Chapters listened to 2/28"));
		assertNotNull(host.find("7%"));
		host.tap("Matthew");
		assertEquals(2, count(host, "Complete"));
		assertTrue("no more progress databases open than before", openProgressDatabases() <= open);
		host.back();
		// Back on the totals page before resetting.
		host.tap("All");

		host.tap("Reset");
		// Cancel on the confirmation keeps every mark.
		host.tap("Cancel");
		assertNotNull(host.find("Chapters listened to 3/1189"));
		host.tap("Reset");
		host.tap("OK");
		assertNotNull(host.find("Chapters listened to 0/1189"));
		// The handle opened before the screens now reads "0" for Matthew's audio marks.
		assertEquals("0", db.getBookInfo(39).get(0).book_chapter_complete_audio);
	}

	private static int count(Host host, String text) {
		// Splits the screen text on the text as a whole line indented two spaces; limit -1 keeps
		// trailing empty pieces, so pieces minus one gives the matches: "a\n  Complete\nb\n
		// Complete\n" splits into three pieces, giving 2.
		return host.describe().split("\n  " + text + "\n", -1).length - 1;
	}

	@Test
	public void theTableHoldsEveryBookWithItsChaptersAndMarksEachChapterOnce() {
		MyProgressDB db = new MyProgressDB(RuntimeEnvironment.getApplication());
		db.openDataBase();
		ArrayList<MyProgress> all = db.getAllBookInfo();
		// The 66 books are in order: index 38 is Malachi, the last of the Old Testament, and 39 is
		// Matthew, the first of the New.
		assertEquals(66, all.size());
		assertEquals("Malachi", all.get(38).book_full_name);
		assertEquals("Matthew", all.get(39).book_full_name);
		// These match the Old and New Testament totals the progress screen shows, 929 and 260,
		// which add up to 1189.
		assertEquals(929, db.getChaptersCountByLimit(38));
		assertEquals(260, db.getChaptersCountByLimit(39));
		assertEquals(1189, db.getAllchaptersCount());
		db.addCompletedChapter(18, 23);
		db.addCompletedChapter(18, 1);
		// Marking chapter 23 again leaves the stored list unchanged, and chapters keep the order
		// they were first marked in.
		db.addCompletedChapter(18, 23);
		assertEquals("23,1", db.getBookInfo(18).get(0).book_chapter_complete);
		// A book with no marks holds "0".
		assertEquals("0", db.getBookInfo(17).get(0).book_chapter_complete);
	}
}
