/*
 * Shows listening progress on three swipeable pages (all, old testament, new testament), supplied
 * by AdapterAudioMyProgress and driven by a TabLayout. Selecting a tab moves the ViewPager, and
 * after layout the tabs are bound to the pager. Each resume recolours the action bar and status
 * bar from a stored theme colour. A reset icon asks for confirmation, then clears the stored audio
 * progress and restarts the activity so every page is rebuilt from the emptied data.
 */
package ellenix.dramatizedaudio.bibledramatized.audioprogres;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.tabs.TabLayout;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class MyAudioProgressActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String[] tabNameArray;
    private TextView txtTitleProgress;
    private ImageView imgResetProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprogress);
        initUI();

    }

    private void initUI() {
        AdapterAudioMyProgress adapter;
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.menuMyAudioProgress));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        imgResetProgress = findViewById(R.id.imgResetProgress);
        txtTitleProgress = findViewById(R.id.txtTitleProgress);
        txtTitleProgress.setText(getResources().getString(R.string.menuMyAudioProgress));
        imgResetProgress.setOnClickListener(this);

        // One array feeds both the hand-added tabs and the adapter, so tab index and page index
        // refer to the same section: 0 all, 1 old, 2 new.
        tabNameArray  = new String[]{getResources().getString(R.string.all_progress),getResources().getString(R.string.old_testment),getResources().getString(R.string.new_testment)};

        // Add Tabs
        tabLayout.addTab(tabLayout.newTab().setText(tabNameArray[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabNameArray[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabNameArray[2]));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        adapter = new AdapterAudioMyProgress(getSupportFragmentManager(),tabNameArray);
        viewPager.setAdapter(adapter);
        // Only onTabSelected does anything, and it forwards the tapped position to the pager.
        tabLayout.setOnTabSelectedListener(this);
        AdmobUtils.loadBannerAdd(this,getResources().getString(R.string.ad_unit_id),V.get(this, R.id.layoutAdView));
        // Posted so it runs after the tab layout has gone through a layout pass.
        // setupWithViewPager then rebuilds the tabs from the pager's adapter and keeps tabs and
        // swipes in step from then on.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }
    /**
     * Built on the application context, so a caller can get the intent without holding an
     * activity.
     */
    public static Intent createIntent() {
        return new Intent(App.context, MyAudioProgressActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme colour is read on every resume, so a colour changed on another screen shows up
        // on return. If "ThemeColour" is absent, the default_theme_color string is used.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        ActionBar actionBar=getSupportActionBar();
        // The status bar is recoloured only inside this check, so without an action bar neither
        // colour changes.
        if (actionBar!=null){
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        // The reset icon is the only view registered with this listener, so other ids are ignored.
        if (v.getId()==R.id.imgResetProgress){
            resetProgress();
        }
    }

    /**
     * Nothing is cleared until the user confirms. Cancel only closes the dialog.
     */
    private void resetProgress() {
        // The same asset font is used for the dialog's title and its content.
        Typeface font = Typeface.createFromAsset(MyAudioProgressActivity.this.getAssets(), "fonts/font21.ttf");
        new MaterialDialog.Builder(MyAudioProgressActivity.this)
                .title(getResources().getString(R.string.app_name))
                .typeface(font, font)
                .theme(Theme.LIGHT)
                .content(getResources().getString(R.string.reset_progress))
                .positiveText(getResources().getString(R.string.action_ok))
                .negativeText(getResources().getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        MyProgressDB mDataBaseHelper = new MyProgressDB(MyAudioProgressActivity.this);
                        mDataBaseHelper.openDataBase();
                        mDataBaseHelper.resetProgressAudio();
                        // Restarting the activity is how the pages get refreshed. The new instance
                        // builds fresh fragments that read the database after the reset, and
                        // finish drops the old instance from the back stack.
                        startActivity(new Intent(MyAudioProgressActivity.this, MyAudioProgressActivity.class));
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
