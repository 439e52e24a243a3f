/*
 * Static constants and helper methods shared across the app, most of them getter and setter pairs
 * over one private SharedPreferences file named by MY_PREFS_SETTINGS. Each pair shares one key
 * constant, so a value written by a setter is what the matching getter returns, and the getter's
 * literal default applies only while that key has never been written. Every setter but
 * setMediaPlayerPlayWhileAppIsLeaving uses commit, which writes synchronously. The remaining
 * helpers check install state, network state and DownloadManager results, format the current date,
 * and show dialogs and toasts. The public static fields are process-wide shared state that any
 * caller can read or reassign.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ellenix.dramatizedaudio.bibledramatized.R;

import yuku.afw.App;

/**
 * Has no instance state; every member is static and is reached through the class name, so changes
 * to a non-final field are seen by all callers in the process.
 */
public class Utility {
    /**
     * Declared final, unlike most keys here, and it is the only key whose setter writes with apply
     * instead of commit.
     */
    public static final String PREF_IS_PLAYER_PLAY_WHILE_LEAVE_APP = "pref_media_player_is_playing_while_leave_app";
    /**
     * Name of the preferences file used by every accessor in this class. The field is not final,
     * so reassigning it would send all later reads and writes to a different file, and values
     * saved under the old name would appear unset.
     */
    public static String MY_PREFS_SETTINGS = "pref_setting";
    /**
     * Read and written as a String by getSpeechType and setSpeechType, which fall back to "Normal"
     * when nothing is stored.
     */
    public static String PREF_SPEEACH_TYPE_KEY = "speeach_type";
    public static String PREF_DAILY_BIBLE_READING_FONT_SIZE_KEY = "daily_bible_reading_font_size";
    public static String PREF_ARCHIVE_FONT_SIZE_KEY = "archive_font_size";


    /**
     * Background colour keys, each stored as an int by its own setter and read back with a default
     * of 0. The archive key is final, while the other three can be reassigned.
     */
    public static String PREF_DAILY_BIBLE_READING_BACKGROUND_KEY = "daily_bible_reading_background";
    public static String PREF_DAILY_VERSE_BACKGROUND_KEY = "daily_bible_verse_background";
    public static String PREF_DEVOTION_BACKGROUND_KEY = "devotion_background";
    public static final String PREF_ARCHIVE_BACKGROUND_KEY = "archive_background_color";

    /**
     * Font colour keys, stored as ints. PREF_DEVOTION_FONTCOLOR_KEY is the one that setFontColor
     * and getFontColor use, even though those method names do not mention devotion.
     */
    public static String PREF_DAILY_READING_FONTCOLOR_KEY = "daily_reading_fontcolor";
    public static String PREF_DAILY_VERSE_FONTCOLOR_KEY = "daily_verse_fontcolor";
    public static String PREF_DEVOTION_FONTCOLOR_KEY = "devotion_fontcolor";
    public static final String PREF_ARCHIVE_FONTCOLOR_KEY = "archive_font_color";

    /**
     * trackingArray and iconTracking are parallel arrays of four entries each: the label at index
     * i goes with the drawable at index i, so reordering or extending one without the other
     * mismatches labels and icons.
     */
    public static String[] trackingArray = {"Daily Verses", "Devotion", "Listened To Bible", "Read Bible"};
    public static int[] iconTracking = {R.drawable.icon_menu_daily_bible_verse, R.drawable.icon_menu_devotion,
            R.drawable.left_menu_five, R.drawable.ic_action_play};
    /**
     * Each TRACKING_ value is identical to one entry of trackingArray, so comparing either against
     * a stored label gives the same match. Changing a label means changing both places.
     */
    public static String TRACKING_DEVOTION = "Devotion";
    public static String TRACKING_READING = "Read Bible";
    public static String TRACKING_LISTEN = "Listened To Bible";
    public static String TRACKING_DAILY_VERSES = "Daily Verses";
    /**
     * Distinct int codes (1, 2 and 4 through 9), so no two of them collide. Giving two the same
     * value would make them indistinguishable to any code that switches on them.
     */
    public static int CHANGE_DAILY_BIBLE_READING_BACKGROUND = 2;
    public static int CHANGE_DAILY_DEVOTION_BACKGROUND = 4;
    public static int CHANGE_DAILY_DEVOTION_TEXT_COLOR = 5;
    public static int CHANGE_DAILY_VERSE_BACKGROUND = 1;
    public static int CHANGE_DAILY_VERSE_TEXTCOLOR = 6;
    public static int CHANGE_DAILY_READING_TEXTCOLOR = 7;
    public static int CHANGE_ARCHIVE_BACKGROUND = 8;
    public static int CHANGE_ARCHIVE_TEXTCOLOR = 9;
    /**
     * Two separate boolean keys relate to devotion notifications. This one,
     * "devotion_notification", is used by get/setDailyNotification with a default of false.
     * PREF_IS_DEVOTION_NOTIFICATIOn_KEY is used by get/setDevotionNotification with a default of
     * true. Writing one never changes the other.
     */
    public static String PREF_DEVOTION_NOTIFICATION_KEY = "devotion_notification";
    public static String PREF_IS_READING_PLAN_NOTIFICATIOn_KEY = "is_reading_notification";
    public static String PREF_IS_DEVOTION_NOTIFICATIOn_KEY = "is_devotion_notification";
    public static String PREF_ARCHIVE_NOTIFICATIOn_KEY = "is_archive_notification";


    /**
     * Despite the key text, getSpeedValue and setSpeedValue store a float here. SharedPreferences
     * throws ClassCastException if a value of another type is later read back with getFloat under
     * the same key.
     */
    public static String PREF_SPEED_KEY = "timer_value";
    public static String PREF_SLEEP_TIMER_KEY = "sleep_timer_value";

    /**
     * Hour and minute pairs for the archive, devotion and reading-plan notification times, each
     * stored as an int. The hour getters default to 19 for the archive and 9 for the other two.
     * All minute getters default to 0.
     */
    public static String PREF_ARCHIVE_NOTIFY_HOUR_TIMER_KEY = "archive_hour_timer_value";
    public static String PREF_ARCHIVE_NOTIFY_minute_TIMER_KEY = "archive_minute_timer_value";

    public static String PREF_DEVOTION_NOTIFY_HOUR_TIMER_KEY = "devotion_hour_timer_value";
    public static String PREF_DEVOTION_NOTIFY_minute_TIMER_KEY = "devotion_minute_timer_value";
    public static String PREF_READINGPLAN_NOTIFY_HOUR_TIMER_KEY = "readingplan_hour_timer_value";
    public static String PREF_READINGPLAN_NOTIFY_minute_TIMER_KEY = "readingplan_minute_timer_value";

    /**
     * Counter that addNumberinInterstitialAdd increments, getNumberinInterstitialAdd reads, and
     * resetInterstitialAddNumber sets back to 0.
     */
    public static String PREF_SHOW_INTERSTITIAL_NUMBER_KEY = "pref_showInterstitial_number_key";
    public static String PREF_IS_FROM_NOTIFICATION = "pref_is_from_notification";
    public static String NOTI_TYPE_DEVOTION = "DevotionNotificatin";
    public static String NOTI_TYPE_VERSE = "VerseNotificatin";
    /**
     * Pattern used by getCurrentDate: abbreviated month name, two-digit day and four-digit year,
     * joined by hyphens. The month text follows the device's default locale.
     */
    public static String DATE_FORMAT = "MMM-dd-yyyy";
    /**
     * None of these three paths is assigned in this class, so each holds null until some caller
     * sets it.
     */
    public static String IMAGE_DIR_PATH;
    public static String AUDIO_DIR_PATH;
    public static String BACKUP_DIR_PATH;
    /**
     * Shared mutable flag that starts true for the life of the process and is not persisted to
     * preferences.
     */
    public static boolean isIconVisible = true;
    public static String DOWNLOAD_MAIN_FOLDER_NAME = "KJV Dramatized Audio";
    public static String PREF_IS_UPGRADE_UNINSTALL_KEY = "is_show_uninstall_dialog";
    /**
     * These keys ("daily_devotion_hour", "daily_devotion_minute") differ from the _TIMER_ keys
     * that getDevotionNotificationHourValue and getDevotionNotificationMinuteValue read. Values
     * stored under one set are not visible through the other.
     */
    public static String PREF_DEVOTION_NOTIFY_HOUR_KEY = "daily_devotion_hour";
    public static String PREF_DEVOTION_NOTIFY_MINUTE_KEY = "daily_devotion_minute";
    public static String PREF_DAILY_IMAHE_SHARE_FONT_SIZE_KEY = "text_size_for_image_share";
    public static String PREF_IS_UPGRADE_DIALOG_KEY = "is_show_upgrade_dialog";
    public static String PREF_IS_TOOLTiP_KEY = "is_show_tooltip";
    public static String PREF_FONT_SIZE_MOR_EVE_DEVOTION_KEY = "text_size_for_mor_even_devotion";
    public static String PREF_FONT_MOR_EVE_DEVOTION_KEY = "text_for_mor_even_devotion";
    /**
     * Read by getDailyDevotionDBVersion, which returns 19 until setDailyDevotionDBVersion stores
     * another value.
     */
    public static String PREF_DAILY_DEVOTION_DB_VERSION = "pref_key_daily_devotion_db_version";

    /**
     * Thirty-nine drawable ids in order, ch_1 through ch_39, so index i holds ch_(i+1).
     */
    public static int[] image_old_testaments = {R.drawable.ch_1, R.drawable.ch_2, R.drawable.ch_3, R.drawable.ch_4, R.drawable.ch_5, R.drawable.ch_6, R.drawable.ch_7,
            R.drawable.ch_8, R.drawable.ch_9, R.drawable.ch_10, R.drawable.ch_11, R.drawable.ch_12, R.drawable.ch_13, R.drawable.ch_14, R.drawable.ch_15,
            R.drawable.ch_16, R.drawable.ch_17, R.drawable.ch_18, R.drawable.ch_19, R.drawable.ch_20, R.drawable.ch_21, R.drawable.ch_22, R.drawable.ch_23,
            R.drawable.ch_24, R.drawable.ch_25, R.drawable.ch_26, R.drawable.ch_27, R.drawable.ch_28, R.drawable.ch_29, R.drawable.ch_30, R.drawable.ch_31,
            R.drawable.ch_32, R.drawable.ch_33, R.drawable.ch_34, R.drawable.ch_35, R.drawable.ch_36, R.drawable.ch_37, R.drawable.ch_38, R.drawable.ch_39};

    /**
     * Twenty-seven drawable ids, ch_40 through ch_66, continuing the numbering of
     * image_old_testaments. Index i here holds ch_(i+40), and the two arrays together cover 66
     * entries.
     */
    public static int[] image_new_testaments = {R.drawable.ch_40, R.drawable.ch_41, R.drawable.ch_42, R.drawable.ch_43, R.drawable.ch_44, R.drawable.ch_45, R.drawable.ch_46,
            R.drawable.ch_47, R.drawable.ch_48, R.drawable.ch_49, R.drawable.ch_50, R.drawable.ch_51, R.drawable.ch_52, R.drawable.ch_53, R.drawable.ch_54,
            R.drawable.ch_55, R.drawable.ch_56, R.drawable.ch_57, R.drawable.ch_58, R.drawable.ch_59, R.drawable.ch_60, R.drawable.ch_61, R.drawable.ch_62,
            R.drawable.ch_63, R.drawable.ch_64, R.drawable.ch_65, R.drawable.ch_66};

    /**
     * Uses apply, so the new value is visible to readers at once while the disk write finishes in
     * the background and any failure goes unreported.
     */
    public static void setMediaPlayerPlayWhileAppIsLeaving(Context context, boolean is_playing) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_PLAYER_PLAY_WHILE_LEAVE_APP, is_playing);
        editor.apply();
    }

    /**
     * Returns false until the setter has stored a value.
     */
    public static boolean isMediaPlayerPlayWhileAppIsLeaving(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean is_playing = preference.getBoolean(PREF_IS_PLAYER_PLAY_WHILE_LEAVE_APP, false);
        return is_playing;
    }

    /**
     * Does nothing below API level 31 (Android 12, VERSION_CODES.S). At 31 and above it shows a
     * light-themed MaterialDialog, so the context must be one that can host a dialog.
     */
    public static void openDialogForPermissionNotification(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new MaterialDialog.Builder(context)
                    .theme(Theme.LIGHT)
                    .content(context.getString(R.string.notification_permission))
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Only the positive button opens NotificationPermissionActivity. The
                            // negative button has no callback, so choosing it just closes the
                            // dialog.
                            context.startActivity(new Intent(context, NotificationPermissionActivity.class));
                        }
                    })
                    .negativeText(R.string.cancel)
                    .show();
        }
    }

    /**
     * Uses the static App.context rather than a caller's context.
     */
    public static boolean isFirstInstall() {
        try {
            PackageInfo packageInfo = App.context.getPackageManager().
                    getPackageInfo(App.context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            // PackageManager sets both timestamps to the same value at installation, and an update
            // moves lastUpdateTime forward. So this is true until the first update is installed
            // and false afterwards.
            return firstInstallTime == lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the app's own package name cannot be found; the stack trace is printed
        // and the method reports a first install.
        return true;
    }

    public static String getCorrectURL(String source) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            // A null source throws NullPointerException here, but only on the older API levels;
            // newer levels return the null unchanged.
            source = source.replace("https", "http");
        }
        return source;
    }

    /**
     * Read, add one, write back: a stored 3 becomes 4, and an unset key starts at 0 and becomes 1.
     * The value is printed to standard output before commit.
     */
    public static void addNumberinInterstitialAdd(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int num = preferences.getInt(PREF_SHOW_INTERSTITIAL_NUMBER_KEY, 0);
        num = num + 1;
        System.out.println("==== addNumberinInterstitialAdd : " + num);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_SHOW_INTERSTITIAL_NUMBER_KEY, num);
        editor.commit();
    }

    /**
     * Returns 0 when the counter has never been written or was just reset.
     */
    public static int getNumberinInterstitialAdd(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int num = preferences.getInt(PREF_SHOW_INTERSTITIAL_NUMBER_KEY, 0);
        System.out.println("==== getNumberinInterstitialAdd : " + num);
        return num;
    }

    /**
     * Writes 0 rather than removing the key, so later reads still find a stored value.
     */
    public static void resetInterstitialAddNumber(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_SHOW_INTERSTITIAL_NUMBER_KEY, 0);
        editor.commit();
    }

    /**
     * Defaults to false, and the flag keeps whatever value was last passed to setFromNotification
     * until it is written again.
     */
    public static boolean isFromNotification(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean isFromNotification = preference.getBoolean(PREF_IS_FROM_NOTIFICATION, false);
        return isFromNotification;
    }

    public static void setFromNotification(Context context, boolean isFromNotification) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_FROM_NOTIFICATION, isFromNotification);
        editor.commit();
    }

    /**
     * Defaults to 19 when no hour has been stored for the archive notification.
     */
    public static int getArchiveNotificationHourValue(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int timer = preference.getInt(PREF_ARCHIVE_NOTIFY_HOUR_TIMER_KEY, 19);
        return timer;
    }

    public static void setArchiveNotificationHourValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_ARCHIVE_NOTIFY_HOUR_TIMER_KEY, value);
        editor.commit();
    }

    /**
     * Defaults to 9 when no devotion hour has been stored. This reads the _TIMER_ key, not
     * PREF_DEVOTION_NOTIFY_HOUR_KEY.
     */
    public static int getDevotionNotificationHourValue(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int timer = preference.getInt(PREF_DEVOTION_NOTIFY_HOUR_TIMER_KEY, 9);
        return timer;
    }

    public static void setDevotionNotificationHourValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVOTION_NOTIFY_HOUR_TIMER_KEY, value);
        editor.commit();
    }

    /**
     * Defaults to 9, the same as the devotion hour, but kept under its own key, so the two hours
     * can differ.
     */
    public static int getReadingPlanNotificationHourValue(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int timer = preference.getInt(PREF_READINGPLAN_NOTIFY_HOUR_TIMER_KEY, 9);
        return timer;
    }

    public static void setReadingPlanNotificationHourValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_READINGPLAN_NOTIFY_HOUR_TIMER_KEY, value);
        editor.commit();
    }


    /**
     * Defaults to 0 when no minute has been stored.
     */
    public static int getDevotionNotificationMinuteValue(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int timer = preference.getInt(PREF_DEVOTION_NOTIFY_minute_TIMER_KEY, 0);
        return timer;
    }

    public static void setDevotionNotificationMinuteValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVOTION_NOTIFY_minute_TIMER_KEY, value);
        editor.commit();
    }

    public static int getReadingPlanNotificationMinuteValue(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int timer = preference.getInt(PREF_READINGPLAN_NOTIFY_minute_TIMER_KEY, 0);
        return timer;
    }

    public static void setReadingPlanNotificationMinuteValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_READINGPLAN_NOTIFY_minute_TIMER_KEY, value);
        editor.commit();
    }

    public static int getArchiveNotificationMinuteValue(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int timer = preference.getInt(PREF_ARCHIVE_NOTIFY_minute_TIMER_KEY, 0);
        return timer;
    }

    public static void setArchiveNotificationMinuteValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_ARCHIVE_NOTIFY_minute_TIMER_KEY, value);
        editor.commit();
    }

    /**
     * Defaults to 1.0f when unset and stores any float unchanged, with no range check.
     */
    public static float getSpeedValue(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        float speed = preference.getFloat(PREF_SPEED_KEY, 1.0f);
        return speed;
    }

    public static void setSpeedValue(Context context, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putFloat(PREF_SPEED_KEY, value);
        editor.commit();
    }

    /**
     * Defaults to 0 when no sleep timer value has been stored.
     */
    public static int getTimerValue(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int timer = preference.getInt(PREF_SLEEP_TIMER_KEY, 0);
        return timer;
    }

    public static void setTimerValue(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_SLEEP_TIMER_KEY, value);
        editor.commit();
    }

    /**
     * Defaults to false, and setUninstallDialog can only store true; no method in this class sets
     * the flag back to false.
     */
    public static boolean isShowUninstallDialog(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean isShowUninstall = preference.getBoolean(PREF_IS_UPGRADE_UNINSTALL_KEY, false);
        return isShowUninstall;
    }

    /**
     * Takes no value argument and always writes true.
     */
    public static void setUninstallDialog(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_UPGRADE_UNINSTALL_KEY, true);
        editor.commit();
    }

    /**
     * Defaults to 16, the same default as the other font-size getters, but kept under its own key.
     */
    public static int getFontSizeForImageShare(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int font_size = preference.getInt(PREF_DAILY_IMAHE_SHARE_FONT_SIZE_KEY, 16);
        return font_size;
    }

    public static void setFontSizeForImageShare(Context context, int font_size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_IMAHE_SHARE_FONT_SIZE_KEY, font_size);
        editor.commit();
    }

    /**
     * Defaults to false. setShowUpgradeDialog only ever writes true, so once set the flag stays
     * true through this class.
     */
    public static boolean isShowUpgradeDialog(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean isShowUpgrade = preference.getBoolean(PREF_IS_UPGRADE_DIALOG_KEY, false);
        return isShowUpgrade;
    }

    public static void setShowUpgradeDialog(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_UPGRADE_DIALOG_KEY, true);
        editor.commit();
    }

    /**
     * Defaults to true, so devotion notifications count as enabled until setDevotionNotification
     * stores false.
     */
    public static boolean getDevotionNotification(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean isShowDevotion = preference.getBoolean(PREF_IS_DEVOTION_NOTIFICATIOn_KEY, true);
        return isShowDevotion;
    }

    public static void setDailyBibleVerseFontColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_VERSE_FONTCOLOR_KEY, color);
        editor.commit();
    }

    /**
     * Every colour getter here returns 0 when nothing is stored, so a caller cannot tell an unset
     * colour from one stored as 0.
     */
    public static int getDailyBibleVerseFontColor(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int color = preference.getInt(PREF_DAILY_VERSE_FONTCOLOR_KEY, 0);
        return color;
    }

    public static void setDailyBibleReadingFontColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_READING_FONTCOLOR_KEY, color);
        editor.commit();
    }

    public static int getDailyBibleReadingFontColor(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int color = preference.getInt(PREF_DAILY_READING_FONTCOLOR_KEY, 0);
        return color;
    }

    /**
     * Writes to PREF_DEVOTION_FONTCOLOR_KEY, the same key getFontColor reads.
     */
    public static void setFontColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVOTION_FONTCOLOR_KEY, color);
        editor.commit();
    }

    public static int getFontColor(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int color = preference.getInt(PREF_DEVOTION_FONTCOLOR_KEY, 0);
        return color;
    }

    public static void setArchiveFontColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_ARCHIVE_FONTCOLOR_KEY, color);
        editor.commit();
    }

    public static int getArchiveFontColor(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int color = preference.getInt(PREF_ARCHIVE_FONTCOLOR_KEY, 0);
        return color;
    }

    /**
     * Writes to PREF_DEVOTION_BACKGROUND_KEY, which getBackgroundColor reads back.
     */
    public static void setBackgroundColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVOTION_BACKGROUND_KEY, color);
        editor.commit();
    }

    public static int getBackgroundColor(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int color = preference.getInt(PREF_DEVOTION_BACKGROUND_KEY, 0);
        return color;
    }

    public static void setDailyBibleVerseBackgroundColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_VERSE_BACKGROUND_KEY, color);
        editor.commit();
    }

    public static int getDailyBibleVerseBackgroundColor(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int color = preference.getInt(PREF_DAILY_VERSE_BACKGROUND_KEY, 0);
        return color;
    }

    public static void setDailyBibleReadingBackgroundColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_BIBLE_READING_BACKGROUND_KEY, color);
        editor.commit();
    }

    public static void setArchiveBackgroundColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_ARCHIVE_BACKGROUND_KEY, color);
        editor.commit();
    }


    public static int getArchiveBackgroundColor(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int color = preference.getInt(PREF_ARCHIVE_BACKGROUND_KEY, 0);
        return color;
    }


    public static int getDailyBibleReadingBackgroundColor(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int color = preference.getInt(PREF_DAILY_BIBLE_READING_BACKGROUND_KEY, 0);
        return color;
    }

    /**
     * Reads PREF_DAILY_BIBLE_READING_FONT_SIZE_KEY with a default of 16; setFontSize writes the
     * same key.
     */
    public static int getFontSize(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int font_size = preference.getInt(PREF_DAILY_BIBLE_READING_FONT_SIZE_KEY, 16);
        return font_size;
    }

    public static void setFontSize(Context context, int font_size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_BIBLE_READING_FONT_SIZE_KEY, font_size);
        editor.commit();
    }

    /**
     * Archive text size is kept apart from the reading font size, and both default to 16.
     */
    public static int getArchiveFontSize(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int font_size = preference.getInt(PREF_ARCHIVE_FONT_SIZE_KEY, 16);
        return font_size;
    }

    public static void setArchiveFontSize(Context context, int font_size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_ARCHIVE_FONT_SIZE_KEY, font_size);
        editor.commit();
    }

    /**
     * Returns "Normal" until setSpeechType stores another string. Whatever string is stored is
     * returned as is, because nothing here checks it.
     */
    public static String getSpeechType(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        String speech_type = preference.getString(PREF_SPEEACH_TYPE_KEY, "Normal");
        return speech_type;
    }

    public static void setSpeechType(Context context, String speech_type) {

        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_SPEEACH_TYPE_KEY, speech_type);
        editor.commit();
    }

    /**
     * Paired with getDevotionNotification through PREF_IS_DEVOTION_NOTIFICATIOn_KEY; it is
     * independent of setDailyNotification.
     */
    public static void setDevotionNotification(Context context, boolean isShow) {

        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_DEVOTION_NOTIFICATIOn_KEY, isShow);
        editor.commit();
    }

    /**
     * Paired with getDailyPlanNotification, whose default is false.
     */
    public static void setDailyPlanNotification(Context context, boolean isShow) {

        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_READING_PLAN_NOTIFICATIOn_KEY, isShow);
        editor.commit();
    }

    public static void setArchiveNotification(Context context, boolean isShow) {

        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_ARCHIVE_NOTIFICATIOn_KEY, isShow);
        editor.commit();
    }


    /**
     * Defaults to true, unlike the reading-plan flag, so archive notifications count as enabled
     * until set otherwise.
     */
    public static boolean getArchiveNotification(Context context) {

        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean isShow = preference.getBoolean(PREF_ARCHIVE_NOTIFICATIOn_KEY, true);
        return isShow;
    }

    /**
     * Defaults to false, so the reading-plan notification counts as off until
     * setDailyPlanNotification stores true.
     */
    public static boolean getDailyPlanNotification(Context context) {

        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean isShow = preference.getBoolean(PREF_IS_READING_PLAN_NOTIFICATIOn_KEY, false);
        return isShow;
    }

    /**
     * Reads "devotion_notification" with a default of false, a separate key and default from
     * getDevotionNotification.
     */
    public static boolean getDailyNotification(Context context) {

        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean isShow = preference.getBoolean(PREF_DEVOTION_NOTIFICATION_KEY, false);
        return isShow;
    }

    public static void setDailyNotification(Context context, boolean isShow) {

        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_DEVOTION_NOTIFICATION_KEY, isShow);
        editor.commit();
    }

    /**
     * Whether DownloadManager ended the download successfully. Its completion is broadcast for a
     * failed download too.
     */
    public static boolean isDownloadSuccessful(Context context, long downloadId) {
        // The query is filtered by the single download id, so the cursor holds at most that one
        // row.
        Cursor download = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(downloadId));
        // moveToFirst is false when no row exists for the id, and the && then skips the status
        // read and yields false. Any status other than STATUS_SUCCESSFUL, such as failed or still
        // running, also yields false.
        boolean successful = download.moveToFirst() && download.getInt(download.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        // The cursor is closed before returning, in every case that reaches this line.
        download.close();
        return successful;
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. This shows a network link exists, not that a particular server can be reached.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // A null service or a null array falls through to the final false, so no network
            // information means not connected.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    /**
     * The status argument is not read, so the dialog looks the same whatever is passed.
     */
    public static void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // The listener is empty, so pressing OK only closes the dialog, which AlertDialog
            // buttons do by default.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Formats the device's current local time with DATE_FORMAT. A new SimpleDateFormat is created
     * on each call, so no formatter is shared between threads.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String date = sdf.format(today);
        return date;
    }


    /**
     * Uses the short duration and shows the message text exactly as given.
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Defaults to false. setShowTooltip only writes true, so the flag cannot be cleared through
     * this class.
     */
    public static boolean isShowTooltip(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean isShowTool = preference.getBoolean(PREF_IS_TOOLTiP_KEY, false);
        return isShowTool;
    }

    public static void setShowTooltip(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_TOOLTiP_KEY, true);
        editor.commit();
    }

    /**
     * Default size 16, kept under its own key apart from the other text sizes.
     */
    public static int getFontSizeForMoEveDevotion(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int font_size = preference.getInt(PREF_FONT_SIZE_MOR_EVE_DEVOTION_KEY, 16);
        return font_size;
    }

    public static void setFontSizeForMoEveDevotion(Context context, int font_size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_FONT_SIZE_MOR_EVE_DEVOTION_KEY, font_size);
        editor.commit();
    }

    /**
     * Returns the font name "Roboto" until setFontForMoEveDevotion stores another string.
     */
    public static String getFontForMoEveDevotion(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        String font = preference.getString(PREF_FONT_MOR_EVE_DEVOTION_KEY, "Roboto");
        return font;
    }

    public static void setFontForMoEveDevotion(Context context, String font) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_FONT_MOR_EVE_DEVOTION_KEY, font);
        editor.commit();
    }

    /**
     * The key text comes from the string resource pref_word_devotion_click_count, so the resource
     * must exist. Get, reset and count all resolve the same resource, which keeps the three
     * methods on one key. A stored 2 becomes 3.
     */
    public static void countWordDevoImgClick(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        int count = preference.getInt(context.getResources().getString(R.string.pref_word_devotion_click_count), 0);
        count = count + 1;
        editor.putInt(context.getResources().getString(R.string.pref_word_devotion_click_count), count);
        editor.commit();
    }

    /**
     * Sets the click count to 0 rather than removing the key.
     */
    public static void resetWordDevoImgClick(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(context.getResources().getString(R.string.pref_word_devotion_click_count), 0);
        editor.commit();
    }

    /**
     * Returns 0 until countWordDevoImgClick has run, and again after a reset.
     */
    public static int getCountWordDevoImgClick(Context context) {
        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int count = preference.getInt(context.getResources().getString(R.string.pref_word_devotion_click_count), 0);
        return count;
    }

    /**
     * Returns 19 until setDailyDevotionDBVersion stores a value.
     */
    public static int getDailyDevotionDBVersion(Context context) {

        SharedPreferences preference = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int dbVersion = preference.getInt(PREF_DAILY_DEVOTION_DB_VERSION, 19);
        return dbVersion;
    }

    public static void setDailyDevotionDBVersion(Context context, int dbVersion) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_DEVOTION_DB_VERSION, dbVersion);
        editor.commit();
    }

    public static void printLog(String message) {
    }
}
