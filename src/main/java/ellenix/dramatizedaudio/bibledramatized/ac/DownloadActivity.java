/*
 * Hosts the downloads screen as two testament tabs over a ViewPager whose pages come from
 * AdapterPagerDownloads. initUI sets up the toolbar, adds the two tabs, sizes the adapter by the
 * tab count, and then links tabs and pager. The activity's onTabSelected moves the pager to the
 * chosen tab, and onResume repaints the bar in the saved theme colour.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterPagerDownloads;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class DownloadActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Static labels filled from string resources in initUI, so they hold values only after this
     * activity has been created.
     */
    public static String tab1;
    public static String tab2;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        initUI();

    }

    private void initUI() {
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDownloads));

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        toolbar.setNavigationOnClickListener(view -> navigateUp());

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);

        tab1 = getResources().getString(R.string.old_testment);
        tab2 = getResources().getString(R.string.new_testment);

        tabLayout.addTab(tabLayout.newTab().setText(tab1));
        tabLayout.addTab(tabLayout.newTab().setText(tab2));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tab count is 2 here because it is read after both addTab calls, so the adapter is
        // built for two pages.
        final AdapterPagerDownloads adapter = new AdapterPagerDownloads
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        tabLayout.setOnTabSelectedListener(this);
        AdmobUtils.loadBannerAdd(this, getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));

        // Posted to run from the view's message queue after the current pass. setupWithViewPager
        // then rebuilds the tabs from the adapter's page titles and keeps tabs and pages in step.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    public static Intent createIntent(){
        return new Intent(App.context, DownloadActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences shp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            // The colour string must be something Color.parseColor accepts, or it throws; the
            // status bar takes the same colour.
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(shp.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(shp.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager on the tab the user picked, with tab position 0 mapped to page 0.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
