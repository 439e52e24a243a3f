package ellenix.dramatizedaudio.bibledramatized.fr;

/** Told by PermissionFragment how the user answered its permission request. */
public interface PermissionListener {
	void onPermissionDeny();

	void onPermissionGrant();
}
