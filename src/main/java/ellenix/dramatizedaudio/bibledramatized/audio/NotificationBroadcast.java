package ellenix.dramatizedaudio.bibledramatized.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Maps media-button keys and this app's notification actions onto Controls calls. The instance
 * Android creates for a media button (the no-argument constructor) uses the Controls that the
 * service last handed to one; before any has, controls is null, so every action then throws and is
 * swallowed below.
 */
public class NotificationBroadcast extends BroadcastReceiver {

private static Controls controls;

public NotificationBroadcast() {

}

public NotificationBroadcast(Controls controls) {

    NotificationBroadcast.controls = controls;

}

@Override
public void onReceive(Context context, Intent intent) {
        // Any exception ends handling silently. This covers a null action, missing extras and
        // unset controls.
        try{
    if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

        KeyEvent event = (KeyEvent) intent.getExtras().get(
                Intent.EXTRA_KEY_EVENT);

        // Only act on the key press, ignore the release.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return;

        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                // Toggle: pause when not paused, otherwise play. It relies on isSongPaused being
                // kept current elsewhere.
                if (!controls.isSongPaused())
                    controls.pauseControl(context);
                else
                    controls.playControl(context);

                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:

                Log.d("TAG", "TAG: " + "KEYCODE_MEDIA_NEXT");

                controls.nextControl(context);

                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

                Log.d("TAG", "TAG: " + "KEYCODE_MEDIA_PREVIOUS");

                controls.previousControl(context);

                break;
        }

    } else if (intent.getAction()
            .equals("com.bible.kingjamesbiblelite.audio.play")) {

        controls.playControl(context);

    } else if (intent.getAction()
            .equals("com.bible.kingjamesbiblelite.audio.pause")) {

        controls.pauseControl(context);

    } else if (intent.getAction()
            .equals("com.bible.kingjamesbiblelite.audio.next")) {

        controls.nextControl(context);

    } else if (intent.getAction().equals(
            "com.bible.kingjamesbiblelite.audio.delete")) {

        // Delete clears the paused flag before sending stop.
        controls.setSongPaused(false);

        controls.setSongStopped(context, true);

    } else if (intent.getAction().equals(
            "com.bible.kingjamesbiblelite.audio.previous")) {

        controls.previousControl(context);

    } else if (intent.getAction().equals(
            "com.bible.kingjamesbiblelite.audio.main")) {

        controls.openActivity(context);

    }
    } catch (Exception e) {

    }

}

public String ComponentName() {

    return this.getClass().getName();
}

}
