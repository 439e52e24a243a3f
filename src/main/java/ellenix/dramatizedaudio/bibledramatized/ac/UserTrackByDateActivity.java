/*
 * Opens the tracking layout and asks DevotionDataBaseHelper for each category's usage count, in
 * the order of Utility.trackingArray. It then gives the names, the counts as strings and
 * Utility.iconTracking to AdapterTrackUserByDate, so the three line up by index. The adapter and
 * the list view are stored in static fields, which each onCreate sets again.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterTrackUserByDate;

import yuku.afw.V;

/**
 * Usage: one row per tracking category with the number of times tracked.
 */
public class UserTrackByDateActivity extends BaseActivity {
    /**
     * Static, so other code can reach the current adapter and list; each creation of this screen
     * sets them again.
     */
    public static AdapterTrackUserByDate adapter;
    public static ListView listUSerDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tracking);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());
        listUSerDetails = V.get(this, R.id.listUSerDetails);

        DevotionDataBaseHelper db = new DevotionDataBaseHelper(this);
        ArrayList<String> listCount = new ArrayList<>();
        for (String action : Utility.trackingArray) {
            // Each count is turned into text by string concatenation, in the same order as the
            // category names.
            listCount.add("" + db.getCountOfUsageDetail(action));
        }
        adapter = new AdapterTrackUserByDate(this, Utility.trackingArray, listCount, Utility.iconTracking);
        listUSerDetails.setAdapter(adapter);
    }
}
