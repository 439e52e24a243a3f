package ellenix.dramatizedaudio.bibledramatized;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity;

@RunWith(RobolectricTestRunner.class)
public class DevotionTest {
	final Host host = new Host();

	@Test
	public void explore() throws Exception {
		Host.startServer();
		host.start(DailyDevotionActivity.createIntent());
		host.tap("Word Devotion");
		host.tap("The Lord is my shepherd");
		System.out.println(host.describe());
		host.tap("Zoom the picture");
		for (int i = 0; i < 50; i++) { Thread.sleep(50); host.settle(); }
		System.out.println(host.describe());
		System.out.println("progress " + host.current().findViewById(R.id.progressView).getVisibility());
		host.back();
		host.back();
		host.tap("Offline copy");
		System.out.println(host.describe());
		host.tap("OK");
		System.out.println(host.describe());
		host.tap("Offline Word Devotion");
		System.out.println(host.describe());
		host.tap("Offline copy");
		host.tap("OK");
		System.out.println(host.describe());
	}
}
