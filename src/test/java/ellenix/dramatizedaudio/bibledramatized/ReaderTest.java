/*
 * Drives the Bible reader, IsiActivity, through Host: opening at an Ari (book, chapter and verse
 * packed into one int), reopening at the last place read, stepping chapter by chapter across
 * books, the Go to picker, and intents built by the Alkitab integration Launcher. The action bar
 * title, "Book chapter", is how each test tells where the reader stands.
 */
package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yuku.alkitab.util.Ari;
import yuku.alkitabintegration.display.Launcher;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	final Host host = new Host();

	private String title() {
		return ((IsiActivity) host.current()).getSupportActionBar().getTitle().toString();
	}

	@Test
	public void opensAtTheAriItIsGiven() {
		host.start(IsiActivity.createIntent(Ari.encode(18, 23, 1)));
		assertEquals("Psalms 23", title());
		// A verse line is its number, two spaces, then its text.
		assertNotNull(host.find("1  The LORD is my shepherd; I shall not want."));
	}

	@Test
	public void withNoExtraOpensTheLastPlaceRead() {
		host.start(IsiActivity.createIntent(Ari.encode(42, 3, 16)));
		// Leaving and relaunching with no Ari extra must restore John 3, the place stored on the
		// first visit.
		host.back();
		host.launch();
		assertEquals("John 3", title());
	}

	@Test
	public void nextAndPreviousCrossBooksAndStopAtTheEnds() {
		host.start(IsiActivity.createIntent(Ari.encode(0, 1, 1)));
		// Previous at Genesis 1, the first chapter, stays put.
		host.tap("Previous chapter");
		assertEquals("Genesis 1", title());
		host.tap("Next chapter");
		assertEquals("Genesis 2", title());
		host.start(IsiActivity.createIntent(Ari.encode(0, 50, 1)));
		// Next from Genesis 50 crosses into Exodus 1, whose text is replaced by the
		// chapter_not_in_sample message.
		host.tap("Next chapter");
		assertEquals("Exodus 1", title());
		assertNotNull(host.find(host.current().getString(R.string.chapter_not_in_sample)));
		host.start(IsiActivity.createIntent(Ari.encode(65, 22, 1)));
		// Book 65, chapter 22 is the last chapter, so Next stays there.
		host.tap("Next chapter");
		assertEquals("Revelation 22", title());
	}

	@Test
	public void goToReachesTheChosenChapter() {
		host.launch();
		host.tap("Go to");
		host.tap("John");
		host.tap("3");
		// Choosing a chapter in Go to returns to the reader instead of leaving the picker on top.
		assertEquals(IsiActivity.class, host.current().getClass());
		assertEquals("John 3", title());
		assertNotNull(host.find("16  For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life."));
	}

	@Test
	public void launcherIntentsOpenTheReader() {
		host.start(Launcher.openAppAtBibleLocationWithVerseSelected(Ari.encode(0, 1, 3)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertEquals("Genesis 1", title());
	}

	@Test
	public void ariKeepsBookChapterAndVerse() {
		int ari = Ari.encode(65, 22, 21);
		assertEquals(65, Ari.toBook(ari));
		assertEquals(22, Ari.toChapter(ari));
		assertEquals(21, Ari.toVerse(ari));
	}
}
