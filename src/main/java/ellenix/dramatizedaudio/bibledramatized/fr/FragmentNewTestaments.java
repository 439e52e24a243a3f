/*
 * Lists the new testament books in a ListView, using the new testament image array and a false
 * flag for the shared AdapterOldNewTestaments.
 */
package ellenix.dramatizedaudio.bibledramatized.fr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterOldNewTestaments;

public class FragmentNewTestaments extends Fragment {

    ListView listOldNewTestaments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_new_testaments, container, false);
        initUI(rootView);
        return rootView;
    }

    private void initUI(View v) {
        listOldNewTestaments = (ListView) v.findViewById(R.id.listOldNewTestaments);
        refreshView();
    }

    /**
     * Each call builds a new adapter, so calling it again rebuilds the list. listOldNewTestaments
     * is set only by initUI, so this needs the view to exist.
     */
    public void refreshView() {
        AdapterOldNewTestaments adt = new AdapterOldNewTestaments(getActivity(), Utility.image_new_testaments, false);
        listOldNewTestaments.setAdapter(adt);
    }
}
