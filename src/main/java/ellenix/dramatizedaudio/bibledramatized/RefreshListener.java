package ellenix.dramatizedaudio.bibledramatized;

/** Told when a saved offline devotion was deleted, so that the list showing them reloads. */
public interface RefreshListener {
	void refreshOfflineDevotion();
}
