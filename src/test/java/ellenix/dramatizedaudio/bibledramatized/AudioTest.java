/*
 * Robolectric tests of audio playback, driven through the app's own screens by a Host helper. A
 * local server started once for the class gives the address that prefixes every expected track URL
 * and that Constant.DBT_4_BASE_URL points at. ShadowMediaPlayer reports each player the app makes.
 * Each test plays a chapter, moves time on the main looper, then checks the player's source and
 * state, the service, notification 1111, toasts, and stored progress, history and tracking.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import ellenix.dramatizedaudio.bibledramatized.ac.DevotionDataBaseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.audio.SongService;
import ellenix.dramatizedaudio.bibledramatized.audio.UtilFunctions;
import ellenix.dramatizedaudio.bibledramatized.dbt4.Constant;
import ellenix.dramatizedaudio.bibledramatized.storage.Prefkey;
import yuku.afw.storage.Preferences;
import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/**
	 * A new instance per test gives each test its own Host, while server is static and shared by
	 * all of them.
	 */
	final Host host = new Host();
	static String server;
	/** The media player the app created last. */
	ShadowMediaPlayer player;

	{
		// Set in an instance initializer so the listener is in place before any test body causes a
		// player to be created.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
	}

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class; its URL prefixes the expected data sources below.
		server = Host.startServer();
	}

	private String title() {
		// Casts to IsiActivity, so the current screen must be the reader when this is called.
		return ((IsiActivity) host.current()).getSupportActionBar().getTitle().toString();
	}

	/** The chapter the player bar shows playing. */
	private String playing() {
		return ((TextView) host.current().findViewById(R.id.tAudioPlaying)).getText().toString();
	}

	private static boolean serviceRunning() {
		return UtilFunctions.isServiceRunning(SongService.class.getName(), RuntimeEnvironment.getApplication());
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Plays the chapter from the reader opened at it. */
	private void play(int book, int chapter) {
		// Book ids are 0-based, so 42 is John and 0 is Genesis; for example, (42, 3) encodes to
		// 42<<16 | 3<<8 | 1 = 2753281.
		host.start(IsiActivity.createIntent(Ari.encode(book, chapter, 1)));
		host.tap("Play");
	}

	@Test
	public void playFromTheReaderStartsTheServiceAndTheChaptersAudio() {
		play(42, 3);
		assertTrue(serviceRunning());
		// John's track comes from a different collection path segment than the Genesis and Exodus
		// tracks in the other tests.
		assertEquals(DataSource.toDataSource(server + "mp3audiobibles2/ENGKJVN2DA/JHN_3.mp3"), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertNotNull(host.find("Pause"));
		assertNotNull(host.find("John 3"));
		// 1111 is the id under which the service posts its playback notification.
		assertNotNull(shadowOf(notifications()).getNotification(1111));
	}

	@Test
	public void aDownloadedChapterPlaysFromItsFileAndSoDoesTheNext() {
		// Opens the app, goes through the drawer's Downloads entry and downloads, then returns and
		// plays; the expected source is then a path under Utility.AUDIO_DIR_PATH rather than the
		// server URL.
		host.launch();
		host.menuKey();
		host.tap("Downloads");
		host.tap("Download");
		host.back();
		host.tap("Play");
		assertEquals(DataSource.toDataSource(Utility.AUDIO_DIR_PATH + "/Genesis_1_ENGKJVO1DA.mp3"), player.getDataSource());
		// Idling for HostMediaPlayer.PLACEHOLDER_MS runs the track to its end, and settle lets the
		// move to the next chapter finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HostMediaPlayer.PLACEHOLDER_MS));
		host.settle();
		assertEquals("Genesis 2", title());
		// Genesis 2 is also expected from a file path, not the server.
		assertEquals(DataSource.toDataSource(Utility.AUDIO_DIR_PATH + "/Genesis_2_ENGKJVO1DA.mp3"), player.getDataSource());
	}

	@Test
	public void pauseAndPlayToggleThePlayer() {
		play(0, 1);
		host.tap("Pause");
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		// With Pause gone, the button shows Play again.
		assertNull(host.find("Pause"));
		host.tap("Play");
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertNotNull(host.find("Pause"));
	}

	@Test
	public void aSpeedChosenLeavesTheSleepTimerReadable() {
		host.start(IsiActivity.createIntent(Ari.encode(0, 1, 1)));
		// Tapping the 1.0x speed button moves the speed to 1.25; the timer must still read 0, and
		// setting the timer afterwards must leave the speed at 1.25, so the two values do not
		// overwrite each other.
		host.tap("1.0x");
		assertEquals(0, Utility.getTimerValue(host.current()));
		Utility.setTimerValue(host.current(), 30);
		assertEquals(1.25f, Utility.getSpeedValue(host.current()), 0f);
	}

	@Test
	public void theEndOfATrackMarksItListenedAndGoesOnToTheNextChapter() {
		// Genesis 50 is Genesis's last chapter, so the track's end has to cross into Exodus 1,
		// book id 1.
		play(0, 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HostMediaPlayer.PLACEHOLDER_MS));
		host.settle();

		// Progress for book 0 records the completed chapter as the string "50".
		assertEquals("50", new MyProgressDB(host.current()).getBookInfo(0).get(0).book_chapter_complete_audio);
		SharedPreferences history = host.current().getSharedPreferences("History", Context.MODE_PRIVATE);
		// One history entry is written: its text ends with the new chapter's name, and its ari is
		// Exodus 1:1, 1<<16 | 1<<8 | 1 = 65793.
		assertEquals(1, history.getInt("history_count", 0));
		assertTrue(history.getString("history_1", ""), history.getString("history_1", "").endsWith(" Exodus 1"));
		assertEquals(Ari.encode(1, 1, 1), history.getInt("history_ari_1", 0));
		assertEquals("Exodus 1", title());
		assertEquals(DataSource.toDataSource(server + "mp3audiobibles2/ENGKJVO2DA/EXO_1.mp3"), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	@Test
	public void theNotificationsPauseButtonPauses() {
		play(0, 1);
		Notification notification = shadowOf(notifications()).getNotification(1111);
		// Inflates the notification's RemoteViews into a new FrameLayout so that btnPause can be
		// clicked as it would be from the shade.
		notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()))
				.findViewById(R.id.btnPause).performClick();
		host.settle();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertNotNull(host.find("Play"));
	}

	@Test
	public void stopEndsTheServiceAndKeepsTheListeningTime() {
		play(0, 1);
		// Two seconds of playback give listening time to record; stopping must then log one
		// listening entry and no reading entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		host.tap("Stop");
		assertFalse(serviceRunning());
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertNull(shadowOf(notifications()).getNotification(1111));
		assertNotNull(host.find("Play"));
		DevotionDataBaseHelper tracking = new DevotionDataBaseHelper(host.current());
		tracking.openDataBase();
		assertEquals(1, tracking.getCountOfUsageDetail(Utility.TRACKING_LISTEN));
		assertEquals(0, tracking.getCountOfUsageDetail(Utility.TRACKING_READING));
	}

	@Test
	public void theNextChapterShowsItsOwnLength() {
		// Genesis 2's track lasts twice as long as Genesis 1's
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				source.equals(DataSource.toDataSource(server + "mp3audiobibles2/ENGKJVO2DA/GEN_2.mp3")) ? 2 * HostMediaPlayer.PLACEHOLDER_MS : HostMediaPlayer.PLACEHOLDER_MS, 0));
		// The first passTime runs Genesis 1 to its end; the extra second lets Genesis 2 load and
		// the time label refresh.
		play(0, 1);
		host.passTime(Duration.ofMillis(HostMediaPlayer.PLACEHOLDER_MS));
		host.passTime(Duration.ofSeconds(1));
		assertEquals("Genesis 2", title());
		String time = ((TextView) host.current().findViewById(R.id.tAudioTime)).getText().toString();
		// The label must end with Genesis 2's own duration, twice PLACEHOLDER_MS, not the length
		// of the track before it.
		assertTrue(time, time.endsWith(" / " + UtilFunctions.getDuration(2 * HostMediaPlayer.PLACEHOLDER_MS)));
	}

	@Test
	public void duckingEndsWhenTheFocusComesBack() {
		play(0, 1);
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// A duckable loss lowers the player to 0.1 volume; regaining focus must put both channels
		// back to 1.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(0.1f, player.getLeftVolume(), 0);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1f, player.getLeftVolume(), 0);
		assertEquals(1f, player.getRightVolume(), 0);
	}

	@Test
	public void aTrackThatCannotBeLoadedAfterThreeFailedAttemptsStopsThePlayer() {
		// three earlier downloads failed, and now the chapter's file cannot be read
		Preferences.setInt(Prefkey.attempts, 3);
		// Setting this source now throws IOException; with attempts already at 3, the player gives
		// up, shows the connectivity toast, goes back to Play and clears the playing label.
		ShadowMediaPlayer.addException(DataSource.toDataSource(server + "mp3audiobibles2/ENGKJVO2DA/GEN_1.mp3"), new IOException("cannot read"));
		play(0, 1);
		assertEquals("Please check your internet connection and try again!", ShadowToast.getTextOfLatestToast());
		assertNotNull(host.find("Play"));
		assertEquals("", playing());
	}

	@Test
	public void whenTheNextChaptersPathCannotBeHadThePlayerStopsAndSaysSo() {
		play(0, 1);
		// the audio API answers no more
		Constant.DBT_4_BASE_URL = server + "gone/";
		// try/finally restores the static base URL, since the change would otherwise carry into
		// later tests in the same JVM.
		try {
			host.passTime(Duration.ofMillis(HostMediaPlayer.PLACEHOLDER_MS));
		} finally {
			Constant.DBT_4_BASE_URL = server;
		}
		// When the lookup of the next chapter's path fails at the end of Genesis 1, the service
		// must stop and the toast must say so.
		assertFalse(serviceRunning());
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertNotNull(host.find("Play"));
		assertEquals("", playing());
	}

	@Test
	public void aServiceRestartedAfterAKillPlaysOnTheChapterItWasPlaying() {
		play(0, 1);
		// Genesis 1 plays to its end first, so the service is on Genesis 2 when it is killed.
		host.passTime(Duration.ofMillis(HostMediaPlayer.PLACEHOLDER_MS));
		assertEquals(DataSource.toDataSource(server + "mp3audiobibles2/ENGKJVO2DA/GEN_2.mp3"), player.getDataSource());
		// the system kills the app mid-chapter and starts the sticky service again, with no intent
		Robolectric.buildService(SongService.class).create().get().onStartCommand(null, 0, 1);
		host.settle();
		assertEquals(DataSource.toDataSource(server + "mp3audiobibles2/ENGKJVO2DA/GEN_2.mp3"), player.getDataSource());
	}
}
