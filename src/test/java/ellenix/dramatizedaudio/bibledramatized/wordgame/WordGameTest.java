/*
 * Tests the memory-verse game in Robolectric through Host: how today's verse is laid out with
 * blanks, how answers are scored, that the verse stays fixed for the day, the verse reminders and
 * the permission refusal. fields() reads the on-screen word fields in order, and words() splits
 * the verse text the way the layout is checked against, so the two can be compared index by index.
 * check() taps the check button and returns the result dialog, and text() reads a view from that
 * dialog. alarm() finds a scheduled reminder by the notification_type extra on its intent, and
 * chooseReminders() picks a row of the reminder menu.
 */
package ellenix.dramatizedaudio.bibledramatized.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.Host;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.wordgame.CommanUtils.Utils;
import ellenix.dramatizedaudio.bibledramatized.wordgame.bean.DailyVerseBean;
import ellenix.dramatizedaudio.bibledramatized.wordgame.database.BibleDatabase;
import ellenix.dramatizedaudio.bibledramatized.wordgame.notification.DailyVerseNotificatin;
import ellenix.dramatizedaudio.bibledramatized.wordgame.notification.NotificationSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class WordGameTest {
	final Host host = new Host();
	final Application app = RuntimeEnvironment.getApplication();

	private MainActivity openGame() {
		return (MainActivity) host.start(new Intent(app, MainActivity.class));
	}

	/** The verse's fields, one per word in word order. */
	private List<EditText> fields() {
		List<EditText> fields = new ArrayList<>();
		ViewGroup words = host.current().findViewById(R.id.laybel_layout);
		// Child order in the layout is word order, so index i pairs with words()[i].
		for (int i = 0; i < words.getChildCount(); i++) fields.add((EditText) words.getChildAt(i));
		return fields;
	}

	/** The verse's words as the game splits them. */
	private String[] words() {
		// Strips the characters - + . ^ : and comma, then splits on runs of spaces. For example,
		// "Jesus wept." becomes ["Jesus", "wept"].
		return Utils.TodayVersesList.get(0).getVerse_text().trim().replaceAll("[-+.^:,]", "").split(" +");
	}

	@Test
	public void todaysVerseShowsWithBlanksAndNeverBlanksTheFirstWord() {
		// first from the reader's drawer, as a user opens the game
		host.launch();
		// Reaches the game from the reader's drawer with the menu key and the drawer entry, as a
		// user would.
		host.menuKey();
		host.tap(app.getString(R.string.memory_verse_game));
		// Opens the game five times, so the blank layout is checked over several openings.
		for (int round = 0; round < 5; round++) {
			if (round > 0) openGame();
			assertEquals(MainActivity.class, host.current().getClass());
			assertNotNull(host.find(reference(Utils.TodayVersesList.get(0))));
			String[] words = words();
			List<EditText> fields = fields();
			assertEquals(words.length, fields.size());
			// The first field is always shown filled and disabled; only enabled fields are blanks
			// and must start empty.
			assertFalse(fields.get(0).isEnabled());
			assertEquals(words[0], fields.get(0).getText().toString());
			int blanks = 0;
			for (int i = 0; i < fields.size(); i++) {
				if (fields.get(i).isEnabled()) {
					blanks++;
					assertEquals("", fields.get(i).getText().toString());
				} else {
					assertEquals(words[i], fields.get(i).getText().toString());
				}
			}
			// Between 3 and min(10, words - 1) blanks. A 20-word verse allows 3 to 10 blanks, and
			// an 8-word verse allows 3 to 7.
			assertTrue("blanks: " + blanks, blanks >= 3 && blanks <= Math.min(10, words.length - 1));
			host.back();
		}
	}

	@Test
	public void aVerseOfTwoWordsHasItsSecondBlankAndIsScored() {
		// Both stored dates are set to today, and a verse dated today is inserted; the reference
		// check below shows the game then uses that verse.
		Utils.setTodayDate(app, Utils.getCurrentDate());
		Utils.setPreviousDate(app, Utils.getCurrentDate());
		BibleDatabase verses = new BibleDatabase(app);
		verses.openDataBase().execSQL("insert into tb_verses (book_name, chapter_id, verse_id, verse_text, verse_date) values ('John', 11, '35', 'Jesus wept.', ?)", new Object[]{Utils.getCurrentDate()});
		verses.close();
		openGame();
		assertNotNull(host.find("John 11:35"));
		List<EditText> fields = fields();
		assertEquals(2, fields.size());
		assertFalse(fields.get(0).isEnabled());
		assertTrue(fields.get(1).isEnabled());
		// With its one blank left empty, the two-word verse scores try again. Typing "wept"
		// without the period matches the stripped word and scores EXCELLENT.
		Dialog dialog = check();
		assertEquals(app.getString(R.string.try_again), text(dialog, R.id.txtReslt));
		dialog.dismiss();
		fields.get(1).setText("wept");
		assertEquals("Score : EXCELLENT", text(check(), R.id.txtScore));
	}

	private static String reference(DailyVerseBean verse) {
		return verse.getBook_name() + " " + verse.getChapter_id() + ":" + verse.getVerse_id();
	}

	@Test
	public void theVerseOfTheDayStaysAllDayAndIsDatedInTheDatabase() {
		openGame();
		String today = reference(Utils.TodayVersesList.get(0));
		host.back();
		for (int i = 0; i < 3; i++) {
			openGame();
			// Each reopening keeps a single verse with the same reference, so the choice holds all
			// day.
			assertEquals(1, Utils.TodayVersesList.size());
			assertEquals(today, reference(Utils.TodayVersesList.get(0)));
			host.back();
		}
		// Reading the database for the current date gives the same verse, so the choice is stored
		// with that date.
		assertEquals(today, reference(Utils.getTodayVerses(app, Utils.getCurrentDate()).get(0)));
	}

	private Dialog check() {
		host.tap(app.getString(R.string.check_answers));
		return ShadowDialog.getLatestDialog();
	}

	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void answersAreColouredAndCountedAndTheScoreFollowsTheMisses() {
		openGame();
		String[] words = words();
		List<Integer> blanks = new ArrayList<>();
		List<EditText> fields = fields();
		for (int i = 0; i < fields.size(); i++) if (fields.get(i).isEnabled()) blanks.add(i);

		// all right, typed in other case and with spaces around
		for (int i : blanks) fields.get(i).setText(" " + words[i].toUpperCase() + " ");
		Dialog dialog = check();
		for (int i : blanks) assertEquals(app.getColor(R.color.green), fields.get(i).getCurrentTextColor());
		assertEquals(app.getString(R.string.congratulations), text(dialog, R.id.txtReslt));
		assertEquals(R.drawable.happiness, shadowOf(((ImageView) dialog.findViewById(R.id.imgResult)).getDrawable()).getCreatedFromResId());
		assertEquals("Score : EXCELLENT", text(dialog, R.id.txtScore));
		host.tap(app.getString(R.string.congratulations));
		assertFalse(dialog.isShowing());

		// one wrong and one empty: two misses
		fields.get(blanks.get(0)).setText(words[blanks.get(0)] + "x");
		fields.get(blanks.get(1)).setText("   ");
		dialog = check();
		assertEquals(app.getColor(R.color.red), fields.get(blanks.get(0)).getCurrentTextColor());
		assertEquals(app.getString(R.string.sorry), fields.get(blanks.get(1)).getHint().toString());
		assertEquals(app.getColor(R.color.red), fields.get(blanks.get(1)).getCurrentHintTextColor());
		// The third blank, still correct, stays green; this relies on every verse having at least
		// three blanks.
		assertEquals(app.getColor(R.color.green), fields.get(blanks.get(2)).getCurrentTextColor());
		assertEquals(app.getString(R.string.congratulations), text(dialog, R.id.txtReslt));
		assertEquals("Score : GOOD", text(dialog, R.id.txtScore));
		dialog.dismiss();

		// every blank missed
		for (int i : blanks) fields.get(i).setText("");
		dialog = check();
		assertEquals(app.getString(R.string.try_again), text(dialog, R.id.txtReslt));
		assertEquals(R.drawable.sad, shadowOf(((ImageView) dialog.findViewById(R.id.imgResult)).getDrawable()).getCreatedFromResId());
		assertEquals("Score : TRY AGAIN", text(dialog, R.id.txtScore));
	}

	private ShadowAlarmManager.ScheduledAlarm alarm(int type) {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// The default of -1 means an alarm without the extra never matches; the method returns
			// null if no alarm matches.
			if (intent.getIntExtra("notification_type", -1) == type) return alarm;
		}
		return null;
	}

	private void chooseReminders(int row) {
		host.tap(app.getString(R.string.verse_reminders));
		// The row indexes array_notification_type. In these tests row 0 turns reminders off, row 1
		// schedules the 8:00 reminder, and row 2 schedules both the 8:00 and 13:00 reminders.
		host.tap(app.getResources().getStringArray(R.array.array_notification_type)[row]);
	}

	@Test
	public void twoRemindersADayAreScheduledAtEightAndOne() {
		openGame();
		chooseReminders(2);
		assertEquals(app.getString(R.string.notification_2), ShadowToast.getTextOfLatestToast());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		int[][] expected = {{Utils.GAME_NOTIFICATION_8, 8}, {Utils.GAME_NOTIFICATION_1, 13}};
		for (int[] slot : expected) {
			ShadowAlarmManager.ScheduledAlarm alarm = alarm(slot[0]);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(slot[1], at.get(Calendar.HOUR_OF_DAY));
			assertEquals(0, at.get(Calendar.MINUTE));
			// Each alarm is set for today's date and repeats every INTERVAL_DAY.
			assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			assertEquals(DailyVerseNotificatin.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		assertTrue(Utils.getDailyGameNotification(app));
		assertEquals(2, Utils.getNotificationType(app));
	}

	@Test
	public void theReminderPostsOnlyWhenOnAndItsTapOpensTheGame() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		openGame();
		chooseReminders(1);
		// The alarm is kept from before switching off, so its PendingIntent can still be sent once
		// reminders are off.
		ShadowAlarmManager.ScheduledAlarm alarm = alarm(Utils.GAME_NOTIFICATION_8);
		chooseReminders(0);
		assertFalse(Utils.getDailyGameNotification(app));
		alarm.operation.send();
		// Running the main looper lets the receiver handle the alarm before notifications are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		chooseReminders(1);
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf(notifications).getNotification(Utils.GAME_NOTIFICATION_8);
		assertEquals(app.getString(R.string.daily_verse_notification_title), shadowOf(posted).getContentTitle().toString());
		host.back();

		// The notification's tap targets NotificationSplashActivity. Starting it ends on
		// MainActivity with a stack of one, so nothing stays beneath the game.
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(NotificationSplashActivity.class.getName(), tap.getComponent().getClassName());
		host.start(tap);
		assertEquals(MainActivity.class, host.current().getClass());
		assertEquals(1, host.stack.size());
	}

	@Test
	public void refusingThePermissionsSaysWhatIsLost() {
		MainActivity game = openGame();
		// Answers the game's last permission request with a denial for every permission asked.
		int request = shadowOf(game).getLastRequestedPermission().requestCode;
		String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
		int[] answers = new int[asked.length];
		Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
		game.onRequestPermissionsResult(request, asked, answers);
		assertEquals(app.getString(R.string.permission_deny_msg), ShadowToast.getTextOfLatestToast());
		host.settle();
		// After settling, no permission dialog fragment is left showing.
		assertNull(game.getSupportFragmentManager().findFragmentByTag("fragment_permission_dialog"));
	}
}
