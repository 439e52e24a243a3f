/*
 * Displays the how-to-read-the-Bible layout with a back-arrow toolbar and a banner ad. Each time
 * the screen comes to the front, it re-applies the saved theme colour to the action bar and status
 * bar.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class HowToReadTheBibleActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_read_the_bible);

		Toolbar toolbar = V.get(this, R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(getResources().getString(R.string.menuHowToReadTheBible));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		// The back arrow calls navigateUp from the base activity.
		toolbar.setNavigationOnClickListener(v->navigateUp());


		// The banner goes into the layoutAdView container and uses the ad unit id from resources.
		AdmobUtils.loadBannerAdd(this,getResources().getString(R.string.ad_unit_id),V.get(this,R.id.layoutAdView));
	}

	/**
	 * Uses the application context, so a caller can build the intent without an Activity.
	 */
	public static Intent createIntent() {
		return new Intent(App.context,HowToReadTheBibleActivity.class);
	}

	/**
	 * Colouring here rather than in onCreate means a theme colour changed on another screen shows
	 * when this one returns to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref",	Context.MODE_PRIVATE);

		ActionBar actionBar;
		actionBar = getSupportActionBar();

		if (actionBar != null) {
			// The ThemeColour value from "MyPref", or the default string when it is absent,
			// colours both bars; a value that Color.parseColor cannot read makes it throw.
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
			getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
		}
	}

}
