/*
 * Lists the offline morning-and-evening devotion entries stored in OfflineDevotionDatabase.
 * GetOfflineMorEvenDevotiondata reads the rows on a background thread into the shared list field,
 * then on the UI thread either hands the list to AdapterOfflineMorEvening or closes the screen
 * when nothing came back. The activity passes itself to the adapter as a RefreshListener, so a
 * call to refreshOfflineDevotion reruns the same load and replaces the adapter.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.RefreshListener;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterOfflineMorEvening;
import ellenix.dramatizedaudio.bibledramatized.model.OfflineMorEveningBean;
import ellenix.dramatizedaudio.bibledramatized.storage.OfflineDevotionDatabase;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class OfflineMorningEveningDevotion extends BaseActivity implements RefreshListener {

    ArrayList<OfflineMorEveningBean> offlineMorEveningArrayList;
    ListView  listOfflineMorEvenDevotion;
    RefreshListener refreshListener;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_word_devotion);

        // Stored so the nested task can hand the activity to the adapter as its RefreshListener.
        refreshListener=this;

        setupUI();
        AdmobUtils.loadBannerAdd(this,getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));
        // A new task object is created for each load because an AsyncTask instance can be executed
        // only once.
        new GetOfflineMorEvenDevotiondata().execute();

    }

    @Override
    public void refreshOfflineDevotion() {
        // Reloads from the database; the new result overwrites the list field and the adapter is
        // rebuilt from it.
        new GetOfflineMorEvenDevotiondata().execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reads the theme colour on every resume, so a colour changed on another screen shows here
        // when the user comes back.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new
                    ColorDrawable(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));

            getWindow().setStatusBarColor(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    private void setupUI() {
        Toolbar toolbar = V.get(this, R.id.toolbar);
        listOfflineMorEvenDevotion=(ListView)findViewById(R.id.listWordOfflineDevotion);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menu_daily_mon_eve_devotion));

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        // up navigation from the toolbar
        toolbar.setNavigationOnClickListener(v -> navigateUp());


    }

    class GetOfflineMorEvenDevotiondata extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(OfflineMorningEveningDevotion.this);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the UI thread; the database is opened, queried and closed within this one
            // call, and the result is left in the activity field for onPostExecute.
            OfflineDevotionDatabase offlineDevotionDatabase=new OfflineDevotionDatabase(OfflineMorningEveningDevotion.this);
            offlineDevotionDatabase.openDataBase();
            offlineMorEveningArrayList=offlineDevotionDatabase.getOfflineMorEcenDevotiondata();
            offlineDevotionDatabase.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

           // A null or empty result finishes the activity instead of showing an empty list.
           if(offlineMorEveningArrayList!=null&&offlineMorEveningArrayList.size()>0){
              listOfflineMorEvenDevotion.setAdapter(new AdapterOfflineMorEvening(OfflineMorningEveningDevotion.this,refreshListener,offlineMorEveningArrayList));
           }else{
               finish();
            }
        }
    }


}
