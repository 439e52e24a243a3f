/*
 * Shows one stored verse per calendar day, picked by counting days from a fixed reference date and
 * wrapping that count into the number of rows in the daily-verse table, and lets the user step
 * back to day 1 or forward to today. The day offset drives everything: getVerse sets today's
 * offset and the verse ids on start, while the arrow handlers move currentDateOfVerseToChange by
 * one day and getPreviousDayVerse recomputes the offset and fetches the row. The ids of the verse
 * on screen feed the image share and the tap that opens the reader. Time on the screen is counted
 * by a one-second timer from each resume and saved as a tracking record on pause. Share buttons
 * may first show an interstitial ad, with the share itself run from the ad callbacks, and a
 * two-finger pinch scales the verse font.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.model.TrackingBean;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;
import ellenix.dramatizedaudio.bibledramatized.util.ShareMediaUtil;

import yuku.afw.App;
import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.util.Ari;

public class DailyBibleVerseActivityWithBackButton extends BaseActivity {

    public TextView verse;
    public CardView cardviewDailyVerseText;
    /**
     * True from initTimer until a tracking record is saved, so onPause writes at most one record
     * per resume.
     */
    public boolean isStartTracking = false;
    /**
     * Elapsed time since the resume as hh:mm:ss, rewritten by each timer tick and null until the
     * first tick.
     */
    String timeString;
    /**
     * Date reported by Utility at the last tick; saveTracking needs both this and timeString to be
     * set.
     */
    String currentDate;
    /**
     * Signed day offset from refernceDate of the verse on screen; the arrows stop at 1 and at
     * finalToadyVersediff.
     */
    long tempCount;
    /**
     * Pinch spread in pixels that doubles the zoom ratio.
     */
    static final float STEP = 200;
    /**
     * Day zero of the day count, parsed with myFormat.
     */
    String refernceDate = "03 10 2016";
    /**
     * Zoom ratio kept between 0.1 and 1024; mBaseDist and mBaseRatio hold the finger distance and
     * the ratio from when the second finger went down.
     */
    float mRatio = 1.0f;
    int mBaseDist;
    float mBaseRatio;
    /**
     * Day offset of today, set once by getVerse; it is the upper bound for stepping forward.
     */
    long finalToadyVersediff = 0;
    /**
     * Pattern of every date string in this screen, so dates formatted here can be parsed back.
     */
    SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
    /**
     * Book, chapter and verse of the verse on screen, passed to the image share; ari holds the
     * same verse encoded for the reader.
     */
    int selectedBookId;
    int selectedChapterId;
    int selectedVerseId;
    int ari;
    String APPURL;
    /**
     * Wall-clock millis at timer start, the base for the elapsed time.
     */
    long tStart;
    /**
     * Date of the verse on screen in myFormat; it starts as today and moves one day per arrow
     * press.
     */
    String currentDateOfVerseToChange;
    ImageButton share;
    Button shareThisVerse;
    Button shareWithFacebook;
    Button shareWithImage;
    DevotionDataBaseHelper dbHelper;
    Timer totalSpentTimer;
    private SharedPreferences sharedPreferences;
    /**
     * Loaded interstitial ready to show, or null while none is loaded or after one has been
     * dismissed.
     */
    InterstitialAd mInterstitialAd;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ImageView imgPrevious, imgNext;
    private TextView txtVersePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bible_verse_activity_with_back_button);

        APPURL = "https://play.google.com/store/apps/details?id=" + getPackageName();
        final Toolbar toolbar = V.get(this, R.id.toolbar);
        cardviewDailyVerseText = V.get(this, R.id.cardviewDailyVerseText);
        verse = V.get(this, R.id.verse);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDailyBibleVerse));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run before getVerse below, which writes to txtVersePosition, a view that setupView
        // looks up.
        setupView();
        dbHelper = new DevotionDataBaseHelper(this);
        dbHelper.openDataBase().close();
        Calendar c = Calendar.getInstance();

        // Today's date in myFormat; the arrows step from here.
        currentDateOfVerseToChange = myFormat.format(c.getTime());

        // Sets up the Facebook SDK; the dialog callback shows a toast on success or on error, and
        // a cancelled share does nothing.
        FacebookSdk.sdkInitialize(App.context);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(
                        App.context,
                        "Thanks for sharing  experience",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(
                        App.context,
                        "Some error occur please try later",
                        Toast.LENGTH_SHORT).show();

            }
        });
        share = V.get(this, R.id.menuShare);
        shareThisVerse = V.get(this, R.id.btn_share_this_verse);
        shareWithImage = V.get(this, R.id.btn_share_with_image);
        shareWithFacebook = V.get(this, R.id.btn_share_with_facebook);
        shareThisVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ad can precede the share only when Utility.isFromNotification is true;
                // otherwise the text is shared at once.
                if (Utility.isFromNotification(DailyBibleVerseActivityWithBackButton.this)) {
                    // With an interval resource of 0 the ad is shown once ever: the stored flag
                    // starts true and is set false when the ad shows.
                    if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                        if (mInterstitialAd != null) {
                            Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                            // Sharing waits for the ad to be dismissed, or to fail to show, and
                            // then runs from the callbacks in setListener.
                            mInterstitialAd.show(DailyBibleVerseActivityWithBackButton.this);
                        } else {
                            shareOnOtherSocialMedia();
                        }
                    } else if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0 && System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                        if (mInterstitialAd != null) {
                            // Storing the time before showing means presses within the next
                            // interval share without an ad.
                            Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                            mInterstitialAd.show(DailyBibleVerseActivityWithBackButton.this);
                        } else {
                            shareOnOtherSocialMedia();
                        }
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else {
                    shareOnOtherSocialMedia();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isFromNotification(DailyBibleVerseActivityWithBackButton.this)) {
                    if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                        if (mInterstitialAd != null) {
                            Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                            mInterstitialAd.show(DailyBibleVerseActivityWithBackButton.this);
                        } else {
                            shareOnOtherSocialMedia();
                        }
                    } else if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0 && System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                        if (mInterstitialAd != null) {
                            Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                            mInterstitialAd.show(DailyBibleVerseActivityWithBackButton.this);
                        } else {
                            shareVerse();
                        }
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else {
                    shareOnOtherSocialMedia();
                }
            }
        });
        // Posts the text currently on screen, whichever day it belongs to.
        shareWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaFacebook(verse.getText().toString());
            }
        });
        // Opens the image share for the ids of the verse on screen; if the start fails, the error
        // is logged and the screen stays.
        shareWithImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    startActivity(ImageShareActivity.createIntent(selectedBookId, selectedChapterId, selectedVerseId, true));

                } catch (Exception e) {
                    Log.e(TAG, "ESVSB starting", e);
                }
            }
        });

        // The share icon shares the text on screen directly, with no ad.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnOtherSocialMedia();
            }
        });

        sharedPreferences = getSharedPreferences("DailyVerse", MODE_PRIVATE);

        try {
            // Loads today's verse once the views exist; this also sets the ids used by the verse
            // tap and the image share.
            verse.setText(getVerse());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The banner ad goes into the layoutAdView frame.
        AdmobUtils.loadBannerAdd(this, getResources().getString(R.string.ad_unit_id), (FrameLayout) findViewById(R.id.layoutAdView));
        // Opens the reader at the encoded ari of the verse on screen and closes this screen.
        verse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IsiActivity.createIntent(ari));
                finish();
            }
        });

        // The first interstitial is requested only after the ads SDK reports that initialisation
        // is complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Applies the saved card and text colours and wires the arrows and the colour button; it runs
     * on create and on each resume, so colours chosen in ColorPickerActivity show on return.
     */
    private void setupView() {
        // A stored value of 0 leaves the layout's own colour in place.
        if (Utility.getDailyBibleVerseBackgroundColor(this) != 0)
            cardviewDailyVerseText.setCardBackgroundColor(Utility.getDailyBibleVerseBackgroundColor(this));
        if (Utility.getDailyBibleVerseFontColor(this) != 0)
            verse.setTextColor(Utility.getDailyBibleVerseFontColor(this));
        imgPrevious = (ImageView) findViewById(R.id.imgPrevious);
        imgNext = (ImageView) findViewById(R.id.imgNext);
        txtVersePosition = (TextView) findViewById(R.id.txtVersePosition);

        imgPrevious.setOnClickListener(view -> {
            showPreviousVerse();
        });

        imgNext.setOnClickListener(view -> {
            showNextVerse();
        });

        findViewById(R.id.imgChangeColor).setOnClickListener(view -> setDeviotionTextColor());
    }

    /**
     * Starts counting time on screen for this resume; onPause cancels the timer, so each resume
     * needs a new Timer.
     */
    private void initTimer() {
        isStartTracking = true;
        // the time of an earlier visit is not saved again before the first tick
        timeString = null;
        tStart = System.currentTimeMillis();
        totalSpentTimer = new Timer();
        // The first tick comes after one second and then every second; the work is posted to the
        // UI thread, so onPause reads these fields on that same thread.
        totalSpentTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Elapsed millis become hh:mm:ss; for example 3725000 ms is 3725 s, giving
                        // 1 hour, 125 s left, 2 minutes and 5 seconds, so 01:02:05.
                        long millis = System.currentTimeMillis() - tStart;
                        long seconds = (millis / 1000);
                        long hours = seconds / 3600;
                        long minutes = ((seconds % 3600) / 60);
                        long sec = (seconds % 60);
                        timeString = String.format("%02d:%02d:%02d", hours, minutes, sec);
                        currentDate = Utility.getCurrentDate();

                    }
                });

            }
        }, 1000, 1000);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // A timer always exists here because onResume runs initTimer before any pause.
        totalSpentTimer.cancel();
        // A record is written only while tracking is still on, so at most once per resume.
        if (isStartTracking)
            saveTracking(Utility.TRACKING_DAILY_VERSES);
    }

    /**
     * Writes one tracking row with the last tick's date and elapsed time, an empty topic and the
     * given action name. Nothing is written if no tick has run yet, such as when the screen is
     * left within the first second, and tracking then stays on.
     */
    private void saveTracking(String fragmentName) {
        if (currentDate != null && timeString != null) {
            DevotionDataBaseHelper myDb = new DevotionDataBaseHelper(this);
            myDb.openDataBase().close();
            TrackingBean trackingBean = new TrackingBean();
            trackingBean.setReading_date(currentDate);
            trackingBean.setReading_time(timeString);
            trackingBean.setTopic_name("");
            trackingBean.setTracking_action(fragmentName);
            myDb.addTrackingRecord(trackingBean);
            isStartTracking = false;
        }
    }

    /**
     * Shows a dialog with three choices: reset to a white card with black text, applied at once
     * through setupView, or open ColorPickerActivity for the background or the text colour, whose
     * choice appears when onResume reruns setupView.
     */
    public void setDeviotionTextColor() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_change_color);
        final TextView changeBackground = (TextView) dialog.findViewById(R.id.txtChangeBackground);
        final TextView changeTextColor = (TextView) dialog.findViewById(R.id.txtChangeTextColor);
        TextView txtReset = (TextView) dialog.findViewById(R.id.txtReset);
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.setDailyBibleVerseBackgroundColor(DailyBibleVerseActivityWithBackButton.this, Color.WHITE);
                Utility.setDailyBibleVerseFontColor(DailyBibleVerseActivityWithBackButton.this, Color.BLACK);
                setupView();
                dialog.dismiss();
            }
        });
        changeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyBibleVerseActivityWithBackButton.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_VERSE_BACKGROUND));
            }
        });
        changeTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyBibleVerseActivityWithBackButton.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_VERSE_TEXTCOLOR));
            }
        });
        dialog.show();

    }
    /**
     * Steps one day forward unless the verse on screen is today's. The check uses the offset
     * before the step, so for example at offset 99 with today at 100 the date advances, tempCount
     * becomes 100, and the arrow stays visible until the next press hides it.
     */
    public void showNextVerse() {
        if (tempCount != finalToadyVersediff) {
            // getNextDate also moves currentDateOfVerseToChange, so the date advances even if no
            // text is found for it.
            String nextDate = getNextDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String nextVerse = getPreviousDayVerse(nextDate);
            // An empty result keeps the current text on screen.
            if (!nextVerse.matches("")) {
                verse.setText(nextVerse);
            }
        } else {
            imgNext.setVisibility(View.INVISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Steps one day back until the shown offset is 1; a press at offset 1 only hides the previous
     * arrow, so day 1 is the earliest verse reachable.
     */
    public void showPreviousVerse() {
        if (tempCount != 1) {
            String previousDate = getPreviousDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String previousVerse = getPreviousDayVerse(previousDate);
            if (!previousVerse.matches("")) {
                verse.setText(previousVerse);
            }
        } else {
            imgPrevious.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a date into a row id of the daily-verse table and serves both arrows. The day offset
     * from refernceDate is kept in tempCount, its absolute value is reduced by repeated
     * subtraction until it is at most dbCount, and the label shows tempCount against today's
     * offset. For example, with 365 rows an offset of 800 becomes 435 and then 70.
     */
    private String getPreviousDayVerse(String newdate) {
        long diffDays = 0;
        try {
            Date date1 = myFormat.parse(refernceDate);
            Date date2 = myFormat.parse(newdate);
            long diff = date2.getTime() - date1.getTime();
            // DAYS.convert truncates to whole days.
            diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            tempCount = diffDays;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long dbCount = dbHelper.getDailyBibleCount();
        if (diffDays < 0) {
            diffDays = Math.abs(diffDays);
        }
        // wrap the day offset into the range of stored verses
        while (diffDays > dbCount) {
            diffDays = diffDays - dbCount;
        }
        txtVersePosition.setText(tempCount + " / " + finalToadyVersediff);
        return getPreviousVerseText(diffDays);
    }

    /**
     * Returns the day before the given myFormat date and also makes it currentDateOfVerseToChange;
     * on a parse failure it returns an empty string and leaves that field unchanged.
     */
    private String getPreviousDate(String currentDate) {
        String selectedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
            Date date = sdf.parse(currentDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);
            selectedDate = sdf.format(cal.getTime());
            Log.d("asd", "selected date : " + selectedDate);
            currentDateOfVerseToChange = selectedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedDate;
    }

    /**
     * Same as getPreviousDate but one day later; Calendar carries over month and year ends.
     */
    private String getNextDate(String currentDate) {
        String selectedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
            Date date = sdf.parse(currentDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);
            selectedDate = sdf.format(cal.getTime());
            currentDateOfVerseToChange = selectedDate;
            Log.d("asd", "selected date : " + selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedDate;
    }

    /**
     * The share buttons and the ad callbacks end here, handing the text now on screen to
     * ShareMediaUtil.
     */
    void shareOnOtherSocialMedia() {

        ShareMediaUtil.shareOnOtherSocialMedia(DailyBibleVerseActivityWithBackButton.this, verse.getText().toString(), false);

    }

    /**
     * Builds the link from this package's store page and passes it to ShareMediaUtil with the
     * verse text, a title, a caption and an image link.
     */
    private void shareViaFacebook(String shareText) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        ShareMediaUtil.shareViaFacebook(DailyBibleVerseActivityWithBackButton.this, uri, "King James Bible", shareText,
                "Download the app", Uri.parse("https://appsite.example/kjv.png"));

    }

    /**
     * Computes today's day offset from refernceDate, stores it as both finalToadyVersediff and
     * tempCount, wraps it into the table size as getPreviousDayVerse does, and builds the display
     * text from the matching row. The verse ids are set from each row before its text loads, so
     * they are set even when the text is missing.
     */
    private String getVerse() throws ParseException {
        String result = "";
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
        Calendar c = Calendar.getInstance();
        String toadyDate = myFormat.format(c.getTime());
        long diffDays = 0;
        try {
            Date date1 = myFormat.parse(refernceDate);
            Date date2 = myFormat.parse(toadyDate);
            long diff = date2.getTime() - date1.getTime();
            finalToadyVersediff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            tempCount = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtVersePosition.setText(diffDays + " / " + finalToadyVersediff);
        long dbCount = dbHelper.getDailyBibleCount();

        if (diffDays < 0) {
            diffDays = Math.abs(diffDays);
        }
        // wrap the day offset into the range of stored verses
        while (diffDays > dbCount) {
            diffDays = diffDays - dbCount;
        }
        // The cursor is read to its end; if it holds several rows, the last one sets the ids and
        // the result.
        Cursor res = dbHelper.getDailyBibleVersesFromId(diffDays);
        res.moveToFirst();
        String text = null;
        result = "";
        while (!res.isAfterLast()) {

            selectedBookId = res.getInt(res.getColumnIndex("book_id"));
            selectedChapterId = res.getInt(res.getColumnIndex("chapter_id"));
            selectedVerseId = res.getInt(res.getColumnIndex("verse_id"));
            ari = Ari.encode(res.getInt(res.getColumnIndex("book_id")), res.getInt(res.getColumnIndex("chapter_id")), res.getInt(res.getColumnIndex("verse_id")));
            // Text comes from the active version; a null text throws inside the try, and that row
            // adds nothing to the result.
            String rawText = S.activeVersion.loadVerseText(ari);
            try {
                // The listed two-character sequences are removed, then the text is wrapped in
                // quotes with the book name and chapter:verse appended.
                text = rawText.replace("@@", "");
                text = text.replace("@9", "");
                text = text.replace("@7", "");
                text = text.replace("@6", "");
                text = text.replace("@5", "");
                text = "\"" + text + " " + res.getString(res.getColumnIndex("book_name")) + " " + res.getInt(res.getColumnIndex("chapter_id")) + ":" + res.getInt(res.getColumnIndex("verse_id")) + "\"";
                result = text;
            } catch (NullPointerException e) {
            }
            res.moveToNext();
        }
        res.close();
        return result;
    }

    /**
     * Same row lookup and text building as getVerse, for a row id already wrapped by
     * getPreviousDayVerse; it returns an empty string when the row is missing or its text is null.
     */
    private String getPreviousVerseText(long verseId) {
        String result = "";
        Cursor res = dbHelper.getDailyBibleVersesFromId(verseId);
        res.moveToFirst();
        String text = null;
        result = "";
        while (!res.isAfterLast()) {

            String rawText = S.activeVersion.loadVerseText(Ari.encode(res.getInt(res.getColumnIndex("book_id")), res.getInt(res.getColumnIndex("chapter_id")), res.getInt(res.getColumnIndex("verse_id"))));
            try {
                text = rawText.replace("@@", "");
                text = text.replace("@9", "");
                text = text.replace("@7", "");
                text = text.replace("@6", "");
                text = text.replace("@5", "");
                text = "\"" + text + " " + res.getString(res.getColumnIndex("book_name")) + " " + res.getInt(res.getColumnIndex("chapter_id")) + ":" + res.getInt(res.getColumnIndex("verse_id")) + "\"";
                result = text;
                // the ids follow the verse shown: a day without text keeps those of the one on screen
                selectedBookId = res.getInt(res.getColumnIndex("book_id"));
                selectedChapterId = res.getInt(res.getColumnIndex("chapter_id"));
                selectedVerseId = res.getInt(res.getColumnIndex("verse_id"));
                ari = Ari.encode(res.getInt(res.getColumnIndex("book_id")), res.getInt(res.getColumnIndex("chapter_id")), res.getInt(res.getColumnIndex("verse_id")));
            } catch (NullPointerException e) {
            }
            res.moveToNext();
        }
        res.close();
        return result;
    }

    /**
     * Handles pinch zoom before normal dispatch, so the gesture works anywhere on the screen and
     * the views still receive every event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getPointerCount() == 2) {

            // When the second finger lands, the current distance and ratio become the base for
            // this gesture.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                mBaseDist = getDistance(event);
                mBaseRatio = mRatio;
            } else {
                // Each STEP pixels of spread doubles the ratio: spreading 200 px gives delta 1,
                // multi 2 and ratio 1 to 2, so font 15; spreading 1000 px gives multi 32, so font
                // 45, clamped to 42.
                float delta = (getDistance(event) - mBaseDist) / STEP;
                float multi = (float) Math.pow(2, delta);
                mRatio = Math.min(1024.0f, Math.max(.1f, mBaseRatio * multi));

                // The font is 13 plus the ratio, so pinching in can shrink it to no less than
                // 13.1.
                float sizeFont = 13.0f + mRatio;
                if (sizeFont < 2.0f) {
                    sizeFont = 2.0f;
                }
                if (sizeFont > 42.0f) {
                    sizeFont = 42.0f;
                }
                verse.setTextSize(sizeFont);

            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Distance in pixels between the first two pointers, with each axis truncated to int before
     * the root.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }


    /**
     * Plain intent for this screen, built on the application context.
     */
    public static Intent createIntent() {
        return new Intent(ellenix.dramatizedaudio.bibledramatized.App.context, DailyBibleVerseActivityWithBackButton.class);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the database and starts IsiActivity in a cleared task, instead of simply
        // returning to the previous screen.
        dbHelper.close();
        finish();
        startActivity(new Intent(DailyBibleVerseActivityWithBackButton.this, IsiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // also when the verse opens the reader, or the system ends the screen
        dbHelper.close();
    }

    /**
     * Claims every touch that the views leave unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onResume() {
        // Runs on every return: it restarts the timer, reapplies the saved colours, and paints the
        // action bar and status bar with the ThemeColour preference, falling back to the default
        // theme colour resource.
        super.onResume();
        initTimer();
        setupView();
        SharedPreferences shared = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }

    public void shareVerse() {
        shareOnOtherSocialMedia();
    }

    /**
     * Loads one interstitial. On success it is stored and given the callbacks that run the pending
     * share; on failure the field is cleared, so the share buttons share without an ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.admob_intertestial_id), adRequest, new InterstitialAdLoadCallback () {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                setListener(mInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    private void setListener(InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback () {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                requestNewInterstitial();
                shareOnOtherSocialMedia();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // the share that waited on the ad runs all the same
                shareOnOtherSocialMedia();
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        });
    }
}
