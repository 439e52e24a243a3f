/*
 * Holds the playback state shared between the media receiver and the playback side: a track
 * offset, paused/changed/repeating/stopped flags, and three Handlers that other components
 * register. Play, pause and stop go out as localized command strings through the play handler.
 * Next and previous instead set songNumber and post an empty message to the song-change handler,
 * and only while SongService is running. The handlers must be set before these methods can reach
 * anything.
 */
package ellenix.dramatizedaudio.bibledramatized.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;

public class Controls {

static String LOG_CLASS = "Controls";

/**
 * Offset read back through getSongNumber: nextControl writes 5, previousControl writes -5, and
 * setSongNumber can overwrite it.
 */
private int songNumber = 0;

private boolean isSongPaused = false;

private boolean isSongChanged = false;

private boolean isSongRepeating = false;

private boolean isSongStopped = false;

private Handler playHandler;

private Handler progressbarHandler;

private Handler songChangeHandler;


public void playControl(Context mContext) {

    sendMessage(mContext.getResources().getString(R.string.play));

}


public void pauseControl(Context mContext) {

    sendMessage(mContext.getResources().getString(R.string.pause));

}


public void nextControl(Context mContext) {

    // If the service is not running or no song-change handler is registered, the call does nothing
    // and no field changes.
    if (UtilFunctions.isServiceRunning(SongService.class.getName(), mContext)) {

        if (songChangeHandler != null) {

            // Written before the message is posted, so the value is already in place when it is
            // delivered; paused is cleared so the next play/pause key in NotificationBroadcast
            // pauses.
            songNumber = 5;

            songChangeHandler.sendMessage(songChangeHandler.obtainMessage());

            isSongPaused = false;

        }
    }
}


public void previousControl(Context context) {

    if (UtilFunctions.isServiceRunning(SongService.class.getName(), context)) {

        if (songChangeHandler != null) {

            songNumber = -5;
            songChangeHandler.sendMessage(songChangeHandler.obtainMessage());

            isSongPaused = false;
        }
    }
}


private void sendMessage(String communication) {

    try {
        // Message code 0 with the command text as obj; with no play handler set, the exception is
        // caught and the command is dropped silently.
        playHandler.sendMessage(playHandler.obtainMessage(0, communication));
    } catch (Exception e) {

    }
}


public void setSongStopped(Context context, boolean isSongStopped) {

    this.isSongStopped = isSongStopped;

    sendMessage(context.getResources().getString(R.string.stop));
}


public void openActivity(Context context) {

    Intent notificationIntent = new Intent(context, IsiActivity.class);

    // NEW_TASK is needed to start an activity from a non-Activity context such as a receiver;
    // CLEAR_TASK replaces any existing task.
    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    context.startActivity(notificationIntent);

    // Collapses the notification shade so the opened activity is visible.
    context.sendBroadcast(it);

}


public int getSongNumber() {

    return songNumber;

}

public void setSongNumber(int songNumber) {

    this.songNumber = songNumber;

}

public boolean isSongPaused() {
    return isSongPaused;
}

public void setSongPaused(boolean isSongPaused) {
    this.isSongPaused = isSongPaused;
}

public boolean isSongChanged() {
    return isSongChanged;
}

public void setSongChanged(boolean isSongChanged) {
    this.isSongChanged = isSongChanged;
}

public boolean isSongRepeating() {
    return isSongRepeating;
}

public void setSongRepeating(boolean isSongRepeating) {
    this.isSongRepeating = isSongRepeating;
}

public boolean isSongStopped() {
    return isSongStopped;
}

public Handler getPlayHandler() {
    return playHandler;
}

public void setPlayHandler(Handler playHandler) {
    this.playHandler = playHandler;
}

public Handler getProgressbarHandler() {
    return progressbarHandler;
}

public void setProgressbarHandler(Handler progressbarHandler) {
    this.progressbarHandler = progressbarHandler;
}

public Handler getSongChangeHandler() {
    return songChangeHandler;
}

public void setSongChangeHandler(Handler songChangeHandler) {
    this.songChangeHandler = songChangeHandler;
}


}
