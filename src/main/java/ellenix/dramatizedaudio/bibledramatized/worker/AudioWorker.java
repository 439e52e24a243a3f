/*
 * Plays an audio file from WorkManager by starting SongService with the path taken from the work
 * input. getForegroundInfoAsync supplies the notification used when the work runs in the
 * foreground, and it first creates a low-importance channel on Android O and later. doWork only
 * hands the path over and reports success as soon as the start call returns, so the work result
 * does not reflect whether playback succeeded.
 */
package ellenix.dramatizedaudio.bibledramatized.worker;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.audio.SongService;

public class AudioWorker extends Worker {
    /**
     * This is a separate channel from the reminders' "alarm_channel", and its low importance keeps
     * it silent.
     */
    String CHANNEL_ID = "my_channel_02";
    int NOTIFICATION_ID = 2222;
    private Context context;
    public AudioWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;

    }

    @NonNull
    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        SettableFuture<ForegroundInfo> future = SettableFuture.create();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }
        @SuppressLint("RestrictedApi")
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("KJV Dramatized Audio")
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentText("")
                .build();
        // The notification is posted here as well as returned, under the same id 2222, so showing
        // it for foreground work replaces this one rather than adding another.
        notificationManager.notify(NOTIFICATION_ID, notification);
        // The future is completed before it is returned, so callers never wait on it.
        future.set(new ForegroundInfo(NOTIFICATION_ID, notification));
        return future;
    }
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // This is null when the input lacks "AudioFilePath", and the null is passed on to
        // SongService as is.
        String audioFilePath = getInputData().getString("AudioFilePath");
        Intent i = new Intent(getApplicationContext(), SongService.class);
        i.putExtra("currentAudioFilePath", audioFilePath);
        i.putExtra("startForeground", false);
        context.startService(i);
        // Success is reported without waiting for the service, so WorkManager never retries this
        // work.
        return ListenableWorker.Result.success();
    }
}
