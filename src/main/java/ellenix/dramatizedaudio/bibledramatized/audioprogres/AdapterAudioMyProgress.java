/*
 * Supplies the pages of the audio progress pager: position 0 shows total progress, 1 the Old
 * Testament and 2 the New Testament fragment. Titles and page count both come from the tabTitles
 * array passed in.
 */
package ellenix.dramatizedaudio.bibledramatized.audioprogres;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ellenix.dramatizedaudio.bibledramatized.audioprogres.frgmt.FragmentAudioNewTestaments;
import ellenix.dramatizedaudio.bibledramatized.audioprogres.frgmt.FragmentAudioOldTestaments;
import ellenix.dramatizedaudio.bibledramatized.audioprogres.frgmt.FragmentAudioTotalProgress;

public class AdapterAudioMyProgress extends FragmentStatePagerAdapter {
	private String[] tabTitles;

	public AdapterAudioMyProgress(FragmentManager fm,String[] tabTitles) {
		super(fm);
		this.tabTitles = tabTitles;
		
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new FragmentAudioTotalProgress();
		case 1:
			return new FragmentAudioOldTestaments();
		case 2:
			return new FragmentAudioNewTestaments();
		}
		// Only positions 0 to 2 map to a fragment, while the page count follows the length of
		// tabTitles.
		return null;
	}

	@Override
	public int getCount() {
		return tabTitles.length;
	}

}
