/*
 * Supplies the download screen's two tabs: position 0 builds a new Old Testament download
 * fragment, position 1 builds a New Testament one, and both are titled from DownloadActivity's
 * static tab strings.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ellenix.dramatizedaudio.bibledramatized.ac.DownloadActivity;
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentNewTestamentsDownload;
import ellenix.dramatizedaudio.bibledramatized.fr.FragmentOldTestamentsDownload;

public class AdapterPagerDownloads extends FragmentStatePagerAdapter {

    /**
     * Taken from the caller without a check; titles and fragments exist only for positions 0 and
     * 1, so a count above 2 would run past tabTitles.
     */
    int tabCount;
    private String tabTitles[] = new String[]{DownloadActivity.tab1, DownloadActivity.tab2};


    public AdapterPagerDownloads(FragmentManager fm, int tabCount) {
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
                return new FragmentOldTestamentsDownload();
            case 1:
                return new FragmentNewTestamentsDownload();
        }
        // Any position other than 0 or 1 yields null.
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
