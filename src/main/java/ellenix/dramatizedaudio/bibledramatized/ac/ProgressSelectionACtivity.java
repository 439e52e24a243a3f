/*
 * Menu screen with two styled text entries that open either MyProgressActivity or
 * MyAudioProgressActivity. onCreate loads a typeface, binds both views and registers the activity
 * as their click listener, and onClick dispatches on the id of the tapped view. onResume re-reads
 * the stored theme colour each time the screen returns.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.audioprogres.MyAudioProgressActivity;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class ProgressSelectionACtivity extends BaseActivity implements View.OnClickListener {

    TextView txtMyProgress,txtMyAudioProgress;
    Typeface typefaceView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_selection);
        // createFromAsset throws a RuntimeException if the font file is absent, so this path must
        // match a file in the assets.
        typefaceView = Typeface.createFromAsset(getAssets(), "fonts/font21.ttf");
        txtMyProgress=(TextView)findViewById(R.id.txtMyProgress);
        txtMyAudioProgress=(TextView)findViewById(R.id.txtMyAudioProgress);

        txtMyProgress.setTypeface(typefaceView);
        txtMyAudioProgress.setTypeface(typefaceView);

        // Both views share one listener, so onClick tells them apart by view id.
        txtMyProgress.setOnClickListener(this);
        txtMyAudioProgress.setOnClickListener(this);

        initUI();
    }

    private  void initUI() {

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuMyProgress));

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        // up navigation from the toolbar
        toolbar.setNavigationOnClickListener(v -> navigateUp());
        // The banner loads after the toolbar setup, into the layoutAdView frame of this layout.
        AdmobUtils.loadBannerAdd(this,getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));


    }


    /**
     * Built from App.context instead of an activity, so callers need no Context of their own.
     */
    public static Intent createIntent() {
        return new Intent(App.context, ProgressSelectionACtivity.class);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Applies the saved colour to the action bar and status bar only when an action bar
        // exists.
        SharedPreferences prefs=getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setBackgroundDrawable(new
                    ColorDrawable(Color.parseColor(prefs.getString("ThemeColour",getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(prefs.getString("ThemeColour",getResources().getString(R.string.default_theme_color))));
        }
    }

    @Override
    public void onClick(View v) {

        // Any id not matched by a case falls to default and does nothing.
        switch (v.getId()){

            case R.id.txtMyProgress:
                startActivity(MyProgressActivity.createIntent());
                break;

            case R.id.txtMyAudioProgress:
                startActivity(MyAudioProgressActivity.createIntent());
                break;

            default:
                break;

        }
    }
}
