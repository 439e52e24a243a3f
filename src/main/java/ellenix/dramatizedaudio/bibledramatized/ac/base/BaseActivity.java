package ellenix.dramatizedaudio.bibledramatized.ac.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
	protected static final String TAG = BaseActivity.class.getSimpleName();

	/** The toolbar's back arrow: leaves this screen. */
	protected void navigateUp() {
		finish();
	}
}
