/*
 * Shows one dictionary entry picked in DictionaryActivity and lets the user share or copy its
 * text. It takes a position and an is_easton_dic flag from the launching intent, reads that index
 * from DictionaryActivity's static filteredList or filteredListKJV, and fills a title view and a
 * description view. The share and copy buttons both act on whatever the description view holds, so
 * they reflect the entry set in setupView.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class DictionaryDetailActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgCopy;
    ImageView imgShare;
    Toolbar toolbar;
    TextView txtDictionaryDesc;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_detail);

        toolbar = V.get(this, R.id.toolbar);
        txtDictionaryDesc = V.get(this, R.id.txtDictionaryDesc);
        txtTitle = V.get(this, R.id.txtTitle);
        imgShare = V.get(this, R.id.imgShare);
        imgCopy = V.get(this, R.id.imgCopy);

        imgShare.setOnClickListener(this);
        imgCopy.setOnClickListener(this);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        toolbar.setNavigationOnClickListener(view -> navigateUp());

        AdmobUtils.loadBannerAdd(this, getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));


        setupView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences shp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(shp.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(shp.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    private void setupView() {
        // getExtras() is null when the activity is launched with no extras, so callers must supply
        // the keys; a missing position reads as 0.
        int position = getIntent().getExtras().getInt("position");
        boolean is_easton_dic = getIntent().getExtras().getBoolean("is_easton_dic");
        if (is_easton_dic) {

            // Falls back to the dictionary's own name as the title when the word is null or empty.
            // The position refers to the list as filtered when the item was tapped: index 2 after
            // typing "ab" is the third match, not the third entry overall.
            if (DictionaryActivity.filteredList != null && DictionaryActivity.filteredList.get(position).getEn_word() != null && DictionaryActivity.filteredList.get(position).getEn_word().length() > 0)
                txtTitle.setText(DictionaryActivity.filteredList.get(position).getEn_word());
            else
                txtTitle.setText(getResources().getString(R.string.easton_dic));

            if (DictionaryActivity.filteredList != null)
                txtDictionaryDesc.setText(DictionaryActivity.filteredList.get(position).getBn_word());
        } else {

            if (DictionaryActivity.filteredListKJV != null && DictionaryActivity.filteredListKJV.get(position).getName() != null && DictionaryActivity.filteredListKJV.get(position).getName().length() > 0)
                txtTitle.setText(DictionaryActivity.filteredListKJV.get(position).getName());
            else
                txtTitle.setText(getResources().getString(R.string.kjv_dic));

            // KJV descriptions are parsed as HTML, while the Easton branch sets its text unparsed.
            if (DictionaryActivity.filteredListKJV != null)
                txtDictionaryDesc.setText(Html.fromHtml(DictionaryActivity.filteredListKJV.get(position).getDescription()));
        }

    }

    public static Intent createIntent() {
        return new Intent(App.context, DictionaryDetailActivity.class);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; onCreate registers this activity as the listener for both
        // buttons.
        switch (view.getId()) {
            case R.id.imgShare:
                shareText();
                break;
            case R.id.imgCopy:
                copyTextToClipboard();
                break;
        }
    }

    private void shareText() {
        ShareCompat.IntentBuilder builder;
        builder = ShareCompat.IntentBuilder.from(this).setType("text/plain").setText(txtDictionaryDesc.getText());

        Intent shareIntent = builder.getIntent();
        // resolveActivity returns null when no installed app accepts text/plain; nothing is
        // started then, which avoids an ActivityNotFoundException.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        }
    }

    private void copyTextToClipboard() {


        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "meaning" is only the clip's label; the copied content is whatever the description view
        // currently shows.
        ClipData clip = ClipData.newPlainText("meaning", txtDictionaryDesc.getText());

        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getResources().getString(R.string.text_copied), Toast.LENGTH_LONG).show();

    }
}
