/*
 * Shows one morning-and-evening devotion entry, passed in the launching intent as a serialized
 * bean under "dev_eve_morn". onCreate reads that bean first because setupUI builds the title from
 * its date, and morningEveningVersedisplay uses the same date to look up the stored article. The
 * article body is shown as spannable text whose verse links call verseClickListener, which turns
 * each link into an intent for a Bible location or the patch-text screen. onResume reapplies the
 * saved theme colour each time the screen returns.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionArticle;
import ellenix.dramatizedaudio.bibledramatized.model.OfflineMorEveningBean;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;
import ellenix.dramatizedaudio.bibledramatized.util.Jumper;
import ellenix.dramatizedaudio.bibledramatized.widget.CallbackSpan;

import yuku.afw.V;
import yuku.alkitab.util.Ari;
import yuku.alkitabintegration.display.Launcher;

public class OfflineMorningEveningDevDetail extends BaseActivity {

    private TextView  lContent;
    OfflineMorEveningBean offlineMorEveningBean;




    static final ThreadLocal<SimpleDateFormat> yyyymmdd = new ThreadLocal<SimpleDateFormat>() {
        @Override protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_morning_evening_detail);

        offlineMorEveningBean=(OfflineMorEveningBean) getIntent().getExtras().getSerializable("dev_eve_morn");
        setupUI();
        AdmobUtils.loadBannerAdd(this,getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));

        morningEveningVersedisplay();
    }


    /**
     * Looks up the article for the bean's date under the ME_EN kind and picks one of three texts:
     * the content when an article exists and is ready, one message when none is stored, and
     * another when a row exists but is not ready.
     */
    void morningEveningVersedisplay(){
        String datestring=offlineMorEveningBean.getDev_date();


        DevotionArticle article = S.getDb().tryGetDevotion(DevotionActivity.DevotionKind.ME_EN.name, datestring);
        if (article == null || !article.getReadyToUse()) {
            // need to download
            Log.d(TAG, "need to download");
        }

        if (article==null) {
            Log.d(TAG, "rendering null article");
        } else {
            Log.d(TAG, "rendering article name=" + article.getKind().name + " date=" + article.getDate() + " readyToUse=" + article.getReadyToUse());
        }

        if (article != null && article.getReadyToUse()) {
            // The SPANNABLE buffer plus LinkMovementMethod lets taps on the link spans reach
            // verseClickListener; without the movement method the spans render but do not respond
            // to taps.
            lContent.setText(article.getContent(verseClickListener), TextView.BufferType.SPANNABLE);
            lContent.setLinksClickable(true);
            lContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (article == null) {
            lContent.setText(R.string.belum_tersedia_menunggu_pengambilan_data_lewat_internet_pastikan_ada);
        } else {
            lContent.setText(R.string.belum_tersedia_mungkin_tanggal_yang_diminta_belum_disiapkan);
        }
    }

    /**
     * Checks three reference forms in order: "patchtext:" URIs, "ari:" integer codes, then
     * anything else parsed by Jumper. Each launch uses NEW_TASK with CLEAR_TASK, so the target's
     * existing task is cleared and the target starts as the root of a fresh task.
     */
    final CallbackSpan.OnClickListener<String> verseClickListener =  (widget, reference) -> {
        Log.d(TAG, "Clicked verse reference inside devotion: " + reference);

        DevotionActivity.DevotionKind   devotionKind=DevotionActivity.DevotionKind.ME_EN;

        if (reference.startsWith("patchtext:")) {
            // The referenceUrl query parameter is forwarded as is, and the patch info records that
            // the text came from a devotion of this kind and date.
            String referenceUrl = Uri.parse(reference).getQueryParameter("referenceUrl");
            final DevotionActivity.PatchTextExtraInfoJson pi = new DevotionActivity.PatchTextExtraInfoJson();
            pi.type = "devotion";
            pi.kind = devotionKind.name;
            pi.date = offlineMorEveningBean.getDev_date();
            Intent intent = PatchTextActivity.createIntent(lContent.getText(), App.getDefaultGson().toJson(pi), referenceUrl).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        } else if (reference.startsWith("ari:")) {
            // special link
            int ariFromUrl = Integer.parseInt(reference.substring("ari:".length()));

            try {
                startActivity(Launcher.openAppAtBibleLocationWithVerseSelected(ariFromUrl).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } catch (ActivityNotFoundException e) {
                // no app can open the bible location; ignore the click
            }

            return;
        }

        // normal jump
        Jumper jumper = new Jumper(reference);

        // An unparsable reference only shows a dialog quoting it, and nothing is launched.
        if (!jumper.getParseSucceeded()) {
            new MaterialDialog.Builder(this).content(getString(R.string.alamat_tidak_sah_alamat, reference)).positiveText(R.string.ok).show();
            return;
        }

        String[] bookNames = getResources().getStringArray(R.array.standard_book_names_in);
        // Each id equals its array index, so a name matched at position 2 yields book id 2.
        int[] bookIds = new int[bookNames.length];
        for (int i = 0, len = bookNames.length; i < len; i++) bookIds[i] = i;
        int bookId = jumper.getBookId(bookNames, bookIds);
        int chapter_1 = jumper.getChapter();
        int verse_1 = jumper.getVerse();
        int aricode = Ari.encode(bookId, chapter_1, verse_1);
        // A range, or a verse of 0 (a chapter-only reference), opens the location with no verse
        // selected; chapter 3 verse 16 opens with that verse selected.
        if (jumper.getHasRange() || verse_1 == 0) {
            startActivity(Launcher.openAppAtBibleLocation(aricode).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));


        } else {
            startActivity(Launcher.openAppAtBibleLocationWithVerseSelected(aricode).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to the default colour resource; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a valid colour.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new
                    ColorDrawable(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));

            getWindow().setStatusBarColor(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    private void setupUI() {
        // lContent must be bound here, before morningEveningVersedisplay writes into it.
        lContent=(TextView)findViewById(R.id.lContent);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        // Expects at least eight characters laid out yyyyMMdd, or substring throws; the title
        // reorders them with slashes, so "12345678" becomes "1234/56/78".
        String dateStr = offlineMorEveningBean.getDev_date();
        String month = dateStr.substring(4, 6);
        String day = dateStr.substring(6, 8);
        String year = dateStr.substring(0, 4);
        setTitle(year + "/" + month + "/" + day);


        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);


        // up navigation from the toolbar
        toolbar.setNavigationOnClickListener(v -> navigateUp());


    }
}
