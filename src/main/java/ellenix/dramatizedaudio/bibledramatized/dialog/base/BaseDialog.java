/*
 * Empty DialogFragment subclass that holds only a log tag constant.
 */
package ellenix.dramatizedaudio.bibledramatized.dialog.base;

import androidx.fragment.app.DialogFragment;

public class BaseDialog extends DialogFragment {
	public static final String TAG = "BaseDialog";
}
