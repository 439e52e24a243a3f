/* Stand-in for the TastyToast library (com.sdsmdg.tastytoast), which no registry serves: shows the message as a plain toast; the type's styling is not drawn. */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;

	/** Shows the message for the given length and returns the toast. */
	public static Toast makeText(Context context, String message, int length, int type) {
		Toast toast = Toast.makeText(context, message, length);
		toast.show();
		return toast;
	}
}
