/*
 * Shows the saved reading history as a list, newest first, and lets the user reopen an entry or
 * erase the whole history. fillData reads the "History" preferences into an adapter and also
 * assigns the preferences field that both click handlers read, so onCreate calls it before it
 * attaches them. onResume colours the action bar and status bar from the saved theme colour.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class HistoryActivity extends BaseActivity {

	private ListView history;
	ArrayAdapter<String> adapter;
	/**
	 * Assigned in fillData to the "History" preferences file and null until fillData has run.
	 */
	SharedPreferences sharedPreferences;
	ImageButton clearHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		history = (ListView) findViewById(R.id.history);
		Toolbar toolbar = V.get(this, R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(getResources().getString(R.string.menuHistory));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(v-> navigateUp());

		fillData();

		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {

				// The list is reversed, so position 0 is the highest index: with history_count 5,
				// position 0 opens history_ari_5 and position 2 opens history_ari_3.
				int count = sharedPreferences.getInt("history_count",0);
				int id_ret = count - position;
				// A missing history_ari_N key gives 0 as the verse position; the two flags start
				// IsiActivity in a fresh task and clear the current one, so Back does not return
				// here.
				startActivity(IsiActivity.createIntent(sharedPreferences.getInt("history_ari_" + id_ret, 0)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			}
		});

		clearHistory = V.get(this,R.id.menuClearHistory);

		clearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown only when the stored count is above zero; otherwise a toast
				// reports that there is no history.
				if (sharedPreferences.getInt("history_count",0) >0) {
					new MaterialDialog.Builder(HistoryActivity.this)
							.title(R.string.menuHistory)
							.content(R.string.delete_history)
							.positiveText(R.string.ok)
							.theme(Theme.LIGHT)
							.negativeText(R.string.cancel)
							.onPositive(new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

										// The count and every stored history_N and history_ari_N
										// go, so fillData finds nothing to list.
										sharedPreferences.edit().clear().apply();
										fillData();
									}
								})
							.show();
				}else {
					Toast.makeText(HistoryActivity.this, getResources().getString(R.string.no_history_msg), Toast.LENGTH_SHORT).show();
				}
			}
		});
		AdmobUtils.loadBannerAdd(this,getResources().getString(R.string.ad_unit_id),V.get(this,R.id.layoutAdView));
	}

	private void fillData(){
		List<String> verses = new ArrayList<>();


		// Loading the preferences here, before the loop, is also what gives the click handlers
		// their field.
		sharedPreferences = getSharedPreferences("History", Context.MODE_PRIVATE);
		int count = sharedPreferences.getInt("history_count", 0);

		// Indices run from 0 up to and including history_count, so a count of 3 checks history_0
		// to history_3; an absent key returns "empty" and is skipped.
		for (int i =0; i< count+1;i++){

			String histories = sharedPreferences.getString("history_" + i, "empty");
			if (!histories.equals("empty")) {
				verses.add(histories);
			}
		}

		// Reversing puts the highest index at position 0, which the count minus position lookup in
		// the item click handler relies on.
		Collections.reverse(verses);

		// Each call builds a new adapter over a new list, which is how clearing the history
		// empties the view.
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, verses);

		// Assign adapter to ListView
		history.setAdapter(adapter);
	}
	/**
	 * Built from the application context, so a caller needs no Activity to get the intent.
	 */
	public static Intent createIntent() {
		return new Intent(App.context,HistoryActivity.class);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// This local variable reads the separate "MyPref" file, not the "History" file held in the
		// field.
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref",	Context.MODE_PRIVATE);

		ActionBar actionBar;
		actionBar = getSupportActionBar();

		if (actionBar != null) {
			// ThemeColour falls back to the default_theme_color string, and either value must be a
			// form Color.parseColor accepts, such as #RRGGBB, or it throws.
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
			getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
		}
	}
}
