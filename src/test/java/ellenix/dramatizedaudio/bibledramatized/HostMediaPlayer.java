package ellenix.dramatizedaudio.bibledramatized;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's MediaPlayer under Robolectric: Robolectric's, which plays each track for the duration the
 * host gives it (Host: the placeholder MP3's), and keeps the playback parameters (the speed) a player
 * is given.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
	/** The stand-in server's placeholder MP3 (stubs/server/audio): 383 frames of 576 samples at 22.05 kHz. */
	public static final int PLACEHOLDER_MS = 383 * 576 * 1000 / 22050;

	private PlaybackParams params = new PlaybackParams().allowDefaults();

	@Implementation
	protected PlaybackParams getPlaybackParams() {
		return params;
	}

	@Implementation
	protected void setPlaybackParams(PlaybackParams params) {
		this.params = params;
	}
}
