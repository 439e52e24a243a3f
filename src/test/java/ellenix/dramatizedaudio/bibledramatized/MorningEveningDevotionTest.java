/*
 * Tests the morning-and-evening devotion features: reference parsing with Jumper, the
 * DevotionDownloader, the devotion tab, saved (offline) devotions and the font picker. Articles
 * come from the server that Host.startServer starts, and each download is followed by its
 * ACTION_DOWNLOADED broadcasts. Tests reach screens through Host and then check S.getDb(),
 * OfflineDevotionDatabase, or the text and spans of the lContent view. Some tests point the static
 * DevotionDownloader.BASE_URL at an address without articles or that cannot be reached, and then
 * set it back to base.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.DevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.FontManagerActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.OfflineMorningEveningDevDetail;
import ellenix.dramatizedaudio.bibledramatized.ac.OfflineMorningEveningDevotion;
import ellenix.dramatizedaudio.bibledramatized.ac.PatchTextActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionArticle;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionDownloader;
import ellenix.dramatizedaudio.bibledramatized.storage.OfflineDevotionDatabase;
import ellenix.dramatizedaudio.bibledramatized.util.Jumper;
import ellenix.dramatizedaudio.bibledramatized.widget.CallbackSpan;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class MorningEveningDevotionTest {
	/**
	 * The name of the ME_EN devotion kind, which the database and the broadcasts use as the
	 * devotion's key.
	 */
	static final String ME_EN = DevotionActivity.DevotionKind.ME_EN.name;
	final Host host = new Host();
	/**
	 * The server's base URL from Host.startServer, kept so tests that change
	 * DevotionDownloader.BASE_URL can point it back.
	 */
	String base;

	@Before
	public void setUp() throws Exception {
		// The open database is closed and S.db cleared, so the next S.getDb() opens this run's
		// database and no articles carry over from another test.
		if (S.db != null) S.db.getWritableDatabase().close();
		S.db = null; // the internal database of this run's app
		base = Host.startServer();
	}

	/** Downloads the article of that date from the stand-in server as the devotion tab does; returns the broadcasts. */
	List<Intent> download(String date) {
		List<Intent> got = new ArrayList<>();
		// The receiver is registered before the download starts, so a broadcast sent while the
		// main looper idles is recorded.
		App.getLbm().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter(DevotionDownloader.ACTION_DOWNLOADED));
		new DevotionDownloader().add(DevotionActivity.DevotionKind.ME_EN.getArticle(date), true);
		// Running the main looper until it is idle lets the work and broadcasts the download
		// posted finish before the list is returned; an empty list means nothing was broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		return got;
	}

	/**
	 * Every id equals its index in standard_book_names_in, so the result is the book's position in
	 * that array; the unknown-book test shows -1 when no name matches.
	 */
	int bookId(Jumper jumper) {
		String[] names = App.context.getResources().getStringArray(R.array.standard_book_names_in);
		int[] ids = new int[names.length];
		for (int i = 0; i < ids.length; i++) ids[i] = i;
		return jumper.getBookId(names, ids);
	}

	@Test
	public void jumperParsesBookChapterVerseAndRanges() {
		Jumper j = new Jumper("Genesis 1:3");
		assertTrue(j.getParseSucceeded());
		assertEquals(0, bookId(j));
		assertEquals(1, j.getChapter());
		assertEquals(3, j.getVerse());
		// A plain chapter and verse has no range, while a reference with a dash has one, both
		// within a chapter and across chapters.
		assertFalse(j.getHasRange());

		j = new Jumper("1 Cor. 13");
		assertEquals(45, bookId(j));
		assertEquals(13, j.getChapter());
		// Without a verse after the chapter, getVerse gives 0.
		assertEquals(0, j.getVerse());

		j = new Jumper("Ps 23:1-24:2");
		assertEquals(18, bookId(j));
		assertEquals(23, j.getChapter());
		assertEquals(1, j.getVerse());
		assertTrue(j.getHasRange());
		assertTrue(new Jumper("John 3:16-18").getHasRange());
		assertEquals(62, bookId(new Jumper("2 John 1:1")));
	}

	@Test
	public void jumperRejectsWhatIsNoReference() {
		assertFalse(new Jumper("John").getParseSucceeded());
		assertFalse(new Jumper("3:16").getParseSucceeded());
		assertFalse(new Jumper("John three").getParseSucceeded());
		assertFalse(new Jumper("").getParseSucceeded());
		// A reference in book-chapter:verse form parses even when no book of that name exists;
		// only bookId reports the book as unknown.
		Jumper unknown = new Jumper("Hezekiah 1:1");
		assertTrue(unknown.getParseSucceeded());
		assertEquals(-1, bookId(unknown));
	}

	@Test
	public void downloaderStoresAndBroadcastsTheArticle() {
		assertNull(S.getDb().tryGetDevotion(ME_EN, "20261217"));
		List<Intent> got = download("20261217");
		assertEquals(1, got.size());
		assertEquals(ME_EN, got.get(0).getStringExtra("name"));
		assertEquals("20261217", got.get(0).getStringExtra("date"));
		DevotionArticle article = S.getDb().tryGetDevotion(ME_EN, "20261217");
		assertTrue(article.getReadyToUse());
		// getContent(null) gives the article as text, and the check shows it holds the verse text
		// but no raw anchor markup.
		String text = article.getContent(null).toString();
		assertTrue(text, text.contains("The LORD is my shepherd; I shall not want."));
		assertFalse(text, text.contains("<a"));
	}

	@Test
	public void downloaderFailures() {
		// the server has no article: stored as not ready, so the screen says the date is not prepared
		DevotionDownloader.BASE_URL = base + "nothing/";
		assertEquals(1, download("20261217").size());
		assertFalse(S.getDb().tryGetDevotion(ME_EN, "20261217").getReadyToUse());
		// the server cannot be reached: nothing is stored and nothing is told
		DevotionDownloader.BASE_URL = "http://127.0.0.1:1/";
		// With no answer at all, no broadcast is sent and tryGetDevotion still gives null for that
		// date.
		assertEquals(0, download("20261218").size());
		assertNull(S.getDb().tryGetDevotion(ME_EN, "20261218"));
	}

	/** Opens the saved devotion of that date from the list of saved ones. */
	void openSaved(String date) {
		download(date);
		// Registering the date in OfflineDevotionDatabase, with an empty second argument, is what
		// puts it in the saved list; the download alone does not.
		new OfflineDevotionDatabase(App.context).addMorEvenOfflineData(date, "");
		host.start(new Intent(App.context, OfflineMorningEveningDevotion.class));
		// The row text is the devotion_date string filled with the date in yyyy/MM/dd form, cut
		// from the yyyyMMdd key by the substrings at 0-4, 4-6 and 6.
		host.tap(String.format(App.context.getString(R.string.devotion_date), date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6)));
		assertEquals(OfflineMorningEveningDevDetail.class, host.current().getClass());
	}

	/** Taps the reference showing that text (null: the first) in the devotion on screen; returns its text. */
	String tapReference(String shown) {
		TextView lContent = host.current().findViewById(R.id.lContent);
		Spanned content = (Spanned) lContent.getText();
		// Each CallbackSpan in the content is a tappable reference; its text is the part of the
		// content it covers.
		for (CallbackSpan<?> span : content.getSpans(0, content.length(), CallbackSpan.class)) {
			String text = content.subSequence(content.getSpanStart(span), content.getSpanEnd(span)).toString();
			if (shown == null || text.equals(shown)) {
				// Calling onClick directly stands for a tap on the span, and the settle runs
				// whatever the click posted, such as opening the reader.
				span.onClick(lContent);
				host.settle();
				return text;
			}
		}
		// No span matched, so the content is put in the message to show which references were
		// there.
		throw new AssertionError("no reference " + shown + " in " + content);
	}

	int shownAri() {
		assertEquals(IsiActivity.class, host.current().getClass());
		// The reader's position is the EXTRA_ari extra of its intent, and 0 is returned when the
		// intent has none.
		return host.current().getIntent().getIntExtra(IsiActivity.EXTRA_ari, 0);
	}

	@Test
	public void aReferenceInTheTabOpensTheReaderAtThatVerse() {
		host.start(DailyDevotionActivity.createIntent());
		host.tap(host.current().getString(R.string.menu_daily_mon_eve_devotion));
		Jumper reference = new Jumper(tapReference(null));
		assertTrue(bookId(reference) >= 0 && reference.getVerse() > 0);
		// The verse the reader opens must equal the tapped reference parsed by Jumper and packed
		// with Ari.encode from book index, chapter and verse.
		assertEquals(Ari.encode(bookId(reference), reference.getChapter(), reference.getVerse()), shownAri());
	}

	@Test
	public void linksInASavedDevotion() {
		openSaved("20261217");
		tapReference("John 1:3"); // an ari: link
		assertEquals(Ari.encode(42, 1, 3), shownAri());
		// The reader shows the verse text with its verse number in front, and this checks that
		// exact line appears.
		assertNotNull(host.find("3  All things were made by him; and without him was not any thing made that was made."));

		openSaved("20261216");
		tapReference("Suggest a correction");
		assertEquals(PatchTextActivity.class, host.current().getClass());
		// The correction screen receives the devotion's text in tBody and the devotion's date in
		// the extraInfoJson extra.
		assertTrue(((TextView) host.current().findViewById(R.id.tBody)).getText().toString().startsWith("Morning"));
		assertTrue(host.current().getIntent().getStringExtra("extraInfoJson").contains("\"date\":\"20261216\""));
	}

	@Test
	public void savedDevotionsAreListedAndDeleted() {
		download("20261216");
		download("20261217");
		OfflineDevotionDatabase saved = new OfflineDevotionDatabase(App.context);
		saved.addMorEvenOfflineData("20261216", "");
		saved.addMorEvenOfflineData("20261217", "");
		host.start(new Intent(App.context, OfflineMorningEveningDevotion.class));
		assertNotNull(host.find("Morning & Evening, 2026/12/16"));
		assertNotNull(host.find("Morning & Evening, 2026/12/17"));

		// The first row's Delete removes the newest saved date from the list and from the
		// database, and the list stays open while rows remain.
		host.tap("Delete"); // the first row, the newest
		assertEquals(OfflineMorningEveningDevotion.class, host.current().getClass());
		assertNull(host.find("Morning & Evening, 2026/12/17"));
		assertNotNull(host.find("Morning & Evening, 2026/12/16"));
		assertFalse(saved.isMorEvenDevotionAvailable("20261217"));

		// Deleting the last row leaves nothing saved, and the list screen closes, so the Host
		// stack is empty.
		host.tap("Delete"); // the last one: the empty list closes
		assertEquals(0, saved.getOfflineMorEvenCount());
		assertTrue(host.stack.isEmpty());
	}

	static String today() {
		// Formatted with Locale.US, so the key uses ASCII digits in yyyyMMdd whatever the device
		// locale.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	@Test
	public void theTabShowsTheArticleForTodayAfterTheDownloadBroadcast() {
		host.start(DailyDevotionActivity.createIntent());
		host.tap(host.current().getString(R.string.menu_daily_mon_eve_devotion));
		// Opening the tab alone fetches today's article, so it is already stored and ready to use
		// when read here.
		DevotionArticle article = S.getDb().tryGetDevotion(ME_EN, today());
		assertTrue(article.getReadyToUse());
		TextView lContent = host.current().findViewById(R.id.lContent);
		assertEquals(article.getContent(null).toString(), lContent.getText().toString());
		// The shown text must equal the stored article's text and carry more than one
		// CallbackSpan, so its references stay tappable.
		assertTrue(((Spanned) lContent.getText()).getSpans(0, lContent.length(), CallbackSpan.class).length > 1);
	}

	@Test
	public void todaysDevotionIsSavedFromTheDevotionScreenAndListed() {
		// offline: today's article has not come yet, so there is nothing to save
		DevotionDownloader.BASE_URL = "http://127.0.0.1:1/";
		host.start(DailyDevotionActivity.createIntent());
		host.tap(host.current().getString(R.string.menu_daily_mon_eve_devotion));
		host.tap(host.current().getString(R.string.devotion_menu));
		host.tap(host.current().getString(R.string.save_offline));
		// Save offline with no article yet records nothing for today.
		assertFalse(new OfflineDevotionDatabase(App.context).isMorEvenDevotionAvailable(today()));

		DevotionDownloader.BASE_URL = base; // online again
		// Tapping the tab again loads today's article now that the server can be reached, and its
		// shown text is kept to compare with the saved copy.
		host.tap(host.current().getString(R.string.menu_daily_mon_eve_devotion));
		String shown = ((TextView) host.current().findViewById(R.id.lContent)).getText().toString();
		host.tap(host.current().getString(R.string.devotion_menu));
		host.tap(host.current().getString(R.string.save_offline));
		host.tap(host.current().getString(R.string.saved_list));
		String t = today();
		host.tap(String.format(App.context.getString(R.string.devotion_date), t.substring(0, 4) + "/" + t.substring(4, 6) + "/" + t.substring(6)));
		assertEquals(shown, ((TextView) host.current().findViewById(R.id.lContent)).getText().toString());
	}

	/** The user picks that row of the spinner's list. */
	void choose(Spinner spinner, int position) {
		// The listener is called with the row as both position and id and a null view, so it must
		// not depend on the view.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
		host.settle();
	}

	@Test
	public void aFontFileThatIsAddedIsOfferedForTheDevotion() throws Exception {
		host.start(DailyDevotionActivity.createIntent());
		host.tap(host.current().getString(R.string.menu_daily_mon_eve_devotion));
		host.tap(host.current().getString(R.string.devotion_menu));
		host.tap(host.current().getString(R.string.font));
		Spinner fonts = ShadowDialog.getLatestDialog().findViewById(R.id.cbTypeface);
		// Three fonts and a last row for getting more fonts, which opens FontManagerActivity when
		// chosen.
		assertEquals(3 + 1, fonts.getCount());
		choose(fonts, fonts.getCount() - 1); // "get more fonts"
		assertEquals(FontManagerActivity.class, host.current().getClass());

		// the user picks a font file in the system's file picker
		File picked = new File(App.context.getCacheDir(), "Sample Font.ttf");
		// A few bytes are written as the font file's content; the list then shows the file's name
		// without its .ttf extension.
		Files.write(picked.toPath(), new byte[] {0, 1, 0, 0});
		host.current().findViewById(R.id.bAddFont).performClick();
		ShadowActivity fontManager = shadowOf(host.current());
		// The result of the file picker the Add button started is sent back by hand, carrying the
		// picked file's Uri as the chosen font.
		fontManager.receiveResult(fontManager.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals("Sample Font", ((ListView) host.current().findViewById(R.id.lsFont)).getAdapter().getItem(0));

		host.back();
		assertEquals(DailyDevotionActivity.class, host.current().getClass());
		// After Back, the same spinner holds one more row, and the added font sits at position 3,
		// before the last row.
		assertEquals(3 + 1 + 1, fonts.getCount());
		choose(fonts, 3);
		assertEquals("Sample Font", Utility.getFontForMoEveDevotion(host.current()));
	}
}
