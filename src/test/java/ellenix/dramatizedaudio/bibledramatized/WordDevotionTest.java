/*
 * Tests the Word Devotion tabs of the daily devotion screen against a local feed server started by
 * Host.startServer. Rows come from the server's feed; an item opens a pager of detail pages at its
 * own position, with a picture that can be zoomed. A row can be saved to the offline tab and
 * deleted from it again. With the server stopped, the tab shows a toast and no rows.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.ImageZoomActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.WordDevotionDetail;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WordDevotionTest {
	/**
	 * Headings of the feed's items in the order the server lists them; an item's index is also its
	 * pager page.
	 */
	static final String[] FEED = {"Let there be light", "The Lord is my shepherd", "The Word was made flesh"};
	final Host host = new Host();
	/**
	 * The server's base URL, used to check the picture's full address.
	 */
	String base;

	@Before
	public void setUp() throws Exception {
		// The server starts before the screen, so the tab's fetch can reach it.
		base = Host.startServer();
		host.start(DailyDevotionActivity.createIntent());
	}

	@Test
	public void theTabListsTheFeedAndAnItemOpensAtItsPlaceWithItsPicture() throws InterruptedException {
		host.tap("Word Devotion");
		for (String heading : FEED) assertNotNull(heading, host.find(heading));

		host.tap(FEED[1]);
		assertTrue(host.current() instanceof WordDevotionDetail);
		ViewPager pager = host.current().findViewById(R.id.newsSlider);
		// Tapping the second row opens the pager at page 1, the item's position in the feed.
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(host.find(FEED[1]));
		assertNull("the pages beside it are off the screen", host.find(FEED[0]));
		// the feed's message follows every description
		assertTrue(host.describe().contains("A shepherd leads, feeds and guards. Rest today in the care of the One who knows your name.\n  \n  Read the whole chapter in the Bible reader."));

		host.tap("Zoom the picture");
		assertTrue(host.current() instanceof ImageZoomActivity);
		// The picture's address is the server base plus the path the feed gives.
		assertEquals(base + "dailydevotion/upload/shepherd.png", host.current().getIntent().getStringExtra("image_url"));
		View progress = host.current().findViewById(R.id.progressView);
		// Polls up to 200 times at 25 ms, about 5 s, running main-looper tasks each round so
		// Picasso's callbacks can hide the spinner.
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(25); // Picasso fetches on its own threads
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
		assertNotNull(((android.widget.ImageView) host.current().findViewById(R.id.imgZoom)).getDrawable());
	}

	@Test
	public void aSavedItemIsInTheOfflineTabUntilDeleted() {
		host.tap("Offline Word Devotion");
		// Nothing has been saved yet, so the offline tab shows the not-found message.
		assertNotNull(host.find(host.current().getString(R.string.word_devotion_not_found)));

		host.tap("Word Devotion");
		host.tap("Offline copy"); // the first row's
		// Confirming the save shows a toast naming the item.
		host.tap("OK");
		assertEquals(FEED[0] + " has been downloaded.", ShadowToast.getTextOfLatestToast());

		host.tap("Offline Word Devotion");
		assertNotNull(host.find(FEED[0]));
		assertNull(host.find(FEED[1]));
		host.tap(FEED[0]);
		assertTrue("a saved one opens too", host.current() instanceof WordDevotionDetail);
		host.back();

		// In the offline tab the same control deletes, after a confirmation that names the item.
		host.tap("Offline copy");
		assertNotNull(host.find("Are you sure you want to delete " + FEED[0] + "?"));
		host.tap("OK");
		// Once the only saved item is deleted, the empty message returns.
		assertNull(host.find(FEED[0]));
		assertNotNull(host.find(host.current().getString(R.string.word_devotion_not_found)));
	}

	@Test
	public void withTheFeedDownTheTabSaysThereIsNoInternet() {
		// Stopped before the tab loads, so the tab's fetch fails.
		StubServer.stop();
		host.tap("Word Devotion");
		assertEquals("No Internet Connection!!", ShadowToast.getTextOfLatestToast());
		assertNull(host.find(FEED[0]));
	}
}
