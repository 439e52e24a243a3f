/*
 * Shows a grid of first letters read from a concordance database and opens a word list for any
 * letter that has words. onCreate inflates the layout, then initUI sets up the toolbar and a
 * banner ad, then fills the grid. onResume repaints the action bar and status bar from the colour
 * saved under "MyPref".
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterConcordance;
import ellenix.dramatizedaudio.bibledramatized.model.LettersBean;
import ellenix.dramatizedaudio.bibledramatized.storage.ConcordanceDatabase;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.App;
import yuku.afw.V;

public class ConcordanceActivity extends BaseActivity {
    /**
     * Set in getFirstCharacterData, so it stays null until initUI has run.
     */
    GridView gridConcordanceCharacter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_concordance);
        // initUI must follow setContentView, because it looks up the toolbar, ad container and
        // grid in that layout.
        initUI();
    }

    private void initUI() {
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.concordance));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The back arrow in the toolbar leaves through navigateUp rather than the system Back
        // handling.
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        AdmobUtils.loadBannerAdd(ConcordanceActivity.this, getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));
        getFirstCharacterData();
    }

    private void getFirstCharacterData() {
        // The database is opened, read once into a list and closed before the grid is built, so no
        // connection stays open while the screen is shown.
        ConcordanceDatabase mConcordanceDatabase = new ConcordanceDatabase(this);
        mConcordanceDatabase.openDataBase();
        ArrayList<LettersBean> listCharacter = mConcordanceDatabase.getConcoranceFirstCharacter();
        mConcordanceDatabase.close();
        gridConcordanceCharacter = findViewById(R.id.gridConcordanceCharacter);
        gridConcordanceCharacter.setAdapter(new AdapterConcordance(this, listCharacter));
        gridConcordanceCharacter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Letters without any words are not opened
                if (Integer.parseInt(listCharacter.get(position).getWord_count()) > 0) {
                    // The word count is stored as a string and parsed on each click; a count that
                    // is not a number throws NumberFormatException. The chosen letter's name is
                    // passed as "letter_selected".
                    startActivity(new Intent(ConcordanceActivity.this, LatterListActivity.class).putExtra("letter_selected", listCharacter.get(position).getName()));
                }

            }

        });

    }

    /**
     * Built from an application-wide context rather than an activity, so any caller can start this
     * screen with it.
     */
    public static Intent createIntent() {
        return new Intent(App.context, ConcordanceActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The theme colour is applied again on every resume, so a colour
        // changed elsewhere shows when the user returns here.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar neither colour is applied, not even the status bar colour.
        if (actionBar != null) {
            // The saved value must be a string that Color.parseColor accepts, such as "#3F51B5";
            // anything else throws IllegalArgumentException here.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(settings.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(settings.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));

        }
    }

}
