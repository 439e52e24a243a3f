package ellenix.dramatizedaudio.bibledramatized.fr;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for the given permissions as soon as it is shown; the system's permission dialog is what
 * the user sees. Then tells the listener whether all were granted, and closes.
 */
public class PermissionFragment extends DialogFragment {
	private static final int REQUEST_PERMISSIONS = 1;
	private PermissionListener listener;
	private String[] permissions;

	/** Used when Android re-creates the fragment: that copy has no one to tell, so it closes. */
	public PermissionFragment() {
	}

	public PermissionFragment(PermissionListener listener, String[] permissions) {
		this.listener = listener;
		this.permissions = permissions;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowsDialog(false);
		if (listener == null) dismissAllowingStateLoss();
		else requestPermissions(permissions, REQUEST_PERMISSIONS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode != REQUEST_PERMISSIONS || listener == null) return;
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
		if (granted) listener.onPermissionGrant();
		else listener.onPermissionDeny();
		dismissAllowingStateLoss();
	}
}
