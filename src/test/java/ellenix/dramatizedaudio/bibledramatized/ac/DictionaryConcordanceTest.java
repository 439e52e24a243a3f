/*
 * Tests the dictionary, whose entries come from the easton.txt asset, and the concordance, whose
 * per-letter word lists count occurrences in kjv.txt. Tests type into the search field both
 * screens share and let Host settle the screen. They then read the adapters' rows directly rather
 * than the laid-out views, so rows off the screen are checked too.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ellenix.dramatizedaudio.bibledramatized.Host;
import ellenix.dramatizedaudio.bibledramatized.R;

@RunWith(RobolectricTestRunner.class)
public class DictionaryConcordanceTest {
	final Host host = new Host();

	private ListView list(int id) {
		return host.current().findViewById(id);
	}

	/**
	 * Both screens use this field id; settle lets the filter's result reach the list before the
	 * adapter is read.
	 */
	private void type(String text) {
		((EditText) host.current().findViewById(R.id.edtSearchFields)).setText(text);
		host.settle();
	}

	/** The words the dictionary list shows. */
	private List<String> entries() {
		List<String> out = new ArrayList<>();
		ListView list = list(R.id.listDictionary);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row from the adapter with no recycled view and reads its title, so the
			// result does not depend on which rows are laid out.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtDictionaryTitle)).getText().toString());
		}
		return out;
	}

	/** The rows the concordance's word list shows. */
	private List<String> rows() {
		List<String> out = new ArrayList<>();
		ListView list = list(R.id.listWords);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Concordance rows are plain TextViews reading "Word (count)".
			out.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return out;
	}

	private static String asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theDictionaryListsEveryShippedEntryInOrder() throws Exception {
		host.start(DictionaryActivity.createIntent());
		int entries = 0;
		// Each non-empty line not starting with # is one entry, so the list must hold that many.
		for (String line : asset("easton.txt").split("\n")) if (!line.startsWith("#") && !line.isEmpty()) entries++;
		List<String> shown = entries();
		assertEquals(entries, shown.size());
		assertEquals("Aaron", shown.get(0));
		// Entries are in alphabetical order, from Aaron to Zion.
		assertEquals("Zion", shown.get(shown.size() - 1));
		assertNotNull(host.find("Firmament"));
	}

	@Test
	public void aPrefixNarrowsTheListWhateverItsCaseAndClearingRestoresIt() {
		host.start(DictionaryActivity.createIntent());
		int all = list(R.id.listDictionary).getAdapter().getCount();
		// Matching ignores case and works by prefix: "aB" gives exactly these three.
		type("aB");
		assertEquals(List.of("Abba", "Abel", "Abraham"), entries());
		// A prefix longer than any entry empties the list; clearing it brings back every entry.
		type("abrahams");
		assertEquals(0, list(R.id.listDictionary).getAdapter().getCount());
		type("");
		assertEquals(all, list(R.id.listDictionary).getAdapter().getCount());
	}

	@Test
	public void aTappedEntryOfTheNarrowedListShowsItsTextAndCopyPutsItOnTheClipboard() {
		host.start(DictionaryActivity.createIntent());
		type("she");
		// A tap in the narrowed list must open the tapped entry, not the one at that position in
		// the full list.
		host.tap("Shepherd");
		assertSame(DictionaryDetailActivity.class, host.current().getClass());
		assertEquals("Shepherd", ((TextView) host.current().findViewById(R.id.txtTitle)).getText().toString());
		String text = ((TextView) host.current().findViewById(R.id.txtDictionaryDesc)).getText().toString();
		assertTrue(text, text.startsWith("One who keeps sheep."));
		host.tap("Copy");
		ClipboardManager clipboard = (ClipboardManager) host.current().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts exactly the shown description on the clipboard.
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void aLetterOpensItsWordsWithTheirCountsInTheText() throws Exception {
		host.start(ConcordanceActivity.createIntent());
		host.tap("F");
		assertSame(LatterListActivity.class, host.current().getClass());
		List<String> rows = rows();
		assertTrue(rows.size() > 1);
		// Each row is a capitalised word starting with F, with its count in brackets.
		for (String row : rows) assertTrue(row, row.matches("F[a-z]* \\(\\d+\\)"));
		Matcher m = Pattern.compile("(?i)\\bfirmament\\b").matcher(asset("kjv.txt"));
		int firmament = 0;
		while (m.find()) firmament++;
		assertTrue(rows.contains("Firmament (" + firmament + ")"));
	}

	@Test
	public void theFilterKeepsTheWordsThatContainItAndEmptyRestoresThem() {
		host.start(ConcordanceActivity.createIntent());
		host.tap("B");
		int all = list(R.id.listWords).getAdapter().getCount();
		// Unlike the dictionary's, this filter matches anywhere in the word, ignoring case, so
		// "GIN" keeps Beginning.
		type("GIN");
		List<String> rows = rows();
		assertTrue(rows.stream().anyMatch(r -> r.startsWith("Beginning (")));
		for (String row : rows) assertTrue(row, row.toLowerCase().contains("gin"));
		assertTrue(rows.size() < all);
		type("");
		assertEquals(all, list(R.id.listWords).getAdapter().getCount());
	}

	@Test
	public void aLetterWithNoWordsDoesNotOpen() {
		host.start(ConcordanceActivity.createIntent());
		// X has no words, so the tap leaves the letter screen in place.
		host.tap("X");
		assertSame(ConcordanceActivity.class, host.current().getClass());
	}
}
