/*
 * Drives the daily devotion screen through the Robolectric host in `Host`, checking it against the
 * devotion database and the app's stored settings. It covers paging between days, opening the
 * reader from a verse, the card colour, the text size slider, time tracking, and the reminder
 * alarm and its notification. The default time zone is set to UTC before each test and restored
 * after it, so the day count and the alarm's expected time are reckoned in one zone.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.clans.fab.FloatingActionMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.TimeZone;

import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.DevotionDataBaseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.reminder.ac.DevotionNotificatin;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class DevotionTest {
	final Host host = new Host();
	final Context app = RuntimeEnvironment.getApplication();
	TimeZone zone;
	long today;

	@Before
	public void setUp() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Days from the fixed reference date to the current UTC date, which is the day number the
		// screen is expected to show as "today".
		today = ChronoUnit.DAYS.between(LocalDate.of(2017, 1, 19), LocalDate.now());
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Reads the text of a view on the top activity; it fails with a cast or null error if the id
	 * is not a text view there.
	 */
	String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	/** The screen shows the row of the given day (days since the reference date, taken in turn over the rows); returns its reference. */
	String assertShowsDay(long day) {
		DevotionDataBaseHelper db = new DevotionDataBaseHelper(app);
		// Day numbers start at 1 and wrap over the table's rows; with 365 rows, day 365 maps to
		// row 365 and day 366 maps back to row 1.
		long id = (day - 1) % db.getDailyBibleCount() + 1;
		try (Cursor row = db.getDailyBibleVersesFromId(id)) {
			// The cursor must hold the row before any column is read; an empty cursor fails here
			// instead of throwing later.
			assertTrue(row.moveToFirst());
			int chapter = row.getInt(row.getColumnIndex("chapter_id")), verse = row.getInt(row.getColumnIndex("verse_id"));
			String verseText = S.activeVersion.loadVerseText(Ari.encode(row.getInt(row.getColumnIndex("book_id")), chapter, verse));
			// The verse line is the loaded verse text, followed by the book name and
			// chapter:verse, all wrapped in double quotes.
			assertEquals("\"" + verseText + " " + row.getString(row.getColumnIndex("book_name")) + " " + chapter + ":" + verse + "\"", text(R.id.verse));
			assertEquals(row.getString(row.getColumnIndex("devotion_title")), text(R.id.dailyDevotionTitle));
			assertEquals(row.getString(row.getColumnIndex("describe")), text(R.id.verseDevotion));
			assertEquals(day + " / " + today, text(R.id.txtVersePosition));
			// The returned "Book chapter" string is the title the reader is expected to show when
			// the verse is tapped.
			return row.getString(row.getColumnIndex("book_name")) + " " + chapter;
		}
	}

	@Test
	public void theDrawerOpensTheDevotionOfTheDayAndItMovesBetweenDays() {
		host.launch();
		host.menuKey();
		host.tap("Daily Devotion");
		assertTrue(host.current() instanceof DailyDevotionActivity);
		assertShowsDay(today);
		// On the current day the forward control is not shown at all, so `find` returns null
		// rather than a disabled view.
		assertNull("no next day after today", host.find("Next day"));

		host.tap("Previous day");
		assertShowsDay(today - 1);
		host.tap("Previous day");
		assertShowsDay(today - 2);
		host.tap("Next day");
		assertShowsDay(today - 1);
		host.tap("Next day");
		// Two forward taps from yesterday reach today; the second tap is a no-op or hides the
		// control, and the check below shows the screen stays on today.
		host.tap("Next day");
		assertShowsDay(today);
		assertNull("no next day after today", host.find("Next day"));
		host.tap("Previous day");
		String reference = assertShowsDay(today - 1);

		// the verse opens the reader at its chapter
		host.tap(text(R.id.verse));
		assertTrue(host.current() instanceof IsiActivity);
		assertEquals(reference, ((IsiActivity) host.current()).getSupportActionBar().getTitle().toString());
		// After opening the reader from the verse, no earlier screen is left under it.
		assertEquals("the reader alone", 1, host.stack.size());
	}

	@Test
	public void aChosenColourShowsOnReturn() {
		host.start(DailyDevotionActivity.createIntent());
		host.tap(app.getString(R.string.change_color));
		host.tap(app.getString(R.string.change_background_color));
		host.tap("Light blue");
		assertTrue(host.current() instanceof DailyDevotionActivity);
		// The colour picked in the dialog is read back from the card after the screen returns, as
		// an ARGB int.
		assertEquals(0xFFBBDEFB, ((CardView) host.current().findViewById(R.id.cardviewDevotionVerse)).getCardBackgroundColor().getDefaultColor());
	}

	@Test
	public void theTextSizeSliderStartsAtTheStoredSize() {
		host.start(DailyDevotionActivity.createIntent());
		host.tap(app.getString(R.string.menu_daily_mon_eve_devotion));
		((FloatingActionMenu) host.current().findViewById(R.id.menuFab)).open(false); // the floating menu's button
		host.settle();
		host.tap(app.getString(R.string.font));
		SeekBar slider = ShadowDialog.getLatestDialog().findViewById(R.id.sliderTextSize);
		// The slider is offset from the stored size by 15, so progress 0 means size 15.
		assertEquals(Utility.getFontSizeForMoEveDevotion(app), slider.getProgress() + 15);
		slider.setProgress(5);
		// Moving the slider to 5 stores 5 + 15 = 20.
		assertEquals(20, Utility.getFontSizeForMoEveDevotion(app));
	}

	@Test
	public void timeOnTheScreenIsTrackedAsDevotion() throws InterruptedException {
		host.start(DailyDevotionActivity.createIntent());
		Thread.sleep(1500); // the screen's one-second timer ticks
		host.settle();
		host.back();
		// Leaving the screen after at least one timer tick records exactly one tracking row.
		assertEquals(1, new DevotionDataBaseHelper(app).getCountOfUsageDetail(Utility.TRACKING_DEVOTION));
	}

	@Test
	public void aReminderSetForATimeFiresAndItsNotificationOpensTheDevotionScreen() throws Exception {
		host.start(DailyDevotionActivity.createIntent());
		// without exact alarms allowed, the screen sends the user to the system's setting first
		host.tap("Devotion reminder");
		// The host's `open` treats the exact-alarm setting intent as the user granting the
		// permission, so no new activity appears.
		assertNotNull(host.find(app.getString(R.string.notification_permission)));
		host.tap("OK");
		// The first tap only obtains the permission; the second round opens the reminder dialog
		// itself.
		assertTrue(host.current() instanceof DailyDevotionActivity);

		host.tap("Devotion reminder");
		host.tap("Set the reminder time");
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 30);
		host.tap("OK");
		host.tap("Done");
		assertEquals(7, Utility.getDevotionNotificationHourValue(app));
		assertEquals(30, Utility.getDevotionNotificationMinuteValue(app));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm's pending intent must target the reminder receiver, since `fireAlarm` only
		// sends that intent.
		assertEquals(DevotionNotificatin.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// the next 7:30 to come: today, or tomorrow once 7:30 has passed
		Calendar expected = Calendar.getInstance();
		// Compares minutes of the day; at 08:00 this is 480 ≥ 450, so the expected alarm moves to
		// tomorrow.
		boolean passed = expected.get(Calendar.HOUR_OF_DAY) * 60 + expected.get(Calendar.MINUTE) >= 7 * 60 + 30;
		expected.set(Calendar.HOUR_OF_DAY, 7);
		expected.set(Calendar.MINUTE, 30);
		if (passed) expected.add(Calendar.DATE, 1);
		// The expected calendar keeps the current seconds and milliseconds, so both times are
		// truncated to whole minutes before comparing.
		assertEquals(expected.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);

		host.back();
		// The devotion screen is left first, so the notification tap must open it again.
		host.fireAlarm();
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertNotNull("the reminder arms itself for the next day", alarms.peekNextScheduledAlarm());
		host.tapNotification();
		assertTrue(host.current() instanceof DailyDevotionActivity);
		assertTrue(Utility.isFromNotification(app));
	}

	@Test
	public void aReminderSwitchedOffPostsNothing() {
		// With exact alarms already allowed, the reminder dialog opens on the first tap, without
		// the setting prompt used in the previous test.
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		host.start(DailyDevotionActivity.createIntent());
		host.tap("Devotion reminder");
		host.tap("Reminder on or off");
		host.tap("Done");
		assertFalse(Utility.getDevotionNotification(app));

		// Sends the receiver the same broadcast an alarm would, to show that the switched-off
		// setting alone stops the notification.
		app.sendBroadcast(new android.content.Intent(app, DevotionNotificatin.class));
		host.settle();
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
