/*
 * Parses the plan list from the asset with the app's Gson and shows it through AdapterReadingPlan.
 * A tap stores the plan in S.getDb() only if no stored plan has the same name, then refreshes the
 * list. The reminder switch and time label read and write their settings through Utility. Every
 * path that turns the reminder on goes through scheduleReminder, and when it refuses, the switch
 * is turned back off. The alarm uses a fixed request code and intent, so scheduling again replaces
 * the earlier alarm.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.ac.base.BaseActivity;
import ellenix.dramatizedaudio.bibledramatized.adapters.AdapterReadingPlan;
import ellenix.dramatizedaudio.bibledramatized.model.ReadingPlanBean;
import ellenix.dramatizedaudio.reminder.ac.DailyReadingPlanNotificatin;

import yuku.afw.V;

/**
 * Lists the reading plans shipped in the asset readingplans.json; tapping one that is not stored
 * yet ("Download now") stores it in the internal database. Also sets the daily reading-plan
 * reminder: on or off, and its time.
 */
public class ReadingPlanActivity extends BaseActivity {
    /**
     * These views and the alarm manager are kept in fields because the listeners and dialog
     * callbacks use them after onCreate.
     */
    AlarmManager alarmManager;
    TextView txtReminderTime;
    SwitchCompat switchReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_plan);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.reading_plans));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        final ArrayList<ReadingPlanBean> listPlans = getReadingPlans();
        final AdapterReadingPlan adapter = new AdapterReadingPlan(this, listPlans);
        ListView listReadingPlan = V.get(this, R.id.listReadingPlan);
        listReadingPlan.setAdapter(adapter);
        listReadingPlan.setOnItemClickListener((parent, view, position, id) -> {
            ReadingPlanBean plan = listPlans.get(position);
            // Matching is by name only, so tapping a plan whose name is already stored does
            // nothing.
            if (!S.getDb().listReadingPlanNames().contains(plan.name)) {
                S.getDb().insertReadingPlan(plan);
                // Redraws the rows so they can reflect the plan that was just stored.
                adapter.notifyDataSetChanged();
            }
        });

        switchReminder = V.get(this, R.id.switchReadingPlanReminder);
        switchReminder.setChecked(Utility.getDailyPlanNotification(this));
        switchReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // When scheduling is refused, setChecked(false) fires this listener again with
            // isChecked false, and the else branch then stores "off". The setting is written only
            // in that else branch.
            if (isChecked && !scheduleReminder()) buttonView.setChecked(false);
            else Utility.setDailyPlanNotification(this, isChecked);
        });

        txtReminderTime = V.get(this, R.id.txtReminderTime);
        showReminderTime();
        txtReminderTime.setOnClickListener(v -> reminderTimePicker());
    }

    private ArrayList<ReadingPlanBean> getReadingPlans() {
        try (Reader in = new InputStreamReader(getAssets().open("readingplans.json"), StandardCharsets.UTF_8)) {
            // The TypeToken keeps the generic element type, so Gson builds ReadingPlanBean objects
            // rather than maps.
            return App.getDefaultGson().fromJson(in, new TypeToken<ArrayList<ReadingPlanBean>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable asset stops the screen with IllegalStateException.
            throw new IllegalStateException("cannot read readingplans.json", e);
        }
    }

    private void showReminderTime() {
        // Locale.US keeps the digits ASCII. The label is in 24-hour form, so hour 7 and minute 5
        // show as "07:05", even though the picker below uses 12-hour mode.
        txtReminderTime.setText(getString(R.string.readingplan_reminder_time, String.format(Locale.US, "%02d:%02d",
                Utility.getReadingPlanNotificationHourValue(this), Utility.getReadingPlanNotificationMinuteValue(this))));
    }

    void reminderTimePicker() {
        // Saves the picked time first, then reschedules only when the reminder is on, so the new
        // alarm uses the new time.
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            Utility.setReadingPlanNotificationHourValue(this, hourOfDay);
            Utility.setReadingPlanNotificationMinuteValue(this, minute);
            showReminderTime();
            if (switchReminder.isChecked() && !scheduleReminder()) switchReminder.setChecked(false);
        }, Utility.getReadingPlanNotificationHourValue(this), Utility.getReadingPlanNotificationMinuteValue(this), false).show();
    }

    /**
     * Schedules DailyReadingPlanNotificatin at the stored time, today if that time is still ahead,
     * otherwise tomorrow; the receiver then sets each next day's alarm itself. Android 12 and
     * above need exact-alarm permission first, which the user is asked for instead: then nothing is
     * scheduled and false is returned.
     */
    private boolean scheduleReminder() {
        // canScheduleExactAlarms exists only from API 31, so the version check has to come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            Utility.openDialogForPermissionNotification(this);
            return false;
        }
        int hour = Utility.getReadingPlanNotificationHourValue(this);
        int minute = Utility.getReadingPlanNotificationMinuteValue(this);
        Calendar calSet = Calendar.getInstance();
        // Moves the alarm to tomorrow when the time has come or passed. At 08:30, a reminder for
        // 08:30 or for 07:00 goes to tomorrow, while one for 09:15 stays today.
        if (calSet.get(Calendar.HOUR_OF_DAY) > hour || calSet.get(Calendar.HOUR_OF_DAY) == hour && calSet.get(Calendar.MINUTE) >= minute) {
            calSet.add(Calendar.DAY_OF_YEAR, 1);
        }
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are set to zero so the alarm fires on the minute.
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);
        // Request code 222 and the same intent give the same PendingIntent each time, updated in
        // place. Stating FLAG_IMMUTABLE is needed for apps targeting Android 12 and later.
        PendingIntent pi = PendingIntent.getBroadcast(this, 222, new Intent(this, DailyReadingPlanNotificatin.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // setAlarmClock sets an exact alarm that also fires in idle mode; the same PendingIntent
        // is what the system opens from its alarm display.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calSet.getTimeInMillis(), pi), pi);
        return true;
    }
}
