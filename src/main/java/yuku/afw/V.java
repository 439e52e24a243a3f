/*
 * Casts the found view to whatever type the caller assigns it to; a mismatch throws
 * ClassCastException at the call site.
 */
package yuku.afw;

import android.app.Activity;
import android.view.View;

/** Typed view look-up. */
public class V {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		return (T) view.findViewById(id);
	}
}
