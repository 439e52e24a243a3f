/*
 * Static helpers shared by the verse game: they read and write settings in the private
 * "pref_setting" preferences, format and shift dates as text in DATE_FORMAT, pick random integers,
 * and wrap single BibleDatabase queries. Every database helper opens its own BibleDatabase, runs
 * one call and closes it, so callers hold no connection between calls. Dates travel as formatted
 * strings: getCurrentDate produces them, the date setters store them, and callers parse them back
 * with the same pattern. TodayVersesList and listQuizScore are static lists shared by every caller
 * in the process.
 */
package ellenix.dramatizedaudio.bibledramatized.wordgame.CommanUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import ellenix.dramatizedaudio.bibledramatized.wordgame.bean.DailyVerseBean;
import ellenix.dramatizedaudio.bibledramatized.wordgame.bean.ScoreBean;
import ellenix.dramatizedaudio.bibledramatized.wordgame.database.BibleDatabase;

public class Utils {


    public static boolean isShowDrawerAdd = true;

    public static String PREF_SHOW_ADDDS_INTERTITIAL = "intertitials_add";
    public static String MY_PREFS_SETTINGS = "pref_setting";
    /**
     * Process-wide list that callers replace outright by assigning a new list, so a reference
     * copied earlier keeps pointing at the old list.
     */
    public static ArrayList<DailyVerseBean> TodayVersesList = new ArrayList<DailyVerseBean>();
    public static String PREF_ISSET_VERSER_GAME_NOTIFICATION = "verse_search_game_notification";
    public static String PREF_GAME_NOTIFICATION_TYPE = "notification_type_verse";
    public static String PREF_PREVIOUS_DATE = "previous_date";
    public static String PREF_TODAY_DATE = "today_date";
    /**
     * Both formatting and parsing use this pattern with the default locale, so a changed pattern
     * or locale can make date strings already saved in preferences fail to parse.
     */
    public static String DATE_FORMAT = "MMM dd, yyy";
    /**
     * Each value serves as an alarm hour on the 12-hour clock (8 AM, 1 PM, 6 PM), a PendingIntent
     * request code and the "notification_type" extra. They must stay distinct or two alarms would
     * share one PendingIntent.
     */
    public static int GAME_NOTIFICATION_1 = 1;
    public static int GAME_NOTIFICATION_6 = 6;
    public static int GAME_NOTIFICATION_8 = 8;
    // here first score is EXCELLENT
    public static String SCORE_EXCELLENT = "EXCELLENT";
    // second score is VERY GOOD
    public static String SCORE_VERY_GOOD = "VERY GOOD";
    // third score is GOOD
    public static String SCORE_GOOD = "GOOD";
    // fourth score is TRY AGAIN
    public static String SCORE_TRY_AGAIN = "TRY AGAIN";
    // list of quiz scores
    public static ArrayList<ScoreBean> listQuizScore = new ArrayList<ScoreBean>();

    /*
     * this method is use to get the Yesterday date
     */
    public static String getYesterdayDate() {
        // Stays empty if parsing fails, so callers get "" rather than null.
        String yesterdayAsString = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            // Round-tripping today's text through the pattern drops the time of day, leaving
            // midnight as the base for the shift.
            Date dateBefore = dateFormat.parse(getCurrentDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateBefore);
            // Calendar.add carries across month and year boundaries, so the first day of a month
            // yields the last day of the previous month.
            calendar.add(Calendar.DATE, -1);
            yesterdayAsString = dateFormat.format(calendar.getTime());
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return yesterdayAsString;
    }

    /*
     * this method is use to get the current date
     */
    public static String getCurrentDate() {
        Date date = Calendar.getInstance().getTime();
        // Uses the default locale, which matches the parser in getYesterdayDate and
        // MainActivity.checkDates.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.format(date);
    }

    public static int getNotificationType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);

        // Defaults to 0 until a type is saved; MainActivity uses this value as the checked row of
        // its notification dialog.
        return prefs.getInt(PREF_GAME_NOTIFICATION_TYPE, 0);
    }

    public static void setNotificationType(Context context, int type) {
        SharedPreferences shared = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(PREF_GAME_NOTIFICATION_TYPE, type);
        // commit writes synchronously, so a read right after this returns the new value.
        editor.commit();
    }

    public static boolean getDailyGameNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);

        // False until a notification choice has been stored.
        return prefs.getBoolean(PREF_ISSET_VERSER_GAME_NOTIFICATION, false);
    }

    public static void setDailyGameNotification(Context context, boolean isSet) {
        SharedPreferences shared = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(PREF_ISSET_VERSER_GAME_NOTIFICATION, isSet);
        editor.commit();
    }

    /*
     * this method is used to show a long toast message of the given TastyToast type
     */
    public static void showToast(Context context, String message, int type) {
        TastyToast.makeText(context, message, TastyToast.LENGTH_LONG, type);
    }

    public static void setTodayDate(Context context, String date) {
        SharedPreferences shared = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(PREF_TODAY_DATE, date);
        editor.commit();
    }

    public static String getTodayDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);

        // The empty default marks a first run, which MainActivity.checkDates tests for.
        return prefs.getString(PREF_TODAY_DATE, "");
    }

    public static void setPreviousDate(Context context, String date) {
        SharedPreferences shared = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(PREF_PREVIOUS_DATE, date);
        editor.commit();
    }

    public static String getPreviousDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);

        return prefs.getString(PREF_PREVIOUS_DATE, "");
    }

    /*
     * this method is use to generate the random  number between max and min limits
     */
    public static int getRandomInt(int min, int max) {
        Random random = new Random();
        // The range is inclusive at both ends: min 3 and max 7 give bound 5 and results 3 to 7. A
        // reversed range, or a bound that overflows below 1, collapses to 1, so the method then
        // returns min.
        int bound = max - min + 1;if (bound < 1) bound = 1;
        return random.nextInt(bound) + min;
    }

    /*
     * this method is use to generate the list of non repeating integer of specific length
     */
    public static ArrayList<Integer> getRandomNonRepeatingIntegers(int size, int min, int max) {
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        // The loop ends only after size distinct values are found, so size must not exceed max -
        // min + 1. For example, size 3 over 0 to 9 keeps drawing until three different values are
        // collected.
        while (numbers.size() < size) {
            int random = getRandomInt(min, max);
            if (!numbers.contains(random)) {
                numbers.add(random);
            }
        }
        return numbers;
    }

    public static void addDateinVerses(Context context, DailyVerseBean verseBean) {
        // Opened and closed inside each call, so no database handle outlives the method.
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();

        myDbHelper.addDateinVerses(verseBean);
        myDbHelper.close();
    }

    public static ArrayList<DailyVerseBean> getRandomTodayVerses(Context context) {
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();
        ArrayList<DailyVerseBean> todayVerseList = myDbHelper.getRandomTodayVerses();
        myDbHelper.close();
        return todayVerseList;
    }

    public static ArrayList<DailyVerseBean> getTodayVerses(Context context, String date) {
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();
        ArrayList<DailyVerseBean> todayVerseList = myDbHelper.getTodateDateVerses(date);
        myDbHelper.close();
        return todayVerseList;
    }

    public static ArrayList<DailyVerseBean> getYesterdayVerse(Context context, String yesterdayDate) {
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();
        // Runs the same date query as getTodayVerses; only the date string passed in differs.
        ArrayList<DailyVerseBean> yesterdayDateVerseList = myDbHelper.getTodateDateVerses(yesterdayDate);
        myDbHelper.close();
        return yesterdayDateVerseList;
    }

    private static final String KEY_VERSION_CODE = "VERSION_CODE";
    private static final int ALARM_VERSION_CODE = 131;
    private static final String KEY_FIRST_OPEN = "FIRST_OPEN";

    public static boolean checkAlarmVersionCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);

        // The stored code defaults to 0, so this stays false until setVersionCode saves a value of
        // at least ALARM_VERSION_CODE.
        return prefs.getInt(KEY_VERSION_CODE, 0) >= ALARM_VERSION_CODE;
    }

    public static void setVersionCode(Context context, int version) {
        SharedPreferences shared = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(KEY_VERSION_CODE, version);
        editor.commit();
    }

    public static boolean isFirstOpen(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);

        // Defaults to true, so every launch counts as a first open until setFirstOpen(context,
        // false) is called.
        return prefs.getBoolean(KEY_FIRST_OPEN, true);
    }

    public static void setFirstOpen(Context context, boolean isFirstOpen) {
        SharedPreferences shared = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(KEY_FIRST_OPEN, isFirstOpen);
        editor.commit();
    }

    /*
     * this method is use to get the string value of score
     * means (0,1,2) -return- (EXCELLENT,VERY GOOD,GOOD), anything else TRY AGAIN
     */
    public static String getScoreOfVerse(int scorePoint) {
        String Score = "";
        // Lower points rank higher; negative points and any value above 2 fall through to TRY
        // AGAIN.
        switch (scorePoint) {
            case 0:
                Score = SCORE_EXCELLENT;
                break;
            case 1:
                Score = SCORE_VERY_GOOD;
                break;
            case 2:
                Score = SCORE_GOOD;
                break;
            default:
                Score = SCORE_TRY_AGAIN;
                break;
        }
        return Score;
    }


}
