/*
 * Sets up the progress screen: a toolbar with back navigation, the title text, a hidden reset
 * button, and a ViewPager of three pages whose tabs come from the TabLayout. The tab titles go
 * into static fields before the pager adapter is built, because the adapter reads them. A banner
 * ad loads into the layout's ad container. On each resume, the action bar and status bar take the
 * theme colour stored in preferences.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterPagerMyProgress;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

/**
 * Reading progress in three tabs: all, Old Testament and New Testament.
 */
public class MyProgressActivity extends BaseActivity {
    /** The tab titles, read by AdapterPagerMyProgress when it is built. */
    public static String strTab1, strTab2, strTab3;

    public static Intent createIntent() {
        return new Intent(App.context, MyProgressActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprogress);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());
        ((TextView) V.get(this, R.id.txtTitleProgress)).setText(R.string.menuMyProgress);
        // The shared layout has a reset button, and it is hidden on this screen.
        V.get(this, R.id.imgResetProgress).setVisibility(View.GONE);

        strTab1 = getString(R.string.all_progress);
        strTab2 = getString(R.string.old_testment);
        strTab3 = getString(R.string.new_testment);

        ViewPager viewPager = V.get(this, R.id.pager);
        // The page count is 3, one page for each tab title set above.
        viewPager.setAdapter(new AdapterPagerMyProgress(getSupportFragmentManager(), 3));
        TabLayout tabLayout = V.get(this, R.id.tabLayout);
        // setupWithViewPager takes the tab labels from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        AdmobUtils.loadBannerAdd(this, getString(R.string.ad_unit_id), V.get(this, R.id.layoutAdView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume, not onCreate, so a colour changed on another screen shows when
        // the user comes back.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The stored value must be a string that Color.parseColor reads, such as #RRGGBB; when
            // nothing is stored, the default theme colour resource is used.
            int color = Color.parseColor(sharedPreferences.getString("ThemeColour", getString(R.string.default_theme_color)));
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
            getWindow().setStatusBarColor(color);
        }
    }
}
