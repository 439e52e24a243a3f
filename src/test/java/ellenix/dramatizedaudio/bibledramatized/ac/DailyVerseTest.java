/*
 * Tests the daily Bible verse screen: which verse it shows for a day, stepping between days,
 * colour settings, opening the verse in the reader, sharing it as text or as an image, and
 * tracking time on screen when leaving. The day number is the count of days since 3 October 2016,
 * taken in UTC. The tests expect the screen to cycle through seven verse rows, so a day's expected
 * reference and text come from ROWS through row(). Each test starts the screen through Host and
 * reads its TextViews or the intents Host catches on their way to other apps.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import ellenix.dramatizedaudio.bibledramatized.Host;
import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.model.TrackingBean;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {
	/** The rows of kjvbibledevotion.sql by id: reference and the start of the verse. */
	static final String[][] ROWS = {null, {"Genesis 1:1", "In the beginning God"}, {"Psalms 23:1", "The LORD is my shepherd"},
			{"Proverbs 3:5", "Trust in the LORD"}, {"Isaiah 40:31", "But they that wait upon the LORD"},
			{"Matthew 11:28", "Come unto me"}, {"John 3:16", "For God so loved the world"},
			{"Romans 8:28", "And we know that all things work together"}};
	/**
	 * Reader action bar titles for the same rows; index 0 is unused here too.
	 */
	static final String[] READER_TITLES = {null, "Genesis 1", "Psalms 23", "Proverbs 3", "Isaiah 40", "Matthew 11", "John 3", "Romans 8"};

	final Host host = new Host();
	/**
	 * The default zone before the test, restored in tearDown because setDefault changes it for the
	 * whole JVM.
	 */
	TimeZone zone;
	/**
	 * Days from the reference date to today; the screen's counter shows this as its total.
	 */
	long today;

	@Before
	public void setUp() {
		zone = TimeZone.getDefault();
		// Must be set before today is computed, since LocalDate.now() uses the default zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		today = ChronoUnit.DAYS.between(LocalDate.of(2016, 10, 3), LocalDate.now());
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** The row shown for a day: the days since the reference date, taken in turn over the 7 rows. */
	static int row(long day) {
		while (day > 7) day -= 7;
		// For any day from 1 up, day now lies in 1..7: day 8 gives 1, 14 gives 7 and 15 gives 1; a
		// day of 7 or less comes back unchanged.
		return (int) day;
	}

	DailyBibleVerseActivityWithBackButton open() {
		// host.start returns the started activity, cast to the screen's type so tests can set its
		// fields.
		return (DailyBibleVerseActivityWithBackButton) host.start(DailyBibleVerseActivityWithBackButton.createIntent());
	}

	String verse() {
		return ((TextView) host.current().findViewById(R.id.verse)).getText().toString();
	}

	String counter() {
		return ((TextView) host.current().findViewById(R.id.txtVersePosition)).getText().toString();
	}

	void assertShowsDay(long day) {
		String[] expected = ROWS[row(day)];
		// The verse is shown in double quotes: opening quote, text, a space and the reference,
		// then a closing quote.
		assertTrue(verse(), verse().startsWith("\"" + expected[1]));
		assertTrue(verse(), verse().endsWith(" " + expected[0] + "\""));
		// The counter reads "day / total", with today as the total.
		assertEquals(day + " / " + today, counter());
	}

	@Test
	public void theDrawerOpensTodaysVerseWithItsReference() {
		host.launch();
		host.menuKey();
		host.tap("Daily Bible verse");
		assertEquals(DailyBibleVerseActivityWithBackButton.class, host.current().getClass());
		// The second line of describe() is the screen title after "title: ".
		assertEquals("Daily Bible verse", host.describe().split("\n")[1].substring("title: ".length()));
		assertShowsDay(today);
	}

	@Test
	public void previousAndNextDayMoveTheVerseAndStopAtTheEnds() {
		DailyBibleVerseActivityWithBackButton screen = open();
		// At today there is no Next button.
		assertNull("no next day after today", host.find("Next day"));
		host.tap("Previous day");
		assertShowsDay(today - 1);
		host.tap("Previous day");
		assertShowsDay(today - 2);
		host.tap("Next day");
		host.tap("Next day");
		assertShowsDay(today);
		host.tap("Next day");
		// Next at today keeps today.
		assertShowsDay(today);
		assertNull(host.find("Next day"));
		host.tap("Previous day");
		assertShowsDay(today - 1);

		// the first day: the reference date moved to three days before today
		Calendar threeDaysAgo = Calendar.getInstance();
		threeDaysAgo.add(Calendar.DATE, -3);
		// refernceDate is a "dd MM yyyy" string on the screen; setting it to three days ago makes
		// the next Previous land on day 1, row 1 (Genesis 1:1), while the counter's total stays
		// the original today.
		screen.refernceDate = new SimpleDateFormat("dd MM yyyy").format(threeDaysAgo.getTime());
		host.tap("Previous day");
		assertTrue(verse().endsWith(" Genesis 1:1\""));
		assertEquals("1 / " + today, counter());
		host.tap("Previous day");
		// On day 1 the Previous button is gone and the counter stays at 1.
		assertNull("no day before the first", host.find("Previous day"));
		assertEquals("1 / " + today, counter());
	}

	@Test
	public void chosenColoursAreStoredAndShown() {
		DailyBibleVerseActivityWithBackButton screen = open();
		host.tap("Change colour");
		host.tap("Change background colour");
		assertEquals(ColorPickerActivity.class, host.current().getClass());
		host.tap("Navy");
		// Picking a colour returns to the same screen instance.
		assertEquals(screen, host.current());
		// The chosen colour is stored in settings and applied to the verse card.
		assertEquals(0xFF1A237E, Utility.getDailyBibleVerseBackgroundColor(screen));
		assertEquals(0xFF1A237E, ((CardView) screen.findViewById(R.id.cardviewDailyVerseText)).getCardBackgroundColor().getDefaultColor());
		host.tap("Change colour");
		host.tap("Change text colour");
		host.tap("Cream");
		assertEquals(0xFFFFF8E1, Utility.getDailyBibleVerseFontColor(screen));
		assertEquals(0xFFFFF8E1, ((TextView) screen.findViewById(R.id.verse)).getCurrentTextColor());
		host.tap("Change colour");
		host.tap("Reset colours");
		// Reset colours brings back black text.
		assertEquals(Color.BLACK, ((TextView) screen.findViewById(R.id.verse)).getCurrentTextColor());

		// the daily devotion's colours go to their own settings
		host.start(new Intent(screen, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_DEVOTION_BACKGROUND));
		host.tap("Green");
		host.start(new Intent(screen, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR));
		host.tap("Pink");
		assertEquals(0xFF2E7D32, Utility.getBackgroundColor(screen));
		assertEquals(0xFFF8BBD0, Utility.getFontColor(screen));
		// The daily verse background, reset above, is still white.
		assertEquals(Color.WHITE, Utility.getDailyBibleVerseBackgroundColor(screen));
	}

	@Test
	public void tappingTheVerseOpensTheReaderAtIt() {
		open();
		// Taps the verse by its full text; the reader opens at that verse's chapter.
		host.tap(verse());
		assertEquals(IsiActivity.class, host.current().getClass());
		assertEquals(READER_TITLES[row(today)], ((IsiActivity) host.current()).getSupportActionBar().getTitle().toString());
	}

	Intent lastShare() {
		// Host keeps the intents sent to other apps in order; a share goes out wrapped in a
		// chooser, and the ACTION_SEND inside it is returned.
		Intent chooser = host.toOtherApps.get(host.toOtherApps.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share;
	}

	@Test
	public void shareActionsHandTheVerseTextOn() throws IOException {
		DailyBibleVerseActivityWithBackButton screen = open();
		String verse = verse();
		host.tap("Share this verse");
		assertEquals(verse, lastShare().getStringExtra(Intent.EXTRA_TEXT));
		host.tap("Share");
		assertEquals(verse, lastShare().getStringExtra(Intent.EXTRA_TEXT));
		host.tap("Share on Facebook");
		// The Facebook share adds a blank line and the app's Play Store address, built from its
		// package name.
		assertEquals(verse + "\n\nhttps://play.google.com/store/apps/details?id=" + screen.getPackageName(), lastShare().getStringExtra(Intent.EXTRA_TEXT));

		host.tap("Share as image");
		assertEquals(ImageShareActivity.class, host.current().getClass());
		int size = Utility.getFontSizeForImageShare(screen);
		host.tap("Larger text");
		// Larger text raises the stored image font size by 2.
		assertEquals(size + 2, Utility.getFontSizeForImageShare(screen));
		GridView backgrounds = host.current().findViewById(R.id.gridBackgrounds);
		// Picks the third background, position 2.
		backgrounds.performItemClick(backgrounds.getChildAt(2), 2, 0);
		host.tap("Share image");
		Intent share = lastShare();
		assertEquals("image/png", share.getType());
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(image);
		// The image is shared as a content URI; opening it through the resolver reads the saved
		// PNG.
		try (InputStream saved = screen.getContentResolver().openInputStream(image)) {
			Bitmap picture = BitmapFactory.decodeStream(saved);
			assertEquals(720, picture.getWidth());
			// The image is 720 wide, and the pixel near its corner has the third background's
			// colour.
			assertEquals("the third background", 0xFF880E4F, picture.getPixel(2, 2));
		}
		String[] expected = ROWS[row(today)];
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(expected[1]));
		// The image share's text is the verse without quotes, followed by a blank line and the
		// reference.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + expected[0]));
	}

	@Test
	public void backStoresTheTimeOnScreenAndOpensTheReader() throws InterruptedException {
		open();
		// Waits 1.5 s and runs posted main-looper tasks so the time on screen is at least one
		// second.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		host.back();
		// Back finishes the verse screen and leaves the reader as the only activity.
		assertEquals(1, host.stack.size());
		assertEquals(IsiActivity.class, host.current().getClass());
		ArrayList<TrackingBean> saved = new DevotionDataBaseHelper(RuntimeEnvironment.getApplication()).getUserTrakingList(Utility.TRACKING_DAILY_VERSES);
		assertEquals(1, saved.size());
		// One Daily Verses record, with a duration from 1 to 9 seconds and today's date.
		assertTrue(saved.get(0).getReading_time(), saved.get(0).getReading_time().matches("00:00:0[1-9]"));
		assertEquals(Utility.getCurrentDate(), saved.get(0).getReading_date());
	}
}
