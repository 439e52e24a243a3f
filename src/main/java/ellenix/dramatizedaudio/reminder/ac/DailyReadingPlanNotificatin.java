/*
 * Posts the daily reading plan reminder and then re-arms its own alarm, forming a self-repeating
 * chain. Each broadcast shows a notification that opens ReadingPlanActivity and schedules the next
 * broadcast for the hour and minute read from Utility. When Utility.getDailyPlanNotification is
 * false, both posting and rescheduling are skipped, so turning the setting off ends the chain at
 * the next firing. Request code 222 ties both pending intents to this reminder.
 */
package ellenix.dramatizedaudio.reminder.ac;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bytedance.R;

import java.util.Calendar;

import ellenix.dramatizedaudio.bibledramatized.ac.ReadingPlanActivity;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;

public class DailyReadingPlanNotificatin extends BroadcastReceiver {
    private static final String CHANNEL_ID = "alarm_channel";
    /**
     * Starting at 30 keeps this id apart from DevotionNotificatin's 50, so one reminder does not
     * replace the other.
     */
    int MID = 30;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Utility.getDailyPlanNotification(context)) {
            long when = System.currentTimeMillis();
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getResources().getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }


            Intent notificationIntent = new Intent(context, ReadingPlanActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Code 222 is reused for the alarm below, but that one is a broadcast PendingIntent,
            // so the two never match each other.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 222, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(ellenix.dramatizedaudio.bibledramatized.R.drawable.ic_launcher)
                    .setContentTitle(context.getResources().getString(ellenix.dramatizedaudio.bibledramatized.R.string.readingplan_notification_title))
                    .setContentText(context.getResources().getString(ellenix.dramatizedaudio.bibledramatized.R.string.readingplan_notification_desc))
                    .setSound(notificationSound)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            mNotificationManager.notify(MID, mNotifyBuilder.build());
            MID++;

            Calendar calendar = Calendar.getInstance();
            // This holds once today's configured time has been reached, which moves the next alarm
            // to tomorrow. With a setting of 21:30: at 21:45, hour 21>=21 and minute 45>=30 both
            // hold. At 22:10 the minute test fails but hour 22>21 holds. At 21:10 neither holds,
            // so the alarm stays today at 21:30.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= Utility.getReadingPlanNotificationHourValue(context) && calendar.get(Calendar.MINUTE) >= Utility.getReadingPlanNotificationMinuteValue(context)
                    || calendar.get(Calendar.HOUR_OF_DAY) > Utility.getReadingPlanNotificationHourValue(context)) {
                // Year-end rollover is done by hand. Day 365 of a year not divisible by 4, or day
                // 366 of one that is, moves to day 1 of the next year; any other day just adds
                // one.
                if (calendar.get(Calendar.DAY_OF_YEAR) == 365 && calendar.get(Calendar.YEAR) % 4 != 0) {
                    calendar.set(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                } else if (calendar.get(Calendar.DAY_OF_YEAR) == 366 && calendar.get(Calendar.YEAR) % 4 == 0) {
                    calendar.set(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                } else {
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
                }

            }
            // Seconds and milliseconds keep their values from the current clock, so the alarm
            // fires at that offset within the target minute.
            calendar.set(Calendar.HOUR_OF_DAY, Utility.getReadingPlanNotificationHourValue(context));
            calendar.set(Calendar.MINUTE, Utility.getReadingPlanNotificationMinuteValue(context));

            Intent alarmIntent = new Intent(context, DailyReadingPlanNotificatin.class);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The class, request code and flags are the same on every run, so this matches the
            // previous run's pending intent, and setExact replaces any alarm still pending for it
            // instead of adding a second.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 222, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // From Android S exact alarms need permission; when canScheduleExactAlarms is false,
            // this run leaves no next alarm and the chain stops.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);
                }
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);
            }

        }

    }
}
