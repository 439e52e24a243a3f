/*
 * Shows the Old Testament books in a list, using AdapterOldNewAudioTestaments over
 * Utility.image_old_testaments with the flag true. It shares the list layout and view id with the
 * New Testament fragment.
 */
package ellenix.dramatizedaudio.bibledramatized.audioprogres.frgmt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.audioprogres.AdapterOldNewAudioTestaments;

public class FragmentAudioOldTestaments extends Fragment {
    ListView listOldNewTestaments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_new_testaments, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        listOldNewTestaments = view.findViewById(R.id.listOldNewTestaments);
        refreshView();
    }

    /**
     * Public so a holder can rebuild the rows. Setting a new adapter redraws the list from the
     * current data.
     */
    public void refreshView() {
        listOldNewTestaments.setAdapter(new AdapterOldNewAudioTestaments(getActivity(), Utility.image_old_testaments, true));
    }
}
