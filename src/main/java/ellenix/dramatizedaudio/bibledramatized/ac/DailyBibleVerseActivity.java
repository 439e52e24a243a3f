/*
 * Hosts a GotoGridFragment under a toolbar whose home button opens and closes a left drawer.
 * onCreate wires the drawer to the drawer layout before setting the title and toolbar, and
 * getLeftDrawer hands that same drawer to the base class. The drawer's restart callback just
 * closes the drawer.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseLeftDrawerActivity;
import ellenix.dramatizedaudio.bibledramatized.fr.GotoGridFragment;
import ellenix.dramatizedaudio.bibledramatized.widget.LeftDrawer;

import yuku.afw.V;

public class DailyBibleVerseActivity extends BaseLeftDrawerActivity implements LeftDrawer.DailyBibleVerse.Listener {
    public static final String TAG = "DailyBibleVerseActivity";
    private ActionBar actionBar;
    float density;
    LeftDrawer.DailyBibleVerse leftDrawer;
    DrawerLayout drawerLayout;

    public static Intent createIntent() {
        return new Intent(App.context, DailyBibleVerseActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bible_verse);
        density = this.getResources().getDisplayMetrics().density;
        drawerLayout = V.get(this, R.id.drawerLayout);
        leftDrawer = V.get(this, R.id.left_drawer);
        // The drawer gets this activity and the layout before its handle description is set.
        leftDrawer.configure(this, drawerLayout);
        leftDrawer.getHandle().setDescription("Daily Bible Verse");
        setTitle("Daily Bible Verse");
        setSupportActionBar(V.get(this, R.id.toolbar));
        actionBar = getSupportActionBar();
        // The action bar is assumed to exist, because a toolbar was installed on the line above.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow is swapped for a menu icon, since the home button toggles the drawer
        // instead of navigating up.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        // Added once, off the back stack: Back leaves the screen, and a recreated activity gets
        // its fragment back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new GotoGridFragment())
                    .commit();
    }

    @Override
    public void bRestart_click() {
        leftDrawer.closeDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leftDrawer.toggleDrawer();
        }

        // After toggling, the event still goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected LeftDrawer getLeftDrawer() {
        // Returns null if called before onCreate assigns the drawer.
        return leftDrawer;
    }

}
