/*
 * Checks the Usage screen, which lists per-category counts of the tracking records
 * DevotionDataBaseHelper stores, a detail list for each category, and deleting a category's
 * records after a confirmation dialog. One test seeds records directly; the other relies on time
 * spent in the reader being recorded as reading.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellenix.dramatizedaudio.bibledramatized.ac.DevotionDataBaseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.UserTrackingDetails;
import ellenix.dramatizedaudio.bibledramatized.model.TrackingBean;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {
	final Host host = new Host();

	/**
	 * Stores one record with a fixed date; the action is the category the Usage screen groups by.
	 */
	private static void track(DevotionDataBaseHelper db, String action, String topic, String time) {
		TrackingBean bean = new TrackingBean();
		bean.setTracking_action(action);
		bean.setTopic_name(topic);
		bean.setReading_date("Dec-17-2026");
		bean.setReading_time(time);
		db.addTrackingRecord(bean);
	}

	@Test
	public void countsPerCategoryDetailsAndDeleteAfterConfirmation() {
		DevotionDataBaseHelper db = new DevotionDataBaseHelper(RuntimeEnvironment.getApplication());
		track(db, "Daily Verses", "Psalms 23", "00:01:05");
		track(db, "Daily Verses", "John 3", "00:00:40");
		track(db, "Devotion", "Genesis 1", "00:03:00");
		host.launch();
		host.menuKey();
		host.tap("Usage");
		String screen = host.describe();
		// Categories appear in this order with their counts; Listened To Bible has none.
		assertTrue(screen, screen.contains("Daily Verses\n  Count : 2\n  Devotion\n  Count : 1\n  Listened To Bible\n  Count : 0\n  Read Bible"));

		host.tap("Daily Verses");
		assertEquals(UserTrackingDetails.class, host.current().getClass());
		assertNotNull(host.find("Daily Verses Psalms 23"));
		// The second Daily Verses record, John 3, shows its 00:00:40.
		assertNotNull(host.find("Tracking Duration : 00:00:40"));
		host.back();

		host.tap("Delete");
		host.tap("Cancel");
		assertTrue(host.describe().contains("Daily Verses\n  Count : 2"));
		host.tap("Delete");
		// The dialog's own button is also labelled Delete; confirming clears only Daily Verses, so
		// Devotion keeps its 1.
		host.tap("Delete");
		screen = host.describe();
		assertTrue(screen, screen.contains("Daily Verses\n  Count : 0\n  Devotion\n  Count : 1"));
	}

	@Test
	public void timeInTheReaderIsTrackedAsReading() throws InterruptedException {
		host.launch();
		// Sleeps over a second so that time passes in the reader before the menu leaves it; the
		// record names the chapter the reader opened at, Genesis 1.
		Thread.sleep(1100);
		host.menuKey();
		host.tap("Usage");
		host.tap("Read Bible");
		assertNotNull(host.find("Read Bible Genesis 1"));
	}
}
