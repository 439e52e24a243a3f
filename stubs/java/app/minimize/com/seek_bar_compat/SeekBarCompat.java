/*
 * Stand-in for SeekBarCompat (app.minimize.com.seek_bar_compat), which no registry here serves:
 * the app uses it as a plain SeekBar (setProgress, setOnSeekBarChangeListener), so it is one.
 */
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {
	public SeekBarCompat(Context context) {
		super(context);
	}

	public SeekBarCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
