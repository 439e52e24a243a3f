/*
 * Reuses the tracking layout to list the entries that DevotionDataBaseHelper returns for one
 * category, shown through AdapterUserDetails, with the category name as the title.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterUserDetails;

import yuku.afw.V;

/**
 * The tracked entries of one category, the one at the int extra "position" of Utility.trackingArray.
 */
public class UserTrackingDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tracking);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        // Without the extra the index is 0, the first category; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String action = Utility.trackingArray[getIntent().getIntExtra("position", 0)];
        setTitle(action);
        ListView list = V.get(this, R.id.listUSerDetails);
        list.setAdapter(new AdapterUserDetails(this, new DevotionDataBaseHelper(this).getUserTrakingList(action)));
    }
}
