/*
 * Shows four devotion views inside one screen, switched by tab buttons: a daily verse from a local
 * database, today's morning/evening article, an online word-devotion list fetched as JSON, and
 * word devotions saved offline. The daily verse is picked by counting days from refernceDate, and
 * tempCount and currentDateOfVerseToChange move that count back and forth. The morning/evening
 * article comes from the local store; if it is missing, it is queued with DevotionDownloader, and
 * the download broadcast re-renders it when its kind and date match currentKind and
 * currentDateWords. menuSelectedPos decides which floating buttons appear and what Facebook
 * sharing sends. A loaded interstitial ad runs before a plain share. onResume starts a per-second
 * timer, and onPause saves the time spent as one tracking record.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kyleduo.switchbutton.SwitchButton;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.RefreshListener;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.U;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterOfflineRecent;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterRecent;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionArticle;
import ellenix.dramatizedaudio.bibledramatized.devotion.DevotionDownloader;
import ellenix.dramatizedaudio.bibledramatized.model.ItemRecent;
import ellenix.dramatizedaudio.bibledramatized.model.TrackingBean;
import ellenix.dramatizedaudio.bibledramatized.storage.OfflineDevotionDatabase;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;
import ellenix.dramatizedaudio.bibledramatized.util.FontManager;
import ellenix.dramatizedaudio.bibledramatized.util.JsonUtils;
import ellenix.dramatizedaudio.bibledramatized.util.Jumper;
import ellenix.dramatizedaudio.bibledramatized.util.ShareMediaUtil;
import ellenix.dramatizedaudio.bibledramatized.widget.CallbackSpan;
import ellenix.dramatizedaudio.reminder.ac.DevotionNotificatin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.afw.V;
import yuku.afw.widget.EasyAdapter;
import yuku.alkitab.util.Ari;
import yuku.alkitabintegration.display.Launcher;

/**
 * Implements View.OnClickListener for taps on the verse card, and RefreshListener so the offline
 * list adapter can ask this screen to reload its rows.
 */
public class DailyDevotionActivity extends BaseActivity implements View.OnClickListener, RefreshListener {


    /**
     * Both URLs are plain statics, and NEWS_IMAGE_URL is built once at class load, so a later
     * change to MAIN_URL does not reach it; API_URL_WORD_RECENT instead reads MAIN_URL each time
     * an instance is constructed.
     */
    public static String MAIN_URL = "https://devotion-news.example/";
    public static String NEWS_IMAGE_URL = MAIN_URL + "dailydevotion/upload/";
    public TextView verse, verseDevotion;
    public CardView cardviewDevotionVerse, cardviewDevotionDevotion;
    /**
     * Pinch-zoom tuning: fingers that move STEP pixels further apart double the zoom ratio. mRatio
     * is static, so the zoom level carries over to the next instance of this screen.
     */
    static float STEP = 200;
    static float mRatio = 1.0f;
    /**
     * SimpleDateFormat keeps internal state and is not thread-safe, so each thread gets its own
     * "yyyyMMdd" formatter; this is the key format for article dates, download broadcasts and
     * offline saves.
     */
    final static ThreadLocal<SimpleDateFormat> yyyymmdd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US);
        }
    };
    private static final int REQUEST_CODE = 0;
    /**
     * Indexed by Date.getDay(), which returns 0 for Sunday through 6 for Saturday, so the order of
     * these seven resources must stay as it is.
     */
    private final static int WEEKDAY_NAMES_RESIDS[] = {
            R.string.hari_minggu,
            R.string.hari_senin,
            R.string.hari_selasa,
            R.string.hari_rabu,
            R.string.hari_kamis,
            R.string.hari_jumat,
            R.string.hari_sabtu,
    };
    /**
     * Both stay null until morningEveningVersedisplay runs, and they are always set together; the
     * broadcast receiver and LongReadChecker read them.
     */
    DevotionActivity.DevotionKind currentKind;
    Date currentDateWords;
    RefreshListener refreshListener;
    TypefaceAdapter typefaceAdapter;
    /**
     * Shares the "dd MM yyyy" pattern with refernceDate and the date strings used for verse
     * navigation, and is only used on the UI thread.
     */
    SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");

    /**
     * Day zero of the daily-verse rotation: the verse shown for a date is chosen from the number
     * of whole days between this date and that one.
     */
    String refernceDate = "19 1 2017";
    private TextView dailyDevotionTitle, lContent;
    private RelativeLayout layoutDailyDevotion, layoutMrningEveningDevotion, layoutWordDevotion, layoutOfflineWordDevotion, layoutTransparent;
    private TextView txtDailyDevotion, txtMorAndEveDevotion, txtWordDevotion, txtOfflineWordDevotion, txtTitleDevotion, txtVersePosition, txtWordDevoNotFound;
    private FloatingActionMenu menuFab;
    private ImageView menuFacebookShare, menuShare, menuList, imgPrevious, imgNext;
    private ListView listWordDevotion, listWordOfflineDevotion;
    /**
     * Plain-text copy of the last rendered article, which the download button stores offline; it
     * stays empty until a render succeeds.
     */
    String strMornEevnDevotion = "";
    ArrayList<ItemRecent> itemRecentArrayList;
    String API_URL_WORD_RECENT = MAIN_URL + "dailydevotion/api.php";
    String API_GET_NEWS = "?latest_news";
    /**
     * Encoded book/chapter/verse of the verse most recently loaded into the card, so a tap on the
     * verse opens the reader at whatever verse is on screen.
     */
    int ari;
    int id = 0;
    /**
     * Tab index: 0 daily verse, 1 morning/evening, 2 online word devotion, 3 offline word
     * devotion.
     */
    int menuSelectedPos = 0;
    /**
     * Days from refernceDate to today, fixed in getVerse; it is the highest position Next can
     * reach and the right-hand number of the position label.
     */
    long finalToadyVersediff = 0;
    Timer totalSpentTimer;
    public boolean isStartTracking = false;
    /**
     * True only while the current morning/evening article is fully rendered; it controls saving
     * offline and starting the long-read check.
     */
    public boolean renderSucceeded = false;
    public boolean isDayNightModeDevotion = false;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Finger distance and zoom ratio captured when a second finger touches down; later moves scale
     * from this baseline.
     */
    int mBaseDist;
    float mBaseRatio;
    long tStart;
    String timeString;
    String currentDate;
    String APPURL;
    /**
     * "dd MM yyyy" date of the verse now in the card. It starts as today and is moved one day at a
     * time by getNextDate and getPreviousDate.
     */
    String currentDateOfVerseToChange;
    /**
     * Created during field initialisation on the UI thread, so its Handler posts back to the main
     * looper.
     */
    final DailyDevotionActivity.LongReadChecker longReadChecker = new DailyDevotionActivity.LongReadChecker(this);
    DevotionDownloader devotionDownloader = new DevotionDownloader();
    /**
     * Request code for the font manager screen; onActivityResult matches it to refresh the font
     * list.
     */
    int reqcodeGetFonts = 555;
    AlarmManager amVerse;
    int mHour;
    int mMinute;
    int selectedBookId;
    int selectedChapterId;
    int selectedVerseId;
    InterstitialAd mInterstitialAd;
    String shareText;
    String selectedBookName, selectedDescribe, selectedDevotionTitle;
    ArrayList<ItemRecent> itemRecentArrayOffline;
    /**
     * Re-renders only when the finished download has today's date and the shown kind. Downloads
     * for other days, or any download before an article has been requested, are ignored.
     * Registered in onStart and removed in onStop.
     */
    final BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            String action = i.getAction();

            if (DevotionDownloader.ACTION_DOWNLOADED.equals(action)) {
                String name = i.getStringExtra("name");
                String date = i.getStringExtra("date"); // yyyymmdd
                if (currentDateWords != null) {
                    String todayDate = yyyymmdd.get().format(currentDateWords);

                    // date is "yyyyMMdd", like todayDate. currentKind is non-null here because it
                    // is set together with currentDateWords.
                    if (todayDate.equals(date) && currentKind.name.equals(name)) {
                        morningEveningVersedisplay();
                    }
                }


            }
        }
    };
    /**
     * Handles taps on links inside the article. Three reference forms are accepted: "patchtext:"
     * opens the patch screen, "ari:" opens the Bible reader at a verse, and anything else is
     * parsed as a written reference.
     */
    final CallbackSpan.OnClickListener<String> verseClickListener = (view, reference) -> {
        final Context context = DailyDevotionActivity.this;
        // onVerseClick
        Log.d(TAG, "Clicked verse reference inside devotion: " + reference);
        if (reference.startsWith("patchtext:")) {
            // The title for the patch screen comes from the referenceUrl query parameter of the
            // tapped reference.
            final String title = Uri.parse(reference).getQueryParameter("referenceUrl");

            // Tells the patch screen which devotion kind and "yyyyMMdd" date the text came from,
            // serialised to JSON with the app's Gson.
            final DevotionActivity.PatchTextExtraInfoJson pi = new DevotionActivity.PatchTextExtraInfoJson();
            pi.type = "devotion";
            pi.kind = currentKind.name;
            pi.date = yyyymmdd.get().format(currentDateWords);
            context.startActivity(PatchTextActivity.createIntent(lContent.getText(), App.getDefaultGson().toJson(pi), title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (reference.startsWith("ari:")) {
            // The four-character prefix is cut off and the rest is read as the encoded location,
            // so "ari:1234" gives 1234.
            final int ari = Integer.parseInt(reference.substring(4));
            try {
                context.startActivity(Launcher.openAppAtBibleLocationWithVerseSelected(ari).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } catch (ActivityNotFoundException e) {
                // no biblereader installed. ignore
            }

        } else {
            // Non-verse reference. Let's try to parse
            final Jumper jumper = new Jumper(reference);
            // An unparseable reference shows a dialog naming it and opens nothing.
            if (!jumper.getParseSucceeded()) {
                new MaterialDialog.Builder(DailyDevotionActivity.this)
                    .content(getString(R.string.alamat_tidak_sah_alamat, reference))
                    .positiveText(R.string.ok)
                    .show();
                return;
            }

            // get book id
            String[] bookNames = getResources().getStringArray(R.array.standard_book_names_in);
            // Each book's id is its index in the standard book-name array, so Jumper maps a parsed
            // name straight to that position.
            int[] bookIds = new int[bookNames.length];
            for (int i = 0, len = bookNames.length; i < len; i++) {
                bookIds[i] = i;
            }

            int bookId = jumper.getBookId(bookNames, bookIds);
            int chapter_1 = jumper.getChapter();
            int verse_1 = jumper.getVerse();
            // Packs book, chapter and verse into the single int the reader launcher expects.
            int ariToGo = Ari.encode(bookId, chapter_1, verse_1);

            // A range, or a reference without a verse (verse 0), opens the chapter with nothing
            // selected; a single verse opens with that verse selected.
            if (jumper.getHasRange() || verse_1 == 0) {
                // open passage dialog using book and chapter number only
                startActivity(Launcher.openAppAtBibleLocation(ariToGo).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                // open bible reader app at the verse, with verse selected

                startActivity(Launcher.openAppAtBibleLocationWithVerseSelected(ariToGo).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }


        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_devotionactivity);
        refreshListener = this;
        amVerse = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Store listing link for this package, appended to every plain-text verse share.
        APPURL = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Toolbar toolbar = V.get(this, R.id.toolbar);
        // Must run before any later step here, because each of them uses the view fields it fills.
        initUI();
        setSupportActionBar(toolbar);
        txtTitleDevotion.setText(getResources().getString(R.string.menu_daily_devotion));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Verse navigation starts from today, matching the verse getVerse loads just below.
        final Calendar calendar = Calendar.getInstance();
        currentDateOfVerseToChange = myFormat.format(calendar.getTime());
        // Applies saved card and text colours; onResume applies them again after the colour picker
        // returns.
        setupView();

        facebookShareSetup();
        // Loads today's verse and sets tempCount and finalToadyVersediff, which the Next and
        // Previous buttons rely on.
        try {
            verse.setText(getVerse());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        AdmobUtils.loadBannerAdd(this, getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));

        // The interstitial is requested only after the ads SDK reports that it has initialised.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                loadadmobInterstitialAdds();
            }
        });


        // The tooltip shows once; showTooltip records that it has been shown before displaying it.
        if (!Utility.isShowTooltip(this)) {
            showTooltip();
        }
        verse.setOnClickListener(this);
        // The screen opens on the daily-verse tab: that panel shown, its tab highlighted, and
        // share buttons visible.
        setDevotionVisibility(layoutDailyDevotion, layoutMrningEveningDevotion, layoutWordDevotion, layoutOfflineWordDevotion);
        setDevotionMenuSelection(txtDailyDevotion, txtMorAndEveDevotion, txtWordDevotion, txtOfflineWordDevotion);
        setMenuVisiblity(true);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Returning from the font manager refreshes the font list, but only if the font dialog has
        // already created an adapter.
        if (requestCode == reqcodeGetFonts) {
            if (typefaceAdapter != null) typefaceAdapter.reload();
        }
    }

    private void showTooltip() {

        Utility.setShowTooltip(this);
        new SimpleTooltip.Builder(this)
            .anchorView(txtMorAndEveDevotion)
            .text(getResources().getString(R.string.tooltip_text))
            .gravity(Gravity.TOP)
            .animated(true)
            .transparentOverlay(false)
            .build()
            .show();

    }

    /**
     * Opens the saved morning/evening list only when the offline database holds at least one
     * entry; otherwise it shows a not-found toast.
     */
    private void offlineMorEveDevotion() {
        //open intent for morning evening offline devotion
        OfflineDevotionDatabase offlineDevotionDatabase = new OfflineDevotionDatabase(DailyDevotionActivity.this);
        offlineDevotionDatabase.openDataBase();
        int totalData = offlineDevotionDatabase.getOfflineMorEvenCount();
        if (totalData > 0) {
            Intent intent = new Intent(DailyDevotionActivity.this, OfflineMorningEveningDevotion.class);
            startActivity(intent);
        } else {
            Toast.makeText(DailyDevotionActivity.this, getResources().getString(R.string.list_not_found), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Toggles between the two modes. Only night mode brings the overlay layout to the front;
     * switching back just recolours it.
     */
    private void setupDayAndNightMode() {
        if (isDayNightModeDevotion) {
            layoutTransparent.setBackgroundColor(getResources().getColor(R.color.white));
            lContent.setTextColor(getResources().getColor(R.color.black));
            isDayNightModeDevotion = false;
        } else {
            lContent.setTextColor(getResources().getColor(R.color.white));
            layoutTransparent.setBackgroundColor(getResources().getColor(R.color.black));
            layoutTransparent.bringToFront();
            isDayNightModeDevotion = true;
        }

    }

    /**
     * Text-size slider and typeface spinner for the morning/evening article. Each change is saved
     * to preferences and applied to lContent at once.
     */
    private void openFontDialogForMorEveDevotion() {
        final Dialog dialog = new Dialog(DailyDevotionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_text_size);

        SeekBarCompat sliderTextSize = dialog.findViewById(R.id.sliderTextSize);
        TextView textTextsize = dialog.findViewById(R.id.txtTextsize);
        // The slider starts at 0 for size 15, so a saved size of 20 sets progress 5.
        sliderTextSize.setProgress(Utility.getFontSizeForMoEveDevotion(DailyDevotionActivity.this) - 15);
        textTextsize.setText(String.format(getResources().getString(R.string.textsize), "" + Utility.getFontSizeForMoEveDevotion(DailyDevotionActivity.this)));

        final Spinner cbTypeface = dialog.findViewById(R.id.cbTypeface);
        // always start from a freshly loaded font list
        typefaceAdapter = new TypefaceAdapter();

        // Looks up the row of the saved font name before the adapter is attached. Built-in names
        // map to rows 0 to 2, and installed fonts follow from row 3.
        int selectedIndex = typefaceAdapter.getPositionByName(Utility.getFontForMoEveDevotion(DailyDevotionActivity.this));
        cbTypeface.setAdapter(typefaceAdapter);
        cbTypeface.setSelection(selectedIndex);
        cbTypeface.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String name = typefaceAdapter.getNameByPosition(position);
                // Only the last row, "get more fonts", has a null name; selecting it opens the
                // font manager instead of changing the typeface.
                if (name == null) { // get more fonts
                    startActivityForResult(FontManagerActivity.createIntent(), reqcodeGetFonts);
                } else {
                    lContent.setTypeface(FontManager.typeface(name));
                    Utility.setFontForMoEveDevotion(DailyDevotionActivity.this, name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        sliderTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress i stands for size i + 15, the reverse of the offset used when the
                // dialog opened.
                String text = String.format(getResources().getString(R.string.textsize), "" + (i + 15));
                textTextsize.setText(text);
                Utility.setFontSizeForMoEveDevotion(DailyDevotionActivity.this, i + 15);

                lContent.setTextSize(Utility.getFontSizeForMoEveDevotion(DailyDevotionActivity.this));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        dialog.show();
    }

    /**
     * The first tab passed in is highlighted with a white background and gray text, and the other
     * three get red backgrounds with white text. mutate() gives each view its own drawable, so
     * recolouring one does not change others that share the same background resource.
     */
    private void setDevotionMenuSelection(TextView ll1, TextView ll2, TextView ll3, TextView ll4) {
        int white = getResources().getColor(R.color.white);
        int gray = getResources().getColor(R.color.dark_gray);
        int red = getResources().getColor(R.color.dark_red);


        GradientDrawable bgShape = (GradientDrawable) ll1.getBackground().mutate();
        GradientDrawable bgShape1 = (GradientDrawable) ll2.getBackground().mutate();
        GradientDrawable bgShape2 = (GradientDrawable) ll3.getBackground().mutate();
        GradientDrawable bgShape3 = (GradientDrawable) ll4.getBackground().mutate();
        bgShape.setColor(white);
        bgShape1.setColor(red);
        bgShape2.setColor(red);
        bgShape3.setColor(red);
        bgShape.invalidateSelf();
        bgShape1.invalidateSelf();
        bgShape2.invalidateSelf();
        bgShape3.invalidateSelf();
        ll1.setTextColor(gray);
        ll2.setTextColor(white);
        ll3.setTextColor(white);
        ll4.setTextColor(white);

    }

    /**
     * Runs after 300 ms and reads menuSelectedPos at that moment, so a tab handler may set the
     * position after calling this. The offline-list button shows only on tab 1, and the flag
     * controls both share buttons.
     */
    private void setMenuVisiblity(final boolean isVisible) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (menuSelectedPos == 0) {
                    menuList.setVisibility(View.GONE);
                } else if (menuSelectedPos == 1) {
                    menuList.setVisibility(View.VISIBLE);
                } else {
                    menuList.setVisibility(View.GONE);
                }
                if (isVisible) {
                    menuShare.setVisibility(View.VISIBLE);
                    menuFacebookShare.setVisibility(View.VISIBLE);
                } else {
                    menuShare.setVisibility(View.GONE);
                    menuFacebookShare.setVisibility(View.GONE);
                }
            }
        }, 300);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so download broadcasts re-render only while the
        // screen is started.
        App.getLbm().registerReceiver(br, new IntentFilter(DevotionDownloader.ACTION_DOWNLOADED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getLbm().unregisterReceiver(br);
    }

    /**
     * Queues the article for that kind and date; priority is passed through to the downloader's
     * queue.
     */
    synchronized void willNeed(final DevotionActivity.DevotionKind kind, final String date, final boolean priority) {
        final DevotionArticle article = kind.getArticle(date);
        devotionDownloader.add(article, priority);
    }

    /**
     * Always shows today's article of the ME_EN kind. It renders from the local store, queues a
     * download if needed, and starts the long-read check after a successful render.
     */
    void morningEveningVersedisplay() {

        currentDateWords = new Date();
        currentKind = DevotionActivity.DevotionKind.ME_EN;
        lContent.setTypeface(FontManager.typeface(Utility.getFontForMoEveDevotion(DailyDevotionActivity.this)));
        final String dateString = yyyymmdd.get().format(currentDateWords);
        // Only warns about a missing connection when today's entry is not yet saved offline; it
        // changes no buttons.
        setDownloadMorEvenDevotionBtn();
        // Returns null when nothing is stored for this kind and date; a non-null article can still
        // be incomplete, which getReadyToUse reports.
        DevotionArticle article = S.getDb().tryGetDevotion(currentKind.name, dateString);
        if (article == null || !article.getReadyToUse()) {
            // need download if article is null( devotion dont exist) or article yet finish downloading
            willNeed(currentKind, dateString, true);
        }

        if (article == null) {
            Log.d(TAG, "rendering null article");
        } else {
            Log.d(TAG, "rendering article name=" + article.getKind().name + " date=" + article.getDate() + " readyToUse=" + article.getReadyToUse());
        }

        // Two placeholder messages: one while waiting for the download, another when a stored
        // entry exists but is not ready. The offline save toast repeats whichever one is shown.
        if (article == null || !article.getReadyToUse()) {
            renderSucceeded = false;

            if (article == null) {
                lContent.setText(R.string.belum_tersedia_menunggu_pengambilan_data_lewat_internet_pastikan_ada);
            } else {
                lContent.setText(R.string.belum_tersedia_mungkin_tanggal_yang_diminta_belum_disiapkan);
            }

        } else {
            renderSucceeded = true;
            // The plain-text copy is what the download button saves, while the spannable version
            // keeps the clickable links.
            strMornEevnDevotion = article.getContent(verseClickListener).toString();
            lContent.setText(article.getContent(verseClickListener), TextView.BufferType.SPANNABLE);
            lContent.setLinksClickable(true);
            // Without LinkMovementMethod the CallbackSpan links would not react to taps, and
            // verseClickListener would never run.
            lContent.setMovementMethod(LinkMovementMethod.getInstance());

            shareText = lContent.getText().toString();
        }

        // Starts the 30-second check only for an article that actually rendered.
        if (renderSucceeded) {
            longReadChecker.start();
        }
    }

    private String getCurrentDateDisplay() {
        // Gives the weekday name, a comma, then the date in the device's short date format, for
        // currentDateWords.
        return dayOfWeekName(currentDateWords) + ", " + DateFormat.getDateFormat(this).format(currentDateWords);
    }

    private String dayOfWeekName(final Date date) {
        int dayOfWeek = date.getDay();
        return getString(WEEKDAY_NAMES_RESIDS[dayOfWeek]);
    }


    /**
     * Uses the already fetched list when it has items; otherwise it starts a fetch. With no
     * connection it only shows a toast, even when a list is cached.
     */
    private void callApiForWordDevotion() {
        if (Utility.isConnectingToInternet(DailyDevotionActivity.this)) {
            if (itemRecentArrayList != null && itemRecentArrayList.size() > 0) {
                setWordAdapter();
            } else {
                String strUrl = API_URL_WORD_RECENT + API_GET_NEWS;
                String correctURL = Utility.getCorrectURL(strUrl);
                MyTask myTask = new MyTask(correctURL);
                myTask.execute();
            }
        } else {
            Toast.makeText(DailyDevotionActivity.this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The first layout passed in is shown and the other three are hidden, so each tab handler
     * passes its own panel first.
     */
    private void setDevotionVisibility(RelativeLayout layoutDailyDevotion, RelativeLayout layoutMrningEveningDevotion, final RelativeLayout layoutWordDevotion, final RelativeLayout layoutOfflineWordDevotion) {
        layoutDailyDevotion.setVisibility(View.VISIBLE);
        layoutMrningEveningDevotion.setVisibility(View.GONE);
        layoutWordDevotion.setVisibility(View.GONE);
        layoutOfflineWordDevotion.setVisibility(View.GONE);

    }

    /**
     * On failure the ad field is cleared, so the share button shares straight away instead of
     * waiting for an ad.
     */
    private void loadadmobInterstitialAdds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_intertestial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                setListener(mInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                mInterstitialAd = null;
            }
        });


    }

    /**
     * The share runs only after the ad is closed, or when it fails to show. On closing, the loaded
     * ad is dropped and the next one is requested first, so every share is preceded by a freshly
     * loaded ad when one is available.
     */
    private void setListener(InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                loadadmobInterstitialAdds();
                shareVerse();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // the share that waited on the ad runs all the same
                shareVerse();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
    }

    private void initUI() {
        verse = V.get(this, R.id.verse);
        verseDevotion = V.get(this, R.id.verseDevotion);
        dailyDevotionTitle = V.get(this, R.id.dailyDevotionTitle);
        cardviewDevotionVerse = V.get(this, R.id.cardviewDevotionVerse);
        cardviewDevotionDevotion = V.get(this, R.id.cardviewDevotionDevotion);
        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        txtVersePosition = findViewById(R.id.txtVersePosition);
        //for devotion
        layoutDailyDevotion = findViewById(R.id.layoutDailyDevotion);
        layoutMrningEveningDevotion = findViewById(R.id.layoutMrningEveningDevotion);
        layoutWordDevotion = findViewById(R.id.layoutWordDevotion);
        layoutOfflineWordDevotion = findViewById(R.id.layoutOfflineWordDevotion);
        listWordDevotion = findViewById(R.id.listWordDevotion);
        listWordOfflineDevotion = findViewById(R.id.listWordOfflineDevotion);
        dailyDevotionTitle = findViewById(R.id.dailyDevotionTitle);
        lContent = findViewById(R.id.lContent);
        txtDailyDevotion = findViewById(R.id.txtDailyDevotion);
        txtMorAndEveDevotion = findViewById(R.id.txtMorAndEveDevotion);
        txtWordDevotion = findViewById(R.id.txtWordDevotion);
        txtOfflineWordDevotion = findViewById(R.id.txtOfflineWordDevotion);
        menuFacebookShare = findViewById(R.id.menuFacebookShare);
        menuShare = findViewById(R.id.menuShare);
        menuList = findViewById(R.id.menuList);
        txtTitleDevotion = findViewById(R.id.txtTitleDevotion);
        txtWordDevoNotFound = findViewById(R.id.txtWordDevoNotFound);
        menuFab = (FloatingActionMenu) findViewById(R.id.menuFab);
        layoutTransparent = findViewById(R.id.layoutTransparent);


        // Shares the tab's text through the Facebook share helper; see shareViaFacebook for which
        // text that is.
        menuFacebookShare.setOnClickListener(v -> {
            shareViaFacebook();
        });
        menuShare.setOnClickListener(v -> {
            // If an ad is loaded, the share happens in the ad's callbacks instead of here.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(DailyDevotionActivity.this);
            } else {
                shareVerse();
            }

        });


        menuList.setOnClickListener(v -> {
            offlineMorEveDevotion();
        });

        // Saves at most one morning/evening entry per yyyyMMdd day, and only once today's article
        // has rendered. Otherwise, and on a second save the same day, it only shows a message.
        findViewById(R.id.menuDownload).setOnClickListener(v -> {

            // save data for morning evening devotion
            OfflineDevotionDatabase offlineDevotionDatabase = new OfflineDevotionDatabase(DailyDevotionActivity.this);
            // The entry key is today's "yyyyMMdd", the same date morningEveningVersedisplay
            // renders.
            offlineDevotionDatabase.openDataBase();
            String dateString = yyyymmdd.get().format(new Date());
            boolean isSave = offlineDevotionDatabase.isMorEvenDevotionAvailable(dateString);
            if (!renderSucceeded) {
                Toast.makeText(DailyDevotionActivity.this, lContent.getText(), Toast.LENGTH_LONG).show();
            } else if (!isSave) {
                offlineDevotionDatabase.addMorEvenOfflineData(dateString, strMornEevnDevotion);
                Toast.makeText(DailyDevotionActivity.this, "Saved Offline....", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(DailyDevotionActivity.this, "Already Download....", Toast.LENGTH_LONG).show();
            }
            // The floating menu closes after every outcome.
            menuFab.close(true);
        });

        findViewById(R.id.menuFont).setOnClickListener(v -> {
            menuFab.close(true);
            openFontDialogForMorEveDevotion();
        });
        findViewById(R.id.menuDayNightMode).setOnClickListener(v -> {
            setupDayAndNightMode();
            menuFab.close(true);
        });

        findViewById(R.id.imgNotificationSetting).setOnClickListener(v -> {
            openNotificationSettingDialog();
        });
        findViewById(R.id.imgChangeColor).setOnClickListener(v -> {
            setDeviotionTextColor();
        });
        imgNext.setOnClickListener(v -> showNextVerse());

        imgPrevious.setOnClickListener(v -> showPreviousVerse());
        // Daily-verse tab: position 0 hides the offline-list button and shows both share buttons.
        txtDailyDevotion.setOnClickListener(v -> {
            menuSelectedPos = 0;
            txtTitleDevotion.setText(getResources().getString(R.string.menu_daily_devotion));
            setDevotionVisibility(layoutDailyDevotion, layoutMrningEveningDevotion, layoutWordDevotion, layoutOfflineWordDevotion);
            setDevotionMenuSelection(txtDailyDevotion, txtMorAndEveDevotion, txtWordDevotion, txtOfflineWordDevotion);
            setMenuVisiblity(true);
        });

        // The article is rendered before the panel switch. menuSelectedPos is set afterwards,
        // which still works because setMenuVisiblity reads it only after its delay.
        txtMorAndEveDevotion.setOnClickListener(v -> {
            morningEveningVersedisplay();
            txtTitleDevotion.setText(getResources().getString(R.string.menu_daily_mon_eve_devotion));
            setDevotionVisibility(layoutMrningEveningDevotion, layoutDailyDevotion, layoutWordDevotion, layoutOfflineWordDevotion);
            setDevotionMenuSelection(txtMorAndEveDevotion, txtDailyDevotion, txtWordDevotion, txtOfflineWordDevotion);
            menuSelectedPos = 1;
            setMenuVisiblity(true);

        });
        // The online word tab hides both share buttons and loads the list, or reuses the cached
        // list.
        txtWordDevotion.setOnClickListener(v -> {
            menuSelectedPos = 2;
            txtTitleDevotion.setText(getResources().getString(R.string.menu_daily_word_devotion));
            setDevotionVisibility(layoutWordDevotion, layoutDailyDevotion, layoutMrningEveningDevotion, layoutOfflineWordDevotion);
            setDevotionMenuSelection(txtWordDevotion, txtMorAndEveDevotion, txtDailyDevotion, txtOfflineWordDevotion);
            callApiForWordDevotion();
            setMenuVisiblity(false);
        });
        // The offline word tab reads the database again on every selection, so new saves or
        // deletions show up.
        txtOfflineWordDevotion.setOnClickListener(v -> {
            menuSelectedPos = 3;
            txtTitleDevotion.setText(getResources().getString(R.string.menu_daily_download_devotion));
            setDevotionVisibility(layoutOfflineWordDevotion, layoutDailyDevotion, layoutMrningEveningDevotion, layoutWordDevotion);
            setDevotionMenuSelection(txtOfflineWordDevotion, txtMorAndEveDevotion, txtDailyDevotion, txtWordDevotion);

            new DailyDevotionActivity.GetOfflineWodDevotion().execute();
            setMenuVisiblity(false);
        });

    }

    /**
     * Sets up the Facebook SDK and a share dialog whose results show success or error toasts; a
     * cancel does nothing.
     */
    private void facebookShareSetup() {
        FacebookSdk.sdkInitialize(yuku.afw.App.context);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(final Sharer.Result result) {
                Toast.makeText(yuku.afw.App.context, "Thanks for sharing  experience", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(final FacebookException error) {
                Toast.makeText(yuku.afw.App.context, "Some error occur please try later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Every second, rebuilds the time spent here as hh:mm:ss from tStart on the UI thread. For
     * example, 3725000 ms gives 01:02:05. It is started from onResume, as onPause cancels it.
     */
    private void initTimer() {
        isStartTracking = true;
        // the time of an earlier visit is not saved again before the first tick
        timeString = null;
        tStart = System.currentTimeMillis();
        totalSpentTimer = new Timer();
        // Fixed-rate ticks start one second in, so a visit shorter than a second leaves timeString
        // null and nothing is saved.
        totalSpentTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        long tEnd = System.currentTimeMillis();
                        long tDelta = tEnd - tStart;
                        // Fractional seconds are kept and then truncated by the int casts, so
                        // 59999 ms gives 59.999 s and shows 00:00:59.
                        double elapsedSeconds = tDelta / 1000.0;
                        Integer hours = (int) (elapsedSeconds / 3600);
                        Integer minutes = (int) ((elapsedSeconds % 3600) / 60);
                        Integer seconds = (int) (elapsedSeconds % 60);
                        timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                        // Refreshed on every tick, so the saved record carries the date of the
                        // last tick.
                        currentDate = Utility.getCurrentDate();
                    }
                });
            }
        }, 1000, 1000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks; onResume builds a new Timer, because a cancelled Timer cannot be
        // reused.
        totalSpentTimer.cancel();

        // Tracking is saved at most once per visit, because saveTracking clears
        // isStartTracking until initTimer sets it again on resume.
        if (isStartTracking) {

            saveTracking(Utility.TRACKING_DEVOTION);
        }
    }

    /**
     * Writes one record with date, elapsed time, an empty topic and the journey name.
     * isStartTracking is cleared only when a record was written, so a visit with no tick yet stays
     * eligible for saving.
     */
    private void saveTracking(String journeyName) {
        // open database for save tracking
        if (currentDate != null && timeString != null) {
            DevotionDataBaseHelper devotionDataBaseHelper = new DevotionDataBaseHelper(this);
            devotionDataBaseHelper.openDataBase().close();
            TrackingBean trackingBean = new TrackingBean();
            trackingBean.setReading_date(currentDate);
            trackingBean.setReading_time(timeString);
            trackingBean.setTopic_name("");
            trackingBean.setTracking_action(journeyName);
            devotionDataBaseHelper.addTrackingRecord(trackingBean);

            devotionDataBaseHelper.close();

            isStartTracking = false;
        }


    }

    /**
     * From Android 12 (API 31) the alarm dialog opens only if exact alarms are allowed; otherwise
     * the permission prompt is shown instead.
     */
    public void openNotificationSettingDialog() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // Android 12 and above need the exact alarm permission
            if (amVerse.canScheduleExactAlarms()) {
                dialogForDevotionNotification();
            } else {
                // ask the user to allow exact alarms
                Utility.openDialogForPermissionNotification(this);
            }
        } else {
            dialogForDevotionNotification();
        }


    }

    /**
     * The dialog cannot be cancelled, so only the save text closes it. The switch writes its
     * preference as soon as it changes, so closing the dialog saves nothing more.
     */
    private void dialogForDevotionNotification() {
        final Dialog dialog = new Dialog(DailyDevotionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_notification);
        dialog.setCancelable(false);
        ImageView imgTimerNotificationDialog = (ImageView) dialog.findViewById(R.id.imgTimerNotification);
        SwitchButton switchNotification = (SwitchButton) dialog.findViewById(R.id.switchOnOffNotification);
        TextView txtSaveNotification = dialog.findViewById(R.id.txtSaveNotification);

        txtSaveNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imgTimerNotificationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationTimePicker();
            }
        });

        switchNotification.setChecked(Utility.getDevotionNotification(DailyDevotionActivity.this));
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                Utility.setDevotionNotification(DailyDevotionActivity.this, isChecked);
            }
        });

        dialog.show();
    }


    /**
     * Opens the picker at the saved hour and minute in 12-hour mode. Choosing a time saves it and
     * schedules one exact alarm for the next time that clock time comes round.
     */
    void notificationTimePicker() {
        mHour = Utility.getDevotionNotificationHourValue(this);
        mMinute = Utility.getDevotionNotificationMinuteValue(this);

        TimePickerDialog timePickerDialog = new TimePickerDialog(DailyDevotionActivity.this,
            new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {
                    Calendar calSet;
                    calSet = Calendar.getInstance();
                    // time already passed today, schedule for tomorrow
                    if (((calSet.get(Calendar.HOUR_OF_DAY) >= hourOfDay)
                        && (calSet.get(Calendar.MINUTE) >= minute)) ||
                        (calSet.get(Calendar.HOUR_OF_DAY) > hourOfDay)) {

                        // Year-end rollover: from day 365 of a year not divisible by 4, or day 366
                        // of a year divisible by 4, it moves to day 1 of the next year; any other
                        // day just adds one.
                        if ((calSet.get(Calendar.DAY_OF_YEAR) == 365) && (calSet.get(Calendar.YEAR) % 4 != 0)) {
                            calSet.set(Calendar.DAY_OF_YEAR, 1);
                            calSet.set(Calendar.YEAR, calSet.get(Calendar.YEAR) + 1);
                        } else if ((calSet.get(Calendar.DAY_OF_YEAR) == 366) && (calSet.get(Calendar.YEAR) % 4 == 0)) {
                            calSet.set(Calendar.DAY_OF_YEAR, 1);
                            calSet.set(Calendar.YEAR, calSet.get(Calendar.YEAR) + 1);
                        } else {
                            calSet.set(Calendar.DAY_OF_YEAR, calSet.get(Calendar.DAY_OF_YEAR) + 1);
                        }
                    }
                    // Seconds and milliseconds keep their current values, because only the hour
                    // and minute are replaced.
                    calSet.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calSet.set(Calendar.MINUTE, minute);
                    Utility.setDevotionNotificationHourValue(DailyDevotionActivity.this, hourOfDay);
                    Utility.setDevotionNotificationMinuteValue(DailyDevotionActivity.this, minute);
                    Intent intent = new Intent(DailyDevotionActivity.this, DevotionNotificatin.class);
                    PendingIntent pi;
                    // The fixed request code and FLAG_UPDATE_CURRENT make each new pick replace
                    // the same pending broadcast rather than add another. FLAG_IMMUTABLE is
                    // required for PendingIntents on recent Android versions.
                    pi = PendingIntent.getBroadcast(DailyDevotionActivity.this, 111, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    long milliTime = calSet.getTimeInMillis();
                    // On Android 12 and above, the time is saved but no alarm is set when exact
                    // alarms are not allowed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (amVerse.canScheduleExactAlarms()) {
                            amVerse.setAlarmClock(new AlarmManager.AlarmClockInfo(milliTime, pi), pi); // use this method to show exact alarm even in idle mode in doze mode
                        }
                    } else {
                        amVerse.setAlarmClock(new AlarmManager.AlarmClockInfo(milliTime, pi), pi); // use this method to show exact alarm even in idle mode in doze mode
                    }

                }
            }, mHour, mMinute, false);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }

        });
        timePickerDialog.show();
    }

    /**
     * A stored value of 0 counts as "not set", so in that case the layout's colours stay.
     */
    private void setupView() {

        if (Utility.getBackgroundColor(this) != 0) {
            cardviewDevotionDevotion.setCardBackgroundColor(Utility.getBackgroundColor(this));
            cardviewDevotionVerse.setCardBackgroundColor(Utility.getBackgroundColor(this));
        }
        if (Utility.getFontColor(this) != 0) {
            verse.setTextColor(Utility.getFontColor(this));
            verseDevotion.setTextColor(Utility.getFontColor(this));
        }


    }

    /**
     * Reset stores white and black and reapplies them at once. The other two options open the
     * colour picker, and its choice shows when onResume calls setupView.
     */
    public void setDeviotionTextColor() {
        final Dialog dialog = new Dialog(DailyDevotionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_choose_change_color);
        TextView txtChangeBackground = dialog.findViewById(R.id.txtChangeBackground);
        TextView txtChangeTextColor = dialog.findViewById(R.id.txtChangeTextColor);
        TextView txtReset = dialog.findViewById(R.id.txtReset);
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Utility.setBackgroundColor(DailyDevotionActivity.this, Color.WHITE);
                Utility.setFontColor(DailyDevotionActivity.this, Color.BLACK);
                setupView();
                dialog.dismiss();
            }
        });
        txtChangeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();

                startActivity(new Intent(DailyDevotionActivity.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_DEVOTION_BACKGROUND));

            }
        });
        txtChangeTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyDevotionActivity.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR));

            }
        });

        dialog.show();
    }

    public void showNextVerse() {

        // tempCount holds the position of the verse on screen. Next stops once the shown verse is
        // today's, at position finalToadyVersediff, and the date moves on only when a verse is shown.
        if (tempCount != finalToadyVersediff) {
            // Moves currentDateOfVerseToChange forward one day first; getPreviousDayVerse then
            // sets tempCount from that new date.
            String date = getNextDate(currentDateOfVerseToChange);
            System.out.println("==== oonNext  tempCount if : " + tempCount);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String previousVerseData = getPreviousDayVerse(date);
            // An empty result means no verse text was found, so the card keeps its previous verse.
            if (!previousVerseData.matches("")) {
                verse.setText(previousVerseData);
            }

        } else {
            System.out.println("==== oonNext  tempCount else : " + tempCount);
            // At today's position Next hides itself and leaves Previous available.
            imgNext.setVisibility(View.INVISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }
    }

    public void showPreviousVerse() {
        // Position 1 is the day after refernceDate. A click made there only hides Previous, and
        // the date does not move.
        if (tempCount != 1) {
            String date = getPreviousDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String previousVerseData = getPreviousDayVerse(date);
            if (!previousVerseData.matches("")) {
                verse.setText(previousVerseData);
            }
        } else {
            imgPrevious.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Position of the verse in the card, counted in whole days from refernceDate; getVerse and
     * getPreviousDayVerse set it.
     */
    long tempCount;

    /**
     * Converts a date to a verse row. It counts whole days from refernceDate, stores that count in
     * tempCount, makes a negative count positive, then wraps it into the table size. With 365
     * rows, 800 becomes 435 and then 70, while exactly 365 stays 365, because the loop runs only
     * while diff is larger.
     */
    private String getPreviousDayVerse(String dateString) {
        long diff = 0;
        try {
            Date startDate = myFormat.parse(refernceDate);
            Date selectedDate = myFormat.parse(dateString);
            long diffInMillis = selectedDate.getTime() - startDate.getTime();
            diff = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
            tempCount = diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DevotionDataBaseHelper dataBaseHelper = new DevotionDataBaseHelper(this);
        // Only the row count is read here, and the helper is closed before the verse is loaded.
        dataBaseHelper.openDataBase().close();
        long numofItems = dataBaseHelper.getDailyBibleCount();

        dataBaseHelper.close();

        if (diff < 0) {

            diff = Math.abs(diff);
        }

        while (diff > numofItems) {
            diff -= numofItems;
        }
        // The label shows the unwrapped count, so it keeps growing past the table size while the
        // row wraps.
        txtVersePosition.setText(tempCount + " / " + finalToadyVersediff);
        return getPreviousVerseText(diff);
    }

    /**
     * Returns the day before strDate in "dd MM yyyy" and stores it as the current navigation date.
     * Calendar.add handles month and year boundaries. If parsing fails, it returns "" and the
     * stored date is unchanged.
     */
    private String getPreviousDate(String strDate) {
        String selectedDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
        try {

            // Setting date to calendar
            Date reqDate = sdf.parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(reqDate);

            // subtracting one day
            cal.add(Calendar.DAY_OF_MONTH, -1);
            selectedDate = sdf.format(cal.getTime());
            Log.d("asd", "selected date : " + selectedDate);
            currentDateOfVerseToChange = selectedDate;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return selectedDate;
    }

    /**
     * Same as getPreviousDate, but one day forward, so the last day of a month moves to the first
     * of the next.
     */
    private String getNextDate(String strDate) {


        String selectedDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");

        try {

            // Setting date to calendar
            Date reqDate = sdf.parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(reqDate);

            // adding one day
            cal.add(Calendar.DAY_OF_MONTH, 1);
            selectedDate = sdf.format(cal.getTime());

            currentDateOfVerseToChange = selectedDate;
            Log.d("asd", "selected date : " + selectedDate);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return selectedDate;
    }

    private void shareViaFacebook() {
        String textToShare = "";
        // The daily tab shares the verse with its description; every other tab shares whatever
        // lContent holds.
        if (menuSelectedPos == 0) {
            textToShare = verse.getText().toString() + "\n\n" + verseDevotion.getText().toString();
        } else {
            textToShare = lContent.getText().toString();
        }

        ShareMediaUtil.shareViaFacebook(this, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()), "King James Bible", textToShare, "Download the app", Uri.parse("https://kjv-share.example/kjv.png"));
    }

    /**
     * Loads today's verse for the card. It finds today's row the same way getPreviousDayVerse
     * does, but also fixes finalToadyVersediff so both label numbers start equal. It fills the
     * selected* fields and ari from that row and returns "" when the row query yields nothing.
     */
    private String getVerse() throws ParseException {

        String sVerse = "";
        DevotionDataBaseHelper dataBaseHelper = new DevotionDataBaseHelper(this);
        dataBaseHelper.openDataBase().close();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
        Date todayDate = Calendar.getInstance().getTime();
        String todayString = dateFormat.format(todayDate);
        long diff = 0;
        try {
            Date startDate = dateFormat.parse(refernceDate);
            Date selectedDate = dateFormat.parse(todayString);

            long diffInMillis = selectedDate.getTime() - startDate.getTime();
            diff = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
            finalToadyVersediff = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
            tempCount = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shows today's unwrapped position on both sides of the slash at start-up.
        txtVersePosition.setText(diff + " / " + finalToadyVersediff);
        long numofItems = dataBaseHelper.getDailyBibleCount();
        if (diff < 0) {
            diff = Math.abs(diff);
        }
        // Same wrap as in getPreviousDayVerse: repeated subtraction of the row count until the
        // index is no larger than the table size.
        while (diff > numofItems) {
            diff -= numofItems;
        }
        Cursor bookCursor = dataBaseHelper.getDailyBibleVersesFromId(diff);
        bookCursor.moveToFirst();
        // If the query returns several rows, each one overwrites the fields and the text, so the
        // last row wins.
        while (bookCursor.isAfterLast() == false) {
            selectedBookId = bookCursor.getInt((bookCursor.getColumnIndex("book_id")));
            selectedChapterId = bookCursor.getInt((bookCursor.getColumnIndex("chapter_id")));
            selectedVerseId = bookCursor.getInt((bookCursor.getColumnIndex("verse_id")));
            selectedBookName = bookCursor.getString((bookCursor.getColumnIndex("book_name")));
            selectedDescribe = bookCursor.getString((bookCursor.getColumnIndex("describe")));
            selectedDevotionTitle = bookCursor.getString((bookCursor.getColumnIndex("devotion_title")));
            ari = Ari.encode(bookCursor.getInt((bookCursor.getColumnIndex("book_id"))),
                bookCursor.getInt((bookCursor.getColumnIndex("chapter_id"))),
                bookCursor.getInt((bookCursor.getColumnIndex("verse_id"))));

            // The verse text comes from the active Bible version. The listed marker sequences are
            // removed, then the book name and chapter:verse are added, and the whole is wrapped in
            // double quotes.
            String sIsi = S.activeVersion.loadVerseText(ari);

            try {

                sVerse = "\"" + sIsi.replace("@@", "").replace("@9", "").replace("@7", "").replace("@6", "").replace("@5", "") + " " + bookCursor.getString((bookCursor.getColumnIndex("book_name"))) + " " + bookCursor.getInt((bookCursor.getColumnIndex("chapter_id"))) + ":" + bookCursor.getInt((bookCursor.getColumnIndex("verse_id"))) + "\"";
            } catch (NullPointerException e) {
                // verse text not available in the active version
            }

            bookCursor.moveToNext();
        }
        // Title and description are set once after the loop, from the last row read, or from the
        // previous values if no row matched.
        dailyDevotionTitle.setText(selectedDevotionTitle);
        verseDevotion.setText(selectedDescribe);
        bookCursor.close();
        dataBaseHelper.close();
        return sVerse;
    }

    /**
     * Loads the verse for one wrapped row id. Unlike getVerse, it sets the title and description
     * inside the loop, and it leaves the position fields to its caller.
     */
    private String getPreviousVerseText(long verseId) {
        String sVerse = "";
        DevotionDataBaseHelper dataBaseHelper = new DevotionDataBaseHelper(this);
        dataBaseHelper.openDataBase().close();
        Cursor bookCursor = dataBaseHelper.getDailyBibleVersesFromId(verseId);
        bookCursor.moveToFirst();

        while (bookCursor.isAfterLast() == false) {
            selectedBookId = bookCursor.getInt((bookCursor.getColumnIndex("book_id")));
            selectedChapterId = bookCursor.getInt((bookCursor.getColumnIndex("chapter_id")));
            selectedVerseId = bookCursor.getInt((bookCursor.getColumnIndex("verse_id")));
            selectedBookName = bookCursor.getString((bookCursor.getColumnIndex("book_name")));
            selectedDescribe = bookCursor.getString((bookCursor.getColumnIndex("describe")));
            selectedDevotionTitle = bookCursor.getString((bookCursor.getColumnIndex("devotion_title")));
            ari = Ari.encode(bookCursor.getInt((bookCursor.getColumnIndex("book_id"))),
                bookCursor.getInt((bookCursor.getColumnIndex("chapter_id"))),
                bookCursor.getInt((bookCursor.getColumnIndex("verse_id"))));
            String sIsi = S.activeVersion.loadVerseText(ari);
            try {

                sVerse = "\"" + sIsi.replace("@@", "").replace("@9", "").replace("@7", "").replace("@6", "").replace("@5", "") + " " + bookCursor.getString((bookCursor.getColumnIndex("book_name"))) + " " + bookCursor.getInt((bookCursor.getColumnIndex("chapter_id"))) + ":" + bookCursor.getInt((bookCursor.getColumnIndex("verse_id"))) + "\"";
            } catch (NullPointerException e) {
                // verse text not available in the active version
            }
            dailyDevotionTitle.setText(selectedDevotionTitle);
            verseDevotion.setText(selectedDescribe);
            bookCursor.moveToNext();
        }

        bookCursor.close();
        dataBaseHelper.close();


        return sVerse;
    }

    /**
     * Two-finger pinch scales both verse cards. Pointer-down captures the baseline, and each later
     * two-finger event sets ratio = base × 2^((distance − baseDist) / STEP), kept between 0.1 and
     * 1024. Text size is ratio + 13, capped at 42, so a 200 px spread from ratio 1 gives ratio 2
     * and size 15. The event always continues to super so views still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getPointerCount() == 2) {
            if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                mBaseDist = getDistance(e);
                mBaseRatio = mRatio;
            } else {
                float delta = (getDistance(e) - mBaseDist) / STEP;
                float multi = (float) Math.pow(2, delta);
                mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                float currentTextSize = mRatio + 13;

                if (currentTextSize < 2) {
                    currentTextSize = 2;
                }
                if (currentTextSize > 42) {
                    currentTextSize = 42;
                }

                verse.setTextSize(currentTextSize);
                verseDevotion.setTextSize(currentTextSize);


            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Distance between the first two pointers; the fractional parts are dropped, so small moves
     * can round to the same value.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

    /**
     * Built from the application context, so it can be started from places without an Activity.
     */
    public static Intent createIntent() {
        return new Intent(App.context, DailyDevotionActivity.class);
    }

    @Override
    public void onBackPressed() {
        // The finish and the new intent with NEW_TASK | CLEAR_TASK replace the whole task with the
        // main reading screen, instead of returning to whatever was below.
        super.onBackPressed();

        finish();
        startActivity(new Intent(this, IsiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Despite the name, this changes no button: it only shows a no-connection toast when today's
     * entry is not saved and the device is offline.
     */
    public void setDownloadMorEvenDevotionBtn() {
        String dateString = yyyymmdd.get().format(new Date());

        OfflineDevotionDatabase offlineDevotionDatabase = new OfflineDevotionDatabase(DailyDevotionActivity.this);
        offlineDevotionDatabase.openDataBase();

        boolean isSaved = offlineDevotionDatabase.isMorEvenDevotionAvailable(dateString);
        if (!isSaved) {
            if (!Utility.isConnectingToInternet(DailyDevotionActivity.this)) {
                Toast.makeText(DailyDevotionActivity.this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause cancelled the timer: the time from now on is tracked again
        initTimer();
        // colours picked in ColorPickerActivity show on return
        setupView();

        // The theme colour string from the "MyPref" preferences, or the default resource, colours
        // both the action bar and the status bar.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    /**
     * Shares the verse, its description and the store link as plain text through the share helper.
     */
    public void shareVerse() {
        String textToShare = verse.getText().toString() + "\n\n" + verseDevotion.getText().toString();
        textToShare = textToShare + "\n\n" + APPURL;
        ShareMediaUtil.shareOnOtherSocialMedia(this, textToShare, "Share Verse", getString(R.string.share_text));
    }

    //for verse share open intent
    @Override
    public void onClick(View view) {
        // Only the verse card is registered with this listener, in onCreate.
        if (view.getId() == R.id.verse) {
            verseClick();
        }
    }

    /**
     * Opens the main reader at ari, the verse now in the card, and clears the task so this screen
     * does not stay underneath.
     */
    private void verseClick() {
        finish();
        startActivity(IsiActivity.createIntent(ari).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Opens the image-share screen for the selected verse; any failure to start it is logged, not
     * shown.
     */
    private void imageShareClick() {
        try {
            startActivity(ImageShareActivity.createIntent(selectedBookId, selectedChapterId, selectedVerseId, true));
        } catch (Exception e) {
            Log.e(TAG, "ESVSB starting", e);
        }
    }

    /**
     * Callback from the offline list adapter; reloads the offline rows from the database.
     */
    @Override
    public void refreshOfflineDevotion() {
        new DailyDevotionActivity.GetOfflineWodDevotion().execute();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume every touch event that reaches the activity
        return true;
    }

    /**
     * A new adapter is built on each call over the current itemRecentArrayList.
     */
    private void setWordAdapter() {

        AdapterRecent adapterRecent = new AdapterRecent(DailyDevotionActivity.this, itemRecentArrayList);
        listWordDevotion.setAdapter(adapterRecent);

    }

    /**
     * Posts a message 30 seconds after a successful render and, when it arrives, checks whether
     * the same kind and date are still shown. It only logs the result. The weak reference means a
     * pending message does not keep a closed activity alive.
     */
    static class LongReadChecker extends Handler {
        public static final int WHAT = 1;

        final WeakReference<DailyDevotionActivity> ac;
        DevotionActivity.DevotionKind startKind;
        String startDate;

        public LongReadChecker(final DailyDevotionActivity devotionActivity) {
            this.ac = new WeakReference<>(devotionActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final DailyDevotionActivity devotionActivity = ac.get();
            // Stops if the activity has been collected or is finishing, so no formatter runs on
            // its fields.
            if (devotionActivity == null) return;

            if (devotionActivity.isFinishing()) {
                Log.d(TAG, "Activity is already closed");
                return;
            }

            final DevotionActivity.DevotionKind nowKind = devotionActivity.currentKind;
            final String nowDate = yyyymmdd.get().format(devotionActivity.currentDateWords);

            if (U.equals(startKind, nowKind) && U.equals(startDate, nowDate)) {
                Log.d(TAG, "Long read detected: now=[" + nowKind + " " + nowDate + "]");
            } else {
                Log.d(TAG, "Not long enough for long read: previous=[" + startKind + " " + startDate + "] now=[" + nowKind + " " + nowDate + "]");
            }
        }

        /**
         * Records the kind and date being shown and restarts the 30-second countdown, dropping any
         * countdown still pending.
         */
        public void start() {
            final DailyDevotionActivity devotionActivity = ac.get();
            if (devotionActivity == null) return;

            startKind = devotionActivity.currentKind;
            startDate = yyyymmdd.get().format(devotionActivity.currentDateWords);

            removeMessages(WHAT);
            sendEmptyMessageDelayed(WHAT, 30 * 1000L);
        }
    }

    /**
     * Spinner rows: three built-in faces, then the installed fonts, then a last "get more fonts"
     * row. With two installed fonts there are 6 rows: fonts at rows 3 and 4, and the extra row at
     * 5.
     */
    class TypefaceAdapter extends EasyAdapter {
        List<FontManager.FontEntry> fontEntries;

        public TypefaceAdapter() {
            reload();
        }

        /**
         * Reloads the installed fonts and redraws the spinner; it also runs from the constructor,
         * so the list is never null.
         */
        public void reload() {
            fontEntries = FontManager.getInstalledFonts();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return 3 + fontEntries.size() + 1;
        }

        @Override
        public View newView(final int position, final ViewGroup parent) {
            return LayoutInflater.from(DailyDevotionActivity.this).inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        @Override
        public void bindView(final View view, final int position, final ViewGroup parent) {
            TextView text1 = V.get(view, android.R.id.text1);

            if (position < 3) {
                // The shown names differ from the stored ones: row 0 shows "Roboto" but
                // getNameByPosition stores "DEFAULT".
                text1.setText(new String[]{"Roboto", "Droid Serif", "Droid Mono",}[position]);
                text1.setTypeface(new Typeface[]{Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE,}[position]);
            } else if (position == getCount() - 1) { // last
                text1.setText(yuku.afw.App.context.getString(R.string.get_more_fonts));
                text1.setTypeface(Typeface.DEFAULT);
            } else {
                int pos = position - 3;
                text1.setText(fontEntries.get(pos).name);
                text1.setTypeface(FontManager.typeface(fontEntries.get(pos).name));
            }
        }

        /**
         * Stored font name for a row: the three built-in keys, an installed font's name, or null
         * for the last row.
         */
        public String getNameByPosition(final int position) {
            if (position < 3) {
                return new String[]{"DEFAULT", "SERIF", "MONOSPACE",}[position];
            } else if (position < getCount() - 1) {
                return fontEntries.get(position - 3).name;
            } else {
                // the last
                return null;
            }
        }

        /**
         * Reverse of getNameByPosition: the three built-in keys map to rows 0 to 2, an installed
         * font's index plus 3 gives its row, and an unknown or null name gives -1.
         */
        public int getPositionByName(final String name) {
            if (name == null) return -1;

            switch (name) {
                case "DEFAULT":
                    return 0;
                case "SERIF":
                    return 1;
                case "MONOSPACE":
                    return 2;
                default:
                    for (int i = 0; i < fontEntries.size(); i++) {
                        if (fontEntries.get(i).name.equals(name)) {
                            return i + 3;
                        }
                    }
                    return -1;
            }
        }
    }

    /**
     * Fetches the word-devotion JSON on a background thread behind a progress dialog that cannot
     * be dismissed, then parses the result and fills the list on the UI thread.
     */
    private class MyTask extends AsyncTask<Void, Void, Void> {
        String strResponse = "";
        String srURL;
        ProgressDialog progressDialog;

        public MyTask(final String _strURL) {
            srURL = _strURL;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DailyDevotionActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            strResponse = JsonUtils.getJSONString(srURL);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null or empty response is treated as no connection, and the list is left as it
            // was.
            if (strResponse == null || strResponse.length() == 0) {
                Toast.makeText(DailyDevotionActivity.this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(strResponse);
                    // The server wraps the items in a "RecipesApp" array, with a top-level
                    // "message" string beside it.
                    JSONArray contacts = jsonObj.getJSONArray("RecipesApp");
                    String otherHTMLData = jsonObj.getString("message");
                    // The list is replaced before the loop. If a missing key throws partway
                    // through, the items parsed so far are kept and still shown.
                    itemRecentArrayList = new ArrayList<ItemRecent>();

                    for (int i = 0; i < contacts.length(); i++) {

                        JSONObject c = contacts.getJSONObject(i);
                        ItemRecent itemRecent = new ItemRecent();
                        itemRecent.setCId(c.getString("cid"));
                        itemRecent.setCategoryName(c.getString("category_name"));
                        itemRecent.setCategoryImage(c.getString("category_image"));
                        itemRecent.setCatId(c.getString("nid"));
                        itemRecent.setNewsImage(c.getString("news_image"));
                        itemRecent.setNewsHeading(c.getString("news_heading"));
                        itemRecent.setNewsDate(c.getString("news_date"));
                        StringBuilder description = new StringBuilder();
                        description.append(c.getString("news_description"));
                        // The top-level message is added to the end of every item's description,
                        // unless it is the literal text "null".
                        if (otherHTMLData != null && !otherHTMLData.equalsIgnoreCase("null")) {
                            description.append(otherHTMLData);
                        }
                        itemRecent.setNewsDescription(description.toString());
                        itemRecentArrayList.add(itemRecent);
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();

                }
                setWordAdapter();

            }

        }


    }

    /**
     * Loads every saved word devotion in the background, then shows either the list or the
     * not-found text.
     */
    public class GetOfflineWodDevotion extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DailyDevotionActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OfflineDevotionDatabase devotionDatabase = new OfflineDevotionDatabase(DailyDevotionActivity.this);
            devotionDatabase.openDataBase();
            // Written on the background thread and read in onPostExecute; AsyncTask makes this
            // write visible there.
            itemRecentArrayOffline = devotionDatabase.getAllDownloadWordDevotion();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null or empty result shows the not-found text and hides the list.
            if (itemRecentArrayOffline != null && itemRecentArrayOffline.size() > 0) {
                listWordOfflineDevotion.setVisibility(View.VISIBLE);
                txtWordDevoNotFound.setVisibility(View.GONE);
                AdapterOfflineRecent adapterOfflineRecent = new AdapterOfflineRecent(DailyDevotionActivity.this, refreshListener, itemRecentArrayOffline);
                listWordOfflineDevotion.setAdapter(adapterOfflineRecent);
            } else {
                txtWordDevoNotFound.setVisibility(View.VISIBLE);
                listWordOfflineDevotion.setVisibility(View.GONE);
            }
        }
    }


}
