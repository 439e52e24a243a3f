/*
 * Drives the reading-plan screen through Host in Robolectric: the plan list, downloading a plan
 * into the database, and the daily reminder's alarm and notification. Each test opens the activity
 * with open(), taps visible text, then checks the shadow alarm and notification managers and the
 * reminder values that Utility returns. assertAlarmAt reads the next scheduled alarm and checks
 * its receiver, its request code and its time. Tests that need exact alarms first allow them with
 * setCanScheduleExactAlarms(true). The test that leaves them disallowed goes through the
 * permission prompt instead.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.Host;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.reminder.ac.DailyReadingPlanNotificatin;

@RunWith(RobolectricTestRunner.class)
public class ReadingPlanTest {
	final Host host = new Host();
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow lists scheduled alarms, so tests can inspect them without waiting for them to
	 * fire.
	 */
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void open() {
		host.start(new Intent(app, ReadingPlanActivity.class));
	}

	@Test
	public void theShippedPlansAreListedNoneStored() {
		open();
		// The list holds the five shipped plans, and none shows as stored on a fresh install.
		assertEquals(5, ((ListView) host.current().findViewById(R.id.listReadingPlan)).getCount());
		assertNotNull(host.find("The Gospels"));
		assertNotNull(host.find("365\ndays"));
		assertNull(host.find("Downloaded"));
	}

	@Test
	public void downloadNowStoresThePlanOnceAndMarksItDownloaded() {
		open();
		host.tap("Download now");
		assertEquals(List.of("gospels_30"), S.getDb().listReadingPlanNames());
		// Tapping the row again after download must not store a second copy, so the name list
		// keeps one entry.
		host.tap("Downloaded");
		assertEquals(List.of("gospels_30"), S.getDb().listReadingPlanNames());
		host.back();
		// Reopening the screen shows that the "Downloaded" label comes from what was stored, not
		// from the earlier view.
		open();
		assertNotNull(host.find("Downloaded"));
	}

	@Test
	public void turningTheReminderOnSchedulesItAndANewTimeReplacesIt() {
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		open();
		host.tap("Daily reminder");
		assertTrue(Utility.getDailyPlanNotification(app));
		assertAlarmAt(9, 0);

		// The label shows the default time of 09:00, and tapping it opens a TimePickerDialog.
		host.tap("at 09:00");
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work started by the click finish before the label and alarms are read.
		host.settle();
		assertNotNull(host.find("at 07:30"));
		assertEquals(7, Utility.getReadingPlanNotificationHourValue(app));
		// Exactly one alarm remains, so the 07:30 alarm replaced the 09:00 one rather than being
		// added beside it.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertAlarmAt(7, 30);
	}

	private void assertAlarmAt(int hour, int minute) {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(DailyReadingPlanNotificatin.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(222, shadowOf(alarm.operation).getRequestCode());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		// The trigger must lie in (0, 24h] from now. At 10:00 a 09:00 alarm falls tomorrow, 23h
		// ahead; at 08:00 it falls today, 1h ahead.
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= 24 * 60 * 60 * 1000L);
	}

	@Test
	public void withoutExactAlarmPermissionTheUserIsAskedAndTheSwitchStaysOffUntilItIsSwitchedOnAgain() {
		open();
		host.tap("Daily reminder");
		// After OK on the permission prompt the same screen stays on top, the switch is off and
		// the stored flag is false.
		host.tap("OK");
		assertSame(ReadingPlanActivity.class, host.current().getClass());
		assertFalse(((SwitchCompat) host.current().findViewById(R.id.switchReadingPlanReminder)).isChecked());
		assertFalse(Utility.getDailyPlanNotification(app));
		// Picking a time while the reminder is off must schedule nothing.
		host.tap("at 09:00");
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// Switching on a second time schedules the 09:00 alarm, and firing it posts notification
		// 30.
		host.tap("Daily reminder");
		assertAlarmAt(9, 0);
		host.fireAlarm();
		assertEquals("Reading plan", shadowOf(shadowOf(notifications).getNotification(30)).getContentTitle().toString());
	}

	@Test
	public void theReminderPostsItsNotificationWhoseTapOpensThisScreenAndComesBackTomorrow() throws Exception {
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		open();
		host.tap("Daily reminder");
		// Leaves the screen before firing, so the later tap on the notification has to bring the
		// screen back.
		host.back();
		host.fireAlarm();
		Notification notification = shadowOf(notifications).getNotification(30);
		assertEquals("Reading plan", shadowOf(notification).getContentTitle().toString());
		// After firing, the next alarm is again at 09:00 within a day, so the reminder repeats
		// tomorrow.
		assertAlarmAt(9, 0);
		host.tapNotification();
		assertSame(ReadingPlanActivity.class, host.current().getClass());
	}

	@Test
	public void withTheReminderTurnedOffTheAlarmPostsNothing() {
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		open();
		host.tap("Daily reminder");
		// The second tap turns the reminder off. The alarm then posts nothing, and no alarm is
		// left scheduled.
		host.tap("Daily reminder");
		host.fireAlarm();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
