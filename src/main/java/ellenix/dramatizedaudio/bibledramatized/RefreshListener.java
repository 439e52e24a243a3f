package ellenix.dramatizedaudio.bibledramatized;

/** Told when a list of saved devotions changed and must be read again. */
public interface RefreshListener {
	void refreshOfflineDevotion();
}
