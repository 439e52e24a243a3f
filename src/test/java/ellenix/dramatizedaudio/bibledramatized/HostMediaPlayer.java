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
	/** The stand-in server's placeholder MP3 (stubs/server/audio): 39 frames of 1152 samples at 44.1 kHz. */
	public static final int PLACEHOLDER_MS = 39 * 1152 * 1000 / 44100;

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
