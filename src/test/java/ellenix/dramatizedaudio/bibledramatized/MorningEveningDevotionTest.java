package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.ac.DevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.OfflineMorningEveningDevDetail;
import ellenix.dramatizedaudio.bibledramatized.ac.OfflineMorningEveningDevotion;
import ellenix.dramatizedaudio.bibledramatized.ac.PatchTextActivity;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionArticle;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionDownloader;
import ellenix.dramatizedaudio.bibledramatized.storage.OfflineDevotionDatabase;
import ellenix.dramatizedaudio.bibledramatized.util.Jumper;
import ellenix.dramatizedaudio.bibledramatized.widget.CallbackSpan;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class MorningEveningDevotionTest {
	static final String ME_EN = DevotionActivity.DevotionKind.ME_EN.name;
	final Host host = new Host();
	String base;

	@Before
	public void setUp() throws Exception {
		if (S.db != null) S.db.getWritableDatabase().close();
		S.db = null; // the internal database of this run's app
		base = Host.startServer();
	}

	/** Downloads the article of that date from the stand-in server as the devotion tab does; returns the broadcasts. */
	List<Intent> download(String date) {
		List<Intent> got = new ArrayList<>();
		App.getLbm().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter(DevotionDownloader.ACTION_DOWNLOADED));
		new DevotionDownloader().add(DevotionActivity.DevotionKind.ME_EN.getArticle(date), true);
		shadowOf(Looper.getMainLooper()).idle();
		return got;
	}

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
		assertFalse(j.getHasRange());

		j = new Jumper("1 Cor. 13");
		assertEquals(45, bookId(j));
		assertEquals(13, j.getChapter());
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
		assertEquals(0, download("20261218").size());
		assertNull(S.getDb().tryGetDevotion(ME_EN, "20261218"));
	}

	/** Opens the saved devotion of that date and taps the reference showing that text. */
	void tapReference(String date, String shown) {
		download(date);
		new OfflineDevotionDatabase(App.context).addMorEvenOfflineData(date, "");
		host.start(new Intent(App.context, OfflineMorningEveningDevotion.class));
		host.tap(String.format(App.context.getString(R.string.devotion_date), date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6)));
		assertEquals(OfflineMorningEveningDevDetail.class, host.current().getClass());
		TextView lContent = host.current().findViewById(R.id.lContent);
		Spanned content = (Spanned) lContent.getText();
		for (CallbackSpan<?> span : content.getSpans(0, content.length(), CallbackSpan.class)) {
			if (content.subSequence(content.getSpanStart(span), content.getSpanEnd(span)).toString().equals(shown)) {
				span.onClick(lContent);
				host.settle();
				return;
			}
		}
		throw new AssertionError("no reference " + shown + " in " + content);
	}

	String title() {
		return ((IsiActivity) host.current()).getSupportActionBar().getTitle().toString();
	}

	@Test
	public void referencesOpenTheReaderAtTheVerse() {
		tapReference("20261217", "Psalms 23:1");
		assertEquals("Psalms 23", title());
		assertEquals(Ari.encode(18, 23, 1), host.current().getIntent().getIntExtra(IsiActivity.EXTRA_ari, 0));
		assertNotNull(host.find("1  The LORD is my shepherd; I shall not want."));

		tapReference("20261217", "John 1:3");  // an ari: link
		assertEquals("John 1", title());
		assertEquals(Ari.encode(42, 1, 3), host.current().getIntent().getIntExtra(IsiActivity.EXTRA_ari, 0));
	}

	@Test
	public void correctionLinkOpensTheTextToCorrect() {
		tapReference("20261216", "Suggest a correction");
		assertEquals(PatchTextActivity.class, host.current().getClass());
		TextView body = host.current().findViewById(R.id.tBody);
		assertTrue(body.getText().toString().startsWith("Morning"));
	}

	@Test
	public void savedDevotionIsListedOpenedAndDeleted() {
		download("20261216");
		download("20261217");
		OfflineDevotionDatabase saved = new OfflineDevotionDatabase(App.context);
		saved.addMorEvenOfflineData("20261216", "");
		saved.addMorEvenOfflineData("20261217", "");
		host.start(new Intent(App.context, OfflineMorningEveningDevotion.class));
		assertNotNull(host.find("Morning & Evening, 2026/12/16"));

		host.tap("Morning & Evening, 2026/12/17");
		assertEquals("2026/12/17", ((OfflineMorningEveningDevDetail) host.current()).getSupportActionBar().getTitle().toString());
		String shown = ((TextView) host.current().findViewById(R.id.lContent)).getText().toString();
		assertTrue(shown, shown.contains("The LORD is my shepherd"));

		host.back();
		host.tap("Delete"); // the first row, the newest
		assertEquals(OfflineMorningEveningDevotion.class, host.current().getClass());
		assertNull(host.find("Morning & Evening, 2026/12/17"));
		assertNotNull(host.find("Morning & Evening, 2026/12/16"));
		assertFalse(saved.isMorEvenDevotionAvailable("20261217"));

		host.tap("Delete"); // the last one: the empty list closes
		assertEquals(0, saved.getOfflineMorEvenCount());
		assertTrue(host.stack.isEmpty() || host.current().getClass() != OfflineMorningEveningDevotion.class);
	}
}
