/*
 * Shows the privacy policy page bundled in the app's assets in a WebView, with a loading dialog
 * that the page-finished callback closes. setupUI sets up the toolbar and then starts the load,
 * and onResume applies the stored theme colour to the action bar and status bar.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;

import yuku.afw.V;

public class PrivacyPolicyActivity extends BaseActivity {

    WebView webviewPolicy;
    String StrPrivacyPolicyUrl="file:///android_asset/privacypolicy.html";

    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setupUI();
        AdmobUtils.loadBannerAdd(this,getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The colour comes from "MyPref" with the default resource as fallback, and both bars
        // change only when an action bar is present.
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
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.privacy));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        webviewPolicy=(WebView)findViewById(R.id.webviewPolicy);

        // The page is a bundled asset, so it loads without a connection.
        loadUrlinWEBView();

    }

    private void loadUrlinWEBView() {

        WebSettings webSettings = webviewPolicy.getSettings();
        // JavaScript is switched on before loadUrl so the page's scripts can run on the first
        // load.
        webSettings.setJavaScriptEnabled(true);
        webviewPolicy.loadUrl(StrPrivacyPolicyUrl);
        progressDialog=new ProgressDialog(PrivacyPolicyActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // The client is attached after loadUrl has been called. Loading the URL itself and
        // returning true keeps every followed link inside this WebView instead of handing it to
        // another app.
        webviewPolicy.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // Load url in same webview
                return true;
            }

            // Dismisses the dialog and drops the reference once a page finishes; any exception
            // raised here is caught and only printed.
            public void onPageFinished(WebView view, String url) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onLoadResource(WebView view, String url) {

            }
        });
    }
}
