/*
 * Tests the app's left drawer as a user would, through the Host helper: it launches the reader,
 * opens the drawer with the menu key or the toolbar icon, taps entries by their text, and follows
 * Back. Each test uses its own Host, and the class starts the Host server once before any test
 * runs. Screens are checked by their activity class, their action bar title, or the text they
 * show.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.ac.DailyBibleVerseActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.PrivacyPolicyActivity;

@RunWith(RobolectricTestRunner.class)
public class LeftDrawerTest {
	final Host host = new Host();

	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	/**
	 * The title is read from the support action bar, so this only works for AppCompat screens that
	 * have one.
	 */
	private static String title(Activity activity) {
		return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
	}

	@Test
	public void eachEntryOpensTheScreenItNames() {
		Activity reader = host.launch();
		// The drawer's entries are the children of its first child view, each a TextView whose
		// text is also what the test taps.
		ViewGroup entries = (ViewGroup) ((ViewGroup) reader.findViewById(R.id.left_drawer)).getChildAt(0);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < entries.getChildCount(); i++) texts.add(((TextView) entries.getChildAt(i)).getText().toString());
		// The drawer may list more entries than these three, and the loop below checks every one
		// of them.
		assertTrue(texts.containsAll(List.of("History", "How to read the Bible", "Privacy policy")));

		for (String text : texts) {
			// Null from find means the text is not on screen, which shows the drawer is closed
			// before the menu key opens it.
			assertNull(host.find(text));
			host.menuKey();
			Activity screen = host.tap(text);
			assertNotSame(reader, screen);
			assertEquals(text, title(screen));
			// Back leads to the reader again (the daily verse screen opens a fresh one)
			reader = host.back();
			assertEquals(IsiActivity.class, reader.getClass());
		}
	}

	@Test
	public void theToolbarIconTogglesTheDrawer() {
		host.launch();
		// The drawer_open string is looked up from the current screen and tapped, so the toggle is
		// found by that text rather than by a view id.
		host.tap(host.current().getString(R.string.drawer_open));
		assertNotNull(host.find("History"));
		host.tap(host.current().getString(R.string.drawer_open));
		assertNull(host.find("History"));
	}

	@Test
	public void privacyPolicyShowsTheBundledPage() {
		host.launch();
		host.menuKey();
		host.tap("Privacy policy");
		assertEquals(PrivacyPolicyActivity.class, host.current().getClass());
		String screen = host.describe();
		assertTrue(screen, screen.contains("What the app keeps"));
		assertFalse(screen, screen.contains("Loading..."));

		// offline too: the page is the app's own
		host.back();
		// Every network the ConnectivityManager reports is marked DISCONNECTED, so the page must
		// be loaded without any network.
		ConnectivityManager connectivity = (ConnectivityManager) host.current().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		host.menuKey();
		host.tap("Privacy policy");
		assertTrue(host.describe().contains("What the app keeps"));
	}

	@Test
	public void dailyBibleVerseDrawerScreenShowsTheBooks() {
		host.start(DailyBibleVerseActivity.createIntent());
		assertEquals("Daily Bible Verse", title(host.current()));
		assertNull(host.find("Restart"));
		// Navigate up brings up the list that names the Daily Bible Verse screen and offers
		// Restart.
		host.tap("Navigate up");
		assertNotNull(host.find("Daily Bible Verse"));
		host.tap("Restart");
		assertNull(host.find("Restart"));
		// The menu key toggles that list: the first press shows Restart again and the second hides
		// it before a book is tapped.
		host.menuKey();
		assertNotNull(host.find("Restart"));
		host.menuKey();
		host.tap("John");
		assertEquals(IsiActivity.class, host.current().getClass());
		assertEquals("John 1", title(host.current()));
	}

	@Test
	public void backLeavesTheDailyBibleVerseDrawerScreenAfterItTurns() {
		host.start(DailyBibleVerseActivity.createIntent());
		host.stack.get(0).recreate(); // the screen turns
		// The recreated activity only settles into its new state after host.settle runs.
		host.settle();
		assertNotNull(host.find("John"));
		host.back();
		assertTrue("Back leaves the screen rather than emptying it", host.stack.isEmpty());
	}
}
