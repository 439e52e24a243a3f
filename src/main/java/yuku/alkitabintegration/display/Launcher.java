/*
 * Builds intents carrying the custom view action, limited by setPackage to this app's own package,
 * with the location in IsiActivity's ari extra. The second method adds a flag asking for the verse
 * to be selected. Callers start the intents themselves.
 */
package yuku.alkitabintegration.display;

import android.content.Intent;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.IsiActivity;

/** Intents that open the reader at a Bible location. */
public class Launcher {
	public static final String ACTION_VIEW = "yuku.alkitab.action.VIEW";
	public static final String EXTRA_selectVerse = "selectVerse";

	public static Intent openAppAtBibleLocation(int ari) {
		return new Intent(ACTION_VIEW).setPackage(App.context.getPackageName()).putExtra(IsiActivity.EXTRA_ari, ari);
	}

	public static Intent openAppAtBibleLocationWithVerseSelected(int ari) {
		return openAppAtBibleLocation(ari).putExtra(EXTRA_selectVerse, true);
	}
}
