package ellenix.dramatizedaudio.bibledramatized.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.HistoryActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.HowToReadTheBibleActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.PrivacyPolicyActivity;

/**
 * The left drawer of a DrawerLayout (its layout_gravity is start): one entry per screen that the
 * drawer opens. A tapped entry closes the drawer and starts its screen.
 */
public class LeftDrawer extends ScrollView {
	final LinearLayout entries;
	DrawerLayout drawerLayout;

	public LeftDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		entries = new LinearLayout(context);
		entries.setOrientation(LinearLayout.VERTICAL);
		addView(entries);

		// The entries, in the order the drawer lists them; each shows its screen's title.
		// Daily Bible verse
		entry(R.string.menuDailyBibleVerse, ellenix.dramatizedaudio.bibledramatized.ac.DailyBibleVerseActivityWithBackButton.createIntent());
		// Daily devotion
		entry(R.string.menu_daily_devotion, ellenix.dramatizedaudio.bibledramatized.ac.DailyDevotionActivity.createIntent());
		// Downloads
		entry(R.string.menuDownloads, ellenix.dramatizedaudio.bibledramatized.ac.DownloadActivity.createIntent());
		// My progress
		entry(R.string.menuMyProgress, ellenix.dramatizedaudio.bibledramatized.ac.ProgressSelectionACtivity.createIntent());
		// Usage
		entry(R.string.menuUsage, new Intent(context, ellenix.dramatizedaudio.bibledramatized.ac.UserTrackByDateActivity.class));
		// History
		entry(R.string.menuHistory, HistoryActivity.createIntent());
		// Easton dictionary
		entry(R.string.easton_dic, ellenix.dramatizedaudio.bibledramatized.ac.DictionaryActivity.createIntent());
		// Concordance
		entry(R.string.concordance, ellenix.dramatizedaudio.bibledramatized.ac.ConcordanceActivity.createIntent());
		// Reading plans
		entry(R.string.reading_plans, new Intent(context, ellenix.dramatizedaudio.bibledramatized.ac.ReadingPlanActivity.class));
		// Memory verse game
		entry(R.string.memory_verse_game, new Intent(context, ellenix.dramatizedaudio.bibledramatized.wordgame.MainActivity.class));
		// How to read the Bible
		entry(R.string.menuHowToReadTheBible, HowToReadTheBibleActivity.createIntent());
		// Privacy policy
		entry(R.string.privacy, new Intent(context, PrivacyPolicyActivity.class));
	}

	/** Adds an entry showing the text that starts the intent's screen. */
	protected TextView entry(int textResId, Intent intent) {
		TextView entry = new TextView(getContext());
		entry.setText(textResId);
		entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		entry.setTextColor(Color.BLACK);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		entry.setPadding(pad, pad, pad, pad);
		entry.setGravity(Gravity.CENTER_VERTICAL);
		entry.setOnClickListener(v -> {
			closeDrawer();
			getContext().startActivity(intent);
		});
		entries.addView(entry);
		return entry;
	}

	DrawerLayout drawerLayout() {
		return drawerLayout != null ? drawerLayout : (DrawerLayout) getParent();
	}

	public void toggleDrawer() {
		if (drawerLayout().isDrawerOpen(this)) {
			closeDrawer();
		} else {
			drawerLayout().openDrawer(this);
		}
	}

	public void closeDrawer() {
		drawerLayout().closeDrawer(this);
	}

	/** The drawer of the daily Bible verse screen: a handle naming the screen and a restart button above the entries. */
	public static class DailyBibleVerse extends LeftDrawer {
		public interface Listener {
			void bRestart_click();
		}

		final Handle handle;
		Listener listener;

		public DailyBibleVerse(Context context, AttributeSet attrs) {
			super(context, attrs);
			handle = new Handle(context);
			entries.addView(handle, 0);
			Button bRestart = new Button(context);
			bRestart.setText(R.string.drawer_restart);
			bRestart.setOnClickListener(v -> {
				if (listener != null) listener.bRestart_click();
			});
			entries.addView(bRestart, 1);
		}

		public <T extends Listener> void configure(T listener, DrawerLayout drawerLayout) {
			this.listener = listener;
			this.drawerLayout = drawerLayout;
		}

		public Handle getHandle() {
			return handle;
		}
	}

	/** The top of a drawer: shows which screen it belongs to. */
	public static class Handle extends TextView {
		public Handle(Context context) {
			super(context);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			setTextColor(Color.BLACK);
			int pad = (int) (16 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
		}

		public void setDescription(CharSequence description) {
			setText(description);
		}
	}
}
