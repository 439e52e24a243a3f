package ellenix.dramatizedaudio.bibledramatized.fr.base;

import androidx.fragment.app.Fragment;

public abstract class BaseGotoFragment extends Fragment {
	public interface GotoFinishListener {
		/** @param verse_1 0 when no verse was chosen */
		void onGotoFinished(int gotoKind, int bookId, int chapter_1, int verse_1);
	}
}
