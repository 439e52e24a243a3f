package ellenix.dramatizedaudio.bibledramatized;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start: taps the app's icon under Robolectric and prints what the screen shows,
 * then does each step of -Dstart.steps ("tap:TEXT", "type:TEXT" into the first empty field, "back", "menu", "alarm" for the next alarm's time, "notification" to tap the latest
 * notification, "wait:SECONDS" for time to pass (a track to play on), separated by ";") and
 * prints the screen again after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		System.out.println("== stand-in server at " + Host.startServer());
		Host host = new Host();
		host.launch();
		System.out.println("== started\n" + host.describe());
		String steps = System.getProperty("start.steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty() || step.startsWith("${")) continue;
			if (step.equals("back")) host.back();
			else if (step.equals("menu")) host.menuKey();
			else if (step.equals("alarm")) host.fireAlarm();
			else if (step.equals("notification")) host.tapNotification();
			else if (step.startsWith("tap:")) host.tap(step.substring(4));
			else if (step.startsWith("type:")) host.type(step.substring(5));
			else if (step.startsWith("wait:")) {
				// the user waits: the wall clock (time-on-screen timers) and the app's scheduled work move on
				long seconds = Long.parseLong(step.substring(5));
				Thread.sleep(seconds * 1000);
				host.passTime(Duration.ofSeconds(seconds));
			}
			else throw new IllegalArgumentException("unknown step: " + step);
			System.out.println("== " + step + "\n" + host.describe());
		}
	}
}
