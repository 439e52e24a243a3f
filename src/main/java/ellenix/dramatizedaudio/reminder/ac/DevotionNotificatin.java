/*
 * Posts the daily devotion reminder and then schedules the next one for the hour and minute stored
 * through Utility, so each firing arms the following one. A tap opens NotificationSplashScreen
 * with "IS_FROM_NOTIFICATION" set to Utility.NOTI_TYPE_DEVOTION, which lets that screen tell this
 * source apart. When Utility.getDevotionNotification is false, the receiver does nothing,
 * including rescheduling, so the chain ends there. Request code 111 is shared by the tap intent
 * and the alarm intent.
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

import ellenix.dramatizedaudio.bibledramatized.NotificationSplashScreen;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;

public class DevotionNotificatin extends BroadcastReceiver {

    private static final String CHANNEL_ID = "alarm_channel";
    /**
     * Starting at 50 keeps devotion notifications from replacing reading plan ones, which start at
     * 30.
     */
    int MID = 50;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Utility.getDevotionNotification(context)) {
            long when = System.currentTimeMillis();
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getResources().getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }


            Intent notificationIntent = new Intent(context, NotificationSplashScreen.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT on the pending intent below rewrites this extra into any
            // existing intent with request code 111.
            notificationIntent.putExtra("IS_FROM_NOTIFICATION", Utility.NOTI_TYPE_DEVOTION);

            // Code 111 is used again for the broadcast alarm; activity and broadcast pending
            // intents are distinct kinds, so they do not collide.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 111, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(ellenix.dramatizedaudio.bibledramatized.R.drawable.ic_launcher)
                    .setContentTitle(context.getResources().getString(ellenix.dramatizedaudio.bibledramatized.R.string.devotion_notification_title))
                    .setContentText(context.getResources().getString(ellenix.dramatizedaudio.bibledramatized.R.string.devotion_notification_desc))
                    .setSound(notificationSound)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            mNotificationManager.notify(MID, mNotifyBuilder.build());
            MID++;

            Calendar calendar = Calendar.getInstance();
            // This is true once today's devotion time has passed, which moves the alarm to the
            // next day. For a setting of 07:15: at 07:20 both hour 7>=7 and minute 20>=15 hold. At
            // 09:05 only hour 9>7 holds, which is still enough. At 06:50 neither holds, so the
            // alarm is set for 07:15 today.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= Utility.getDevotionNotificationHourValue(context) && calendar.get(Calendar.MINUTE) >= Utility.getDevotionNotificationMinuteValue(context)
                    || calendar.get(Calendar.HOUR_OF_DAY) > Utility.getDevotionNotificationHourValue(context)) {
                // The day count wraps at year end by hand: day 365 in a year not divisible by 4,
                // or day 366 in one that is, goes to day 1 of the following year; otherwise the
                // day of year rises by one.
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
            // Only the hour and minute are replaced; seconds and milliseconds stay as read from
            // the current time.
            calendar.set(Calendar.HOUR_OF_DAY, Utility.getDevotionNotificationHourValue(context));
            calendar.set(Calendar.MINUTE, Utility.getDevotionNotificationMinuteValue(context));

            Intent alarmIntent = new Intent(context, DevotionNotificatin.class);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Because each run builds an identical broadcast pending intent, setExact replaces the
            // previously armed devotion alarm instead of queuing a second.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 111, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // On Android S and later, no alarm is set without exact-alarm permission, so the
            // devotion chain stops after this notification.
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
