/*
 * Posts a daily verse reminder when its broadcast arrives, but only while
 * Utils.getDailyGameNotification is true. The broadcast's "notification_type" int is read first
 * and reused three ways: as the notification id, as the PendingIntent request code, and as an
 * extra forwarded to NotificationSplashActivity, which opens on tap. On Android O and later the
 * shared "alarm_channel" is registered before posting. No next alarm is scheduled here; repetition
 * depends on whoever sends the broadcast.
 */
package ellenix.dramatizedaudio.bibledramatized.wordgame.notification;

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

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.wordgame.CommanUtils.Utils;

public class DailyVerseNotificatin extends BroadcastReceiver {
    /**
     * The reading plan and devotion receivers use this same id, so all three reminders post into
     * one channel and share its user settings.
     */
    private static final String CHANNEL_ID = "alarm_channel";
    @Override
    public void onReceive(Context context, Intent intent) {
       int mId = 0;
       int notiType = 0;
        // This is read before the setting check; a missing key makes getInt return 0, which then
        // serves as both id and request code.
        notiType = intent.getExtras().getInt("notification_type");
        if (Utils.getDailyGameNotification(context)){
            long when = System.currentTimeMillis();
            NotificationManager mNotificationManager  = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, NotificationSplashActivity.class).putExtra("notification_type",notiType);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using notiType as the request code keeps one PendingIntent per type, and
            // FLAG_UPDATE_CURRENT refreshes its extras when the same type fires again.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notiType, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getResources().getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Creating a channel that already exists does not reset it; only the name is
                // refreshed, so user changes survive this call on every broadcast.
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // A later broadcast of the same type replaces this notification, while different types
            // stack side by side.
            mId = notiType;

            // The vibrate pattern starts with a delay and then alternates on and off: wait 1 s,
            // buzz 1 s, pause 1 s, buzz 1 s, pause 1 s. From Android O the channel's settings
            // govern sound and vibration instead of these builder values.
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getResources().getString(R.string.daily_verse_notification_title))
                    .setContentText(context.getResources().getString(R.string.daily_verse_notification_checkout))
                    .setSound(notificationSound)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });

            mNotificationManager.notify(mId, mNotifyBuilder.build());

        }
    }

}
