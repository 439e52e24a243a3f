/*
 * Hosts the verse memory game: onCreate sets up the toolbar, asks for runtime permissions, makes
 * sure the day's verses exist, loads MemoryFragment into the container and loads a banner ad.
 * checkDates compares the stored today and previous dates so that a fresh random set of verses is
 * chosen and stamped only when a later day begins, and it fills the shared Utils.TodayVersesList.
 * The settings menu opens a single-choice dialog whose row index is saved as the notification type
 * and schedules up to three repeating daily alarms aimed at DailyVerseNotificatin. onResume
 * recolours the action bar and status bar from a stored theme colour.
 */
package ellenix.dramatizedaudio.bibledramatized.wordgame;

import android.Manifest;
import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.fr.PermissionFragment;
import ellenix.dramatizedaudio.bibledramatized.fr.PermissionListener;
import ellenix.dramatizedaudio.bibledramatized.util.AdmobUtils;
import ellenix.dramatizedaudio.bibledramatized.wordgame.CommanUtils.Utils;
import ellenix.dramatizedaudio.bibledramatized.wordgame.fragment.MemoryFragment;
import ellenix.dramatizedaudio.bibledramatized.wordgame.notification.DailyVerseNotificatin;

public class MainActivity extends BaseActivity {

    /**
     * All three fields hold the alarm service from getSystemService; the alarms are told apart by
     * their PendingIntent request codes, not by which field schedules them.
     */
    AlarmManager amVerse1, amVerse6, amVerse8;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_verse);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());
        // The permission dialog is only shown; the rest of onCreate runs whether or not the user
        // grants access.
        getPermissions();
        amVerse8 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        amVerse1 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        amVerse6 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // checkDates runs synchronously before the fragment transaction is committed, so
        // Utils.TodayVersesList is already filled when MemoryFragment is attached.
        checkDates();
        callQuizFragment();
        AdmobUtils.loadBannerAdd(this, getResources().getString(R.string.ad_unit_id), findViewById(R.id.layoutAdView));


    }

    private void getPermissions() {
        boolean hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean needsPermissionRequest;
        // On Android 13 and later a request is needed when either notifications or media images
        // are not yet granted; on older versions only the write-storage permission is checked.
        needsPermissionRequest = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_MEDIA_IMAGES) !=
                PackageManager.PERMISSION_GRANTED)) : !hasWriteStoragePermission;

        if (needsPermissionRequest) {
            // A denial only shows a toast and a grant does nothing. The requested set also asks
            // for READ_MEDIA_AUDIO on Android 13 and later and READ_EXTERNAL_STORAGE below it,
            // although neither is part of the check above.
            PermissionFragment fragment = new PermissionFragment(new PermissionListener() {
                @Override
                public void onPermissionDeny() {
                    Toast.makeText(MainActivity.this,
                            getResources().getString(R.string.permission_deny_msg), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onPermissionGrant() {

                }
            }, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? new String[]{Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO} : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
            fragment.show(getSupportFragmentManager(), "fragment_permission_dialog");
        }

    }

    /**
     * Loads the MemoryFragment into the container.
     */
    private void callQuizFragment() {
        MemoryFragment fragment = new MemoryFragment();
        // Uses the framework fragment manager, unlike the permission dialog, which uses the
        // support one. Replace keeps the container to a single MemoryFragment.
        FragmentManager manager = getFragmentManager();
        manager.beginTransaction().replace(R.id.container, fragment)
                .commit();

    }

    private void setDailyVerseNotification(int type, boolean isset) {
        // The flag and type are saved first and the flag is read back, so the "off" choice (false)
        // stores type 0 and schedules nothing.
        Utils.setDailyGameNotification(MainActivity.this, isset);
        Utils.setNotificationType(MainActivity.this, type);
        if (Utils.getDailyGameNotification(MainActivity.this)) {
            Calendar calendar8 = Calendar.getInstance();
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar6 = Calendar.getInstance();
            // Calendar.HOUR is the 12-hour field; together with AM_PM below these give 8 AM, 1 PM
            // and 6 PM today. A time already past today is still passed as the first trigger.
            calendar8.set(Calendar.HOUR, Utils.GAME_NOTIFICATION_8);
            calendar1.set(Calendar.HOUR, Utils.GAME_NOTIFICATION_1);
            calendar6.set(Calendar.HOUR, Utils.GAME_NOTIFICATION_6);
            calendar8.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar6.set(Calendar.MINUTE, 0);
            calendar8.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar6.set(Calendar.SECOND, 0);
            calendar8.set(Calendar.AM_PM, Calendar.AM);
            calendar1.set(Calendar.AM_PM, Calendar.PM);
            calendar6.set(Calendar.AM_PM, Calendar.PM);

            Intent alramIntent8 = new Intent(this, DailyVerseNotificatin.class);
            alramIntent8.putExtra("notification_type", Utils.GAME_NOTIFICATION_8);
            Intent alramIntent1 = new Intent(this, DailyVerseNotificatin.class);
            alramIntent1.putExtra("notification_type", Utils.GAME_NOTIFICATION_1);
            Intent alramIntent6 = new Intent(this, DailyVerseNotificatin.class);
            alramIntent6.putExtra("notification_type", Utils.GAME_NOTIFICATION_6);
            // Each request code matches its hour, so every alarm has its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes the extras, and because AlarmManager replaces an alarm
            // with the same PendingIntent, choosing again does not duplicate it. Android 12 and
            // later require a mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pendingIntent8 = PendingIntent.getBroadcast(this, Utils.GAME_NOTIFICATION_8, alramIntent8, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, Utils.GAME_NOTIFICATION_1, alramIntent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent6 = PendingIntent.getBroadcast(this, Utils.GAME_NOTIFICATION_6, alramIntent6, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // The types add up: 1 schedules 8 AM, 2 adds 1 PM, and 3 adds 6 PM. Any other value
            // schedules nothing.
            switch (type) {
                case 1:
                    amVerse8.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar8.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent8);

                    break;
                case 2:
                    amVerse8.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar8.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent8);
                    amVerse1.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent1);

                    break;
                case 3:
                    amVerse8.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar8.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent8);
                    amVerse1.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent1);
                    amVerse6.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar6.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent6);

                    break;
            }

        }
    }

    private void checkDates() {
        SimpleDateFormat sdf = new SimpleDateFormat(Utils.DATE_FORMAT);
        // An empty stored date means a first run, so both dates are set to today and a random set
        // of verses is picked at once.
        if (Utils.getTodayDate(MainActivity.this).matches("")) {
            Utils.setTodayDate(MainActivity.this, Utils.getCurrentDate());
            Utils.setPreviousDate(MainActivity.this, Utils.getCurrentDate());
            getDisplayVerses();
        } else {
            try {
                // Today's date is saved before the comparison, so the value read back on the next
                // line is always the current day.
                Utils.setTodayDate(MainActivity.this, Utils.getCurrentDate());
                String currentDate = Utils.getTodayDate(MainActivity.this);
                String previousDate = Utils.getPreviousDate(MainActivity.this);
                Date date1 = sdf.parse(currentDate);
                Date date2 = sdf.parse(previousDate);
                // The parsed dates are compared rather than the strings, whose month names do not
                // sort in order. A previous date of yesterday is earlier, so it moves to today and
                // new verses are drawn. The same day, or a clock set back, takes the else branch.
                if (date1.after(date2)) {
                    Utils.setPreviousDate(MainActivity.this, Utils.getTodayDate(MainActivity.this));
                    getDisplayVerses();
                } else {
                    if (Utils.TodayVersesList.size() > 0) {


                        Utils.TodayVersesList.clear();
                    }
                }
                // Runs on both branches, so on a new day the random list just assigned is replaced
                // by the result of the query for today's date. If a stored date fails to parse,
                // this line is skipped and the list is left as it was.
                Utils.TodayVersesList = Utils.getTodayVerses(MainActivity.this, Utils.getCurrentDate());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void getDisplayVerses() {
        // The random list must hold at least one verse, because the next step reads its first
        // entry and an empty list would throw IndexOutOfBoundsException.
        Utils.TodayVersesList = Utils.getRandomTodayVerses(MainActivity.this);
        updateIsShowinDatabase();

    }

    private void updateIsShowinDatabase() {
        // Only the first verse of the set is passed to the date update.
        Utils.addDateinVerses(MainActivity.this, Utils.TodayVersesList.get(0));

    }

    @Override
    public void onBackPressed() {

        // Calls finish directly instead of super.onBackPressed.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();



        if (id == R.id.action_verse_settings) {
            openNotificationDialog();
        }

        // The settings item is also passed on to super after opening the dialog, and that result
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    private void openNotificationDialog() {
        String[] items = getResources().getStringArray(R.array.array_notification_type);



        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setTitle(getResources().getString(R.string.setelct_notification_type_msg));

        // The stored type doubles as the checked row, so rows 0 to 3 of the string array must line
        // up with the off, one, two and three alarm choices.
        builder.setSingleChoiceItems(items, Utils.getNotificationType(MainActivity.this), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Utility.showToast(MainActivity.this, getResources().getString(R.string.notification_off));
                        setDailyVerseNotification(0, false);
                        break;
                    case 1:
                        Utility.showToast(MainActivity.this, getResources().getString(R.string.notification_1));
                        setDailyVerseNotification(1, true);

                        break;
                    case 2:
                        Utility.showToast(MainActivity.this, getResources().getString(R.string.notification_2));
                        setDailyVerseNotification(2, true);

                        break;
                    case 3:
                        Utility.showToast(MainActivity.this, getResources().getString(R.string.notification_3));
                        setDailyVerseNotification(3, true);

                        break;

                }
                // alertDialog is assigned at creation, before any click can arrive.
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();// create alert dialog
        alertDialog.show();// show the alert dialog
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads "MyPref", a different preferences file from Utils.MY_PREFS_SETTINGS.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        //set action bar and status bar color
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Color.parseColor throws IllegalArgumentException on a malformed stored colour. The
            // status bar is recoloured only when an action bar exists.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));

            getWindow().setStatusBarColor(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }
}
