/*
 * Supplies the progress screen's three tabs and builds a new fragment for each position: total
 * progress at 0, Old Testament at 1 and New Testament at 2. The titles come from
 * MyProgressActivity's static strings in the same order.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressActivity;
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentNewTestaments;
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentOldTestaments;
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentTotalProgress;

public class AdapterPagerMyProgress extends FragmentStatePagerAdapter {

    /**
     * Used as the page count without a check; only positions 0 to 2 have both a title and a
     * fragment.
     */
    int tabCount;
    private String tabTitles[] = new String[]{MyProgressActivity.strTab1, MyProgressActivity.strTab2, MyProgressActivity.strTab3};


    public AdapterPagerMyProgress(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentTotalProgress();
            case 1:
                return new FragmentOldTestaments();
            case 2:
                return new FragmentNewTestaments();
        }
        // Any other position yields null.
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
