package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.ac.DownloadActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	final Host host = new Host();

	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	/** A chapter's audio as the Downloads screen saves it. */
	private static File audio(String book, int chapter, String fileset) {
		// Names a chapter's local file as book, chapter and fileset joined by underscores; for
		// example, Genesis chapter 3 gives "Genesis_3_ENGKJVO1DA.mp3".
		return new File(Utility.AUDIO_DIR_PATH, book + "_" + chapter + "_" + fileset + ".mp3");
	}

	private static void place(File file) throws Exception {
		file.getParentFile().mkdirs();
		// One byte is enough, because the screen goes by the file's name and presence.
		Files.write(file.toPath(), new byte[]{1});
	}

	/** The view of that id on the row (book or chapter) that shows the text. */
	private View onRow(String rowText, int id) {
		// Assumes the matched text view sits directly in its row, so the row's other views are
		// reached through its parent.
		return ((View) host.find(rowText).getParent()).findViewById(id);
	}

	private View downloadButton(String rowText) {
		return onRow(rowText, R.id.img_btn_download);
	}

	private List<String> queued() {
		ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
		List<String> files = new ArrayList<>();
		// Request ids run from 0 with no gaps, so the loop stops at the first id the
		// DownloadManager doesn't know.
		for (long id = 0; manager.getRequest(id) != null; id++) {
			String path = shadowOf(manager.getRequest(id)).getUri().getPath();
			// Keeps only the last path segment, which is the file name on the server.
			files.add(path.substring(path.lastIndexOf('/') + 1));
		}
		return files;
	}

	@Test
	public void eachTabListsItsBooksWithTheirDownloadedChapters() throws Exception {
		place(audio("Genesis", 3, "ENGKJVO1DA"));
		place(audio("John", 3, "ENGKJVN1DA"));
		// another mp3 in the folder is no chapter
		place(new File(Utility.AUDIO_DIR_PATH, "notes.mp3"));
		host.start(DownloadActivity.createIntent());
		assertNotNull(host.find("Genesis"));
		// Only Genesis_3 counts for Genesis, which has 50 chapters; notes.mp3 doesn't match the
		// name pattern and is ignored.
		assertEquals("Chapters read 1/50", ((TextView) onRow("Genesis", R.id.txtChapterCount)).getText().toString());
		assertNotNull(host.find("Malachi"));
		host.tap("New Testament");
		assertNotNull(host.find("Revelation"));
		assertNotNull(host.find("Chapters read 1/21"));
		// Another book with nothing downloaded still shows zero against its own chapter total.
		assertNotNull(host.find("Chapters read 0/28"));
	}

	@Test
	public void downloadingAChapterPutsItsFileInPlaceAndRaisesTheCounts() throws Exception {
		host.start(DownloadActivity.createIntent());
		host.tap("Genesis");
		host.tap("Download");

		// The request asks the server for its own name for the chapter, not the local name from
		// `audio`.
		assertEquals(List.of("A01___01_Genesis_____ENGKJVO1DA.mp3"), queued());
		File file = audio("Genesis", 1, "ENGKJVO1DA");
		// The saved chapter holds the server's bytes under the local name.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/audio/placeholder.mp3").toPath()), Files.readAllBytes(file.toPath()));
		// One file in the folder means no temporary copy was left behind.
		assertEquals(1, new File(Utility.AUDIO_DIR_PATH).list().length);
		// A chapter already on disk can't be downloaded again; the next chapter still can.
		assertFalse(downloadButton("Genesis 1 :").isEnabled());
		assertTrue(downloadButton("Genesis 2 :").isEnabled());
		host.back();
		assertNotNull(host.find("Chapters read 1/50"));
		// One of Genesis's 50 chapters is 1/50 = 2%.
		assertEquals("2%", ((TextView) onRow("Genesis", R.id.progressChapter)).getText().toString());
		// a chapter of another book counts for that book
		host.tap("Exodus");
		host.tap("Download");
		host.back();
		// The Exodus download raises only the Exodus row; Genesis stays at one chapter.
		assertEquals("Chapters read 1/50", ((TextView) onRow("Genesis", R.id.txtChapterCount)).getText().toString());
		assertEquals("Chapters read 1/40", ((TextView) onRow("Exodus", R.id.txtChapterCount)).getText().toString());
	}

	@Test
	public void downloadingABookQueuesOnlyItsMissingChapters() throws Exception {
		place(audio("Ruth", 1, "ENGKJVO1DA"));
		place(audio("Ruth", 3, "ENGKJVO1DA"));
		host.start(DownloadActivity.createIntent());
		// The two placed chapters count before anything is downloaded.
		assertNotNull(host.find("Chapters read 2/4"));
		downloadButton("Ruth").performClick();
		host.settle();

		// Only chapters 2 and 4 are requested, in chapter order; 1 and 3 are already on disk.
		assertEquals(List.of("A08___02_Ruth________ENGKJVO1DA.mp3", "A08___04_Ruth________ENGKJVO1DA.mp3"), queued());
		assertTrue(audio("Ruth", 2, "ENGKJVO1DA").isFile());
		assertTrue(audio("Ruth", 4, "ENGKJVO1DA").isFile());
		assertNotNull(host.find("Chapters read 4/4"));
		// Once every chapter is present, the book's download button is disabled.
		assertFalse(downloadButton("Ruth").isEnabled());
		host.tap("New Testament");
		downloadButton("Jude").performClick();
		// the list scrolls away and back while the book downloads
		host.find("Matthew");
		// The button must stay disabled after the row is rebound, not only on the view that was
		// tapped.
		assertFalse(downloadButton("Jude").isEnabled());
		host.settle();
		assertEquals("Chapters read 1/1", ((TextView) onRow("Jude", R.id.txtChapterCount)).getText().toString());
	}

	@Test
	public void aFailedDownloadIsNotCountedAndTheChapterCanBeTappedAgain() throws Exception {
		host.start(DownloadActivity.createIntent());
		// the server can't be reached while these download
		StubServer.stop();
		try {
			downloadButton("Ruth").performClick();
			host.settle();
			host.tap("New Testament");
			host.tap("John");
			host.tap("Download");
		} finally {
			// The server is restarted in `finally`, so later steps and tests reach it even if a
			// step here throws.
			Host.startServer();
		}
		assertFalse(audio("John", 1, "ENGKJVN1DA").exists());
		// A chapter whose download failed can be tapped again.
		assertTrue(downloadButton("John 1 :").isEnabled());
		place(audio("John", 2, "ENGKJVN1DA"));
		downloadButton("John 2 :").performClick();
		host.settle();
		// Tapping a chapter whose file already exists shows a toast instead of queuing it, and
		// leaves the button enabled.
		assertEquals("File already exist", ShadowToast.getTextOfLatestToast());
		assertTrue(downloadButton("John 2 :").isEnabled());
		host.back();
		// Neither failed John download is counted.
		assertEquals("Chapters read 0/21", ((TextView) onRow("John", R.id.txtChapterCount)).getText().toString());
		host.tap("Old Testament");
		assertEquals("Chapters read 0/4", ((TextView) onRow("Ruth", R.id.txtChapterCount)).getText().toString());
		// The failed book download leaves Ruth uncounted and its button enabled for a retry.
		assertTrue(downloadButton("Ruth").isEnabled());
	}

	@Test
	public void aBookOfOverAHundredChaptersAndANewTestamentBookGetTheirFileNames() throws Exception {
		host.start(DownloadActivity.createIntent());
		host.tap("Psalms");
		host.tap("Download");
		host.back();
		host.tap("New Testament");
		host.tap("1 Corinthians");
		host.tap("Download");
		// For Psalms the server name's chapter field takes three digits ("001" instead of "01").
		// The New Testament name starts with "B" and drops the space from "1 Corinthians".
		assertEquals(List.of("A19__001_Psalms______ENGKJVO1DA.mp3", "B07___01_1CorinthiansENGKJVN1DA.mp3"), queued());
		// The local name keeps the book's space.
		assertTrue(audio("1 Corinthians", 1, "ENGKJVN1DA").isFile());
		// with its downloads over, the screen no longer listens for downloads
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
	}

	@Test
	public void aChapterRowOpensTheReaderAtIt() {
		host.start(DownloadActivity.createIntent());
		host.tap("New Testament");
		host.tap("John");
		host.tap("John 3 :");
		assertEquals(IsiActivity.class, host.current().getClass());
		assertEquals("John 3", ((IsiActivity) host.current()).getSupportActionBar().getTitle().toString());
	}

	@Test
	public void offlineTheDownloadsSayNoInternetConnection() {
		host.start(DownloadActivity.createIntent());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network the connectivity manager reports is marked disconnected.
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		host.tap("Genesis");
		host.tap("Download");
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(downloadButton("Genesis 1 :").isEnabled());
		host.back();
		// Clears the earlier toast, so the assertion below must see a new one from the book
		// download.
		ShadowToast.reset();
		downloadButton("Exodus").performClick();
		host.settle();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(downloadButton("Exodus").isEnabled());
		// No request reaches the DownloadManager while offline, for either the chapter or the
		// book.
		assertTrue(queued().isEmpty());
	}

	@Test
	public void aDownloadWhoseCopyCannotBeSavedIsKept() throws Exception {
		host.start(DownloadActivity.createIntent());
		host.tap("Genesis");
		// the download takes the last free space, so its copy under the chapter's name cannot be written
		((HostMediaStore) ShadowContentResolver.getProvider(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)).full = true;
		host.tap("Download");

		// The downloaded file stays under its temporary name.
		File download = new File(Utility.AUDIO_DIR_PATH, "temp_Genesis_1_ENGKJVO1DA.mp3");
		assertTrue(download.isFile());
		// The temporary file still holds the server's full content.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/audio/placeholder.mp3").toPath()), Files.readAllBytes(download.toPath()));
	}
}
