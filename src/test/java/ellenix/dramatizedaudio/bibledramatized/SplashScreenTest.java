package ellenix.dramatizedaudio.bibledramatized;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Test
	public void launcherHandsOverToTheReader() {
		Host host = new Host();
		host.launch();
		// the splash ad gets no fill, so the splash opens the reader and finishes
		assertEquals(IsiActivity.class, host.current().getClass());
		assertEquals(1, host.stack.size());
	}
}
