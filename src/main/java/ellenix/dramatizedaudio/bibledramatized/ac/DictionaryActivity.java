/*
 * Shows the Easton dictionary as a searchable list. onCreate starts a background task that loads
 * every entry from DictionaryDatabase into the static listDictionaryData. When the task finishes,
 * the main thread dismisses the progress dialog, and getDictionaryList binds a copy of that list
 * to the ListView and wires a search box that narrows it by word prefix. The static filteredList
 * is both what the adapter shows and what DictionaryDetailActivity indexes with the clicked
 * position, so the two screens depend on it matching the list on screen.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.DictionaryAdapter;
import ellenix.dramatizedaudio.bibledramatized.model.DictionaryBean;
import ellenix.dramatizedaudio.bibledramatized.model.KJVDictionaryBean;
import ellenix.dramatizedaudio.bibledramatized.storage.DictionaryDatabase;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class DictionaryActivity extends BaseActivity {

    /**
     * Shared with DictionaryDetailActivity, which looks entries up by the clicked position. The
     * search refills it in place, so the adapter and the detail screen see the same order.
     */
    public static ArrayList<DictionaryBean> filteredList;
    public static ArrayList<KJVDictionaryBean> filteredListKJV;
    /**
     * The full set loaded by the background task; each search pass filters from this list, not
     * from the filtered one.
     */
    public static ArrayList<DictionaryBean> listDictionaryData = new ArrayList<DictionaryBean>();
    EditText edtSearchFields;
    ListView listDictionary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        listDictionary = findViewById(R.id.listDictionary);
        edtSearchFields = findViewById(R.id.edtSearchFields);

        Toolbar toolbar = V.get(this, R.id.toolbar);

        setSupportActionBar(toolbar);

        setTitle(getResources().getString(R.string.easton_dic));

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        toolbar.setNavigationOnClickListener(view -> navigateUp());

        AdmobUtils.loadBannerAdd(this, getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));

        // Loading runs off the main thread, and the list stays empty until onPostExecute binds it.
        new GetEastonDictionaryData().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences shp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            // The saved theme colour, or the default string resource, must be in a form
            // Color.parseColor accepts, such as #RRGGBB, or it throws; the status bar takes the
            // same colour.
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(shp.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(shp.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    public class GetEastonDictionaryData extends AsyncTask<Void, Void, Void> {
        ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(DictionaryActivity.this);
            pdia.setMessage(getResources().getString(R.string.wait_msg));
            pdia.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and replaces the static full list with the database result.
            DictionaryDatabase myDbHelper = new DictionaryDatabase(DictionaryActivity.this);
            myDbHelper.openDataBase();

            listDictionaryData = myDbHelper.getAllDictionaryData();
            myDbHelper.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Skips dismissing once the activity is destroyed, because the dialog's window is
            // already gone.
            if (pdia.isShowing() && !isDestroyed()) {
                pdia.dismiss();
            }

            getDictionaryList();
        }
    }

    private void getDictionaryList() {
        // Copied so the search can clear and refill it without touching the full list.
        filteredList = new ArrayList<DictionaryBean>(listDictionaryData);
        final DictionaryAdapter adapterObj = new DictionaryAdapter(this, filteredList);
        listDictionary.setAdapter(adapterObj);
        listDictionary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // pos indexes filteredList as it is filtered at the moment of the tap, and the
                // detail screen reads it back from there; is_easton_dic makes it use that list
                // rather than the KJV one.
                startActivity(DictionaryDetailActivity.createIntent().putExtra("position", pos).putExtra("is_easton_dic", true));
            }
        });

        // Cleared before the watcher is attached, so this reset does not trigger a filter pass.
        edtSearchFields.setText("");
        edtSearchFields.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int textlength = text.length();
                // Case-insensitive prefix match: typing "ab" keeps "Abel", whose first two
                // lowercased letters equal "ab", and skips words shorter than the text. Empty text
                // keeps every entry.
                filteredList.clear();
                for (int i = 0; i < listDictionaryData.size(); i++) {
                    String tempWord = listDictionaryData.get(i).getEn_word().toLowerCase();

                    if (textlength <= tempWord.length()) {
                        if (text.equalsIgnoreCase((String) tempWord.subSequence(0, textlength))) {
                            filteredList.add(listDictionaryData.get(i));
                        }
                    }
                }
                // The adapter holds this same filteredList object, so notifying it is enough to
                // show the refilled contents.
                adapterObj.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static Intent createIntent() {
        return new Intent(App.context, DictionaryActivity.class);
    }

}
