/*
 * Plays chapter audio in an Android service and moves on chapter by chapter and book by book, with
 * a notification that shows the progress and has playback buttons. Clients bind through a
 * Messenger, register themselves, and both steer playback and receive state through the same
 * integer message codes. A start with no file path resumes the book and chapter saved in
 * preferences. attemptToPlaySong uses a matching local file or asks the web API for a URL;
 * playSong downloads https URLs through DownloadAudioFile and then loads the local file through
 * addAudioFocus and startMediaPlayer. onPrepared starts the 100 ms progress poll, and onCompletion
 * records the chapter as heard, advances it and plays the next one. The attempts count and
 * isKilled flag, together with onDestroy, decide whether a failed run is restarted through
 * AudioWorker.
 */
package ellenix.dramatizedaudio.bibledramatized.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ellenix.dramatizedaudio.bibledramatized.IsiActivity;
import ellenix.dramatizedaudio.bibledramatized.R;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.ac.DevotionDataBaseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.KJVVerseHelper;
import ellenix.dramatizedaudio.bibledramatized.ac.MyProgressDB;
import ellenix.dramatizedaudio.bibledramatized.ac.Utility;
import ellenix.dramatizedaudio.bibledramatized.dbt4.ApiCall;
import ellenix.dramatizedaudio.bibledramatized.dbt4.Constant;
import ellenix.dramatizedaudio.bibledramatized.dbt4.VolleyTaskCompleteListener;
import ellenix.dramatizedaudio.bibledramatized.model.MyProgress;
import ellenix.dramatizedaudio.bibledramatized.model.TrackingBean;
import ellenix.dramatizedaudio.bibledramatized.model.VersionImpl;
import ellenix.dramatizedaudio.bibledramatized.storage.Prefkey;
import ellenix.dramatizedaudio.bibledramatized.util.SaveMediaUtil;
import ellenix.dramatizedaudio.bibledramatized.worker.AudioWorker;

import org.json.JSONArray;
import org.json.JSONObject;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/**
 * The focus changes that have an effect go to focusChangeListener; the onAudioFocusChange that
 * this class implements does nothing.
 */
public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener{
    String LOG_CLASS = "SongService";
    public static final String START_FOREGROUND = "startForeground";
    /**
     * The same id is used by the placeholder that onCreate passes to startForeground and by every
     * updateNotification call, so the player notification replaces the placeholder; onDestroy
     * cancels it.
     */
    int NOTIFICATION_ID=1111;
    /**
     * Each action is the broadcast fired by one notification button in setListeners, and the
     * receiver filter registered there matches all six.
     */
    public static final String
            NOTIFY_PREVIOUS = "com.bible.kingjamesbiblelite.audio.previous",
            NOTIFY_DELETE = "com.bible.kingjamesbiblelite.audio.delete",
            NOTIFY_PAUSE = "com.bible.kingjamesbiblelite.audio.pause",
            NOTIFY_NEXT = "com.bible.kingjamesbiblelite.audio.next",
            NOTIFY_PLAY = "com.bible.kingjamesbiblelite.audio.play",
            NOTIFY_MAIN = "com.bible.kingjamesbiblelite.audio.main";

    /**
     * playSong replaces this with a new instance for every track, and onDestroy releases it and
     * sets it to null, which is why handlers and the poll check for null first.
     */
    private MediaPlayer mp;
    private Controls controls;
    Bitmap mDummyAlbumArt;
    private AudioManager audioManager;
    /**
     * The book shown in the reader, sent out in MSG_LOAD_CHAPTER_VIEW and used for history and
     * tracking; attemptToPlaySong copies activeBook_audio into it.
     */
    private Book activeBook;
    /**
     * The book whose audio plays or is about to play; updateBook moves it on, and clients can
     * replace it with MSG_UPDATE_ACTIVE_BOOK_AUDIO.
     */
    private Book activeBook_audio;
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    private AudioManager.AudioPlaybackCallback playbackCallback;
    /**
     * Taken from the start intent; MSG_PLAY_CURRENT_AUDIO replays it, and onDestroy hands it to
     * AudioWorker when it schedules a restart.
     */
    private String currentAudioFilePath;
    private ComponentName remoteComponentName;
    private RemoteControlClient remoteControlClient;
    /**
     * Both flags are set once in onCreate: the first decides whether bigContentView is filled in,
     * the second whether RemoteControlClient is used.
     */
    private boolean currentVersionSupportBigNotification = false;
    private boolean currentVersionSupportLockScreenControls = false;
    /**
     * setListeners unregisters the previous receiver before it registers a new one, so at most one
     * is registered at a time; onDestroy unregisters it.
     */
    private NotificationBroadcast mMyBroadcastReceiver;

    /**
     * onPrepared sets this to true for each new track, and the first completion that is not a
     * repeat clears it, so a track advances the chapter only once. changePlayerSpeed applies a
     * speed at once only while it is true.
     */
    boolean isAudioChnaged=true;
    /**
     * Incoming client messages are handled on the thread that constructed the service, through
     * IncomingMessageHandler.
     */
    private final Messenger messenger = new Messenger(new IncomingMessageHandler());
    /**
     * Filled by MSG_REGISTER_CLIENT and emptied by MSG_UNREGISTER_CLIENT; sendMessageToUI also
     * drops any client whose send throws RemoteException.
     */
    private List<Messenger> mClients = new ArrayList<Messenger>();
    /**
     * The codes go both ways: clients send the command codes, and the service sends state codes
     * such as MSG_UPDATE_PROGRESS or MSG_IS_STOPPED back to every registered client.
     */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_PLAY_SONG = 5;
    public static final int MSG_PAUSE_SONG = 6;
    public static final int MSG_NEXT_SONG = 7;
    public static final int MSG_PREV_SONG = 8;
    public static final int MSG_CHECK_IS_REPEATING = 9;
    public static final int MSG_SET_IS_REPEATING = 10;
    public static final int MSG_SET_IS_PAUSED = 11;
    public static final int MSG_CHECK_IS_PAUSED = 12;
    public static final int MSG_CHANGE_BUTTON = 13;
    public static final int MSG_UPDATE_PROGRESS = 14;
    public static final int MSG_STOP_SERVICE = 15;
    public static final int MSG_SET_SPEED = 16;
    public static final int MSG_UPDATE_PLAYING_SONG = 17;
    public static final int MSG_SHOW_PLAYING_LAYOUT = 18;
    public static final int MSG_UPDATE_CHAPTER_AUDIO = 19;
    public static final int MSG_UPDATE_ACTIVE_BOOK_AUDIO = 20;
    public static final int MSG_UPDATE_ACTIVE_BOOK = 21;
    public static final int MSG_UPDATE_CHAPTER = 22;
    public static final int MSG_LOAD_CHAPTER_VIEW = 23;
    public static final int MSG_UPDATE_VALUES = 24;
    public static final int MSG_SHOW_AUDIO_PROGRESS = 25;
    public static final int MSG_HIDE_AUDIO_PROGRESS = 26;
    public static final int MSG_PLAY_CURRENT_AUDIO = 27;
    public static final int MSG_REMOVE_AUDIO_LAYOUT = 28;
    public static final int MSG_RESTART_SERVICE = 29;
    public static final int MSG_IS_STOPPED = 30;
    /**
     * Each single payload travels in a Bundle under this one key, in both directions.
     */
    public static final String KEY = "key";
    public static final String CURRENT_AUDIO_FILE_PATH = "currentAudioFilePath";
    /**
     * Stored even while nothing is loaded, and applied again in onPrepared, so a chosen speed
     * carries over to the next track.
     */
    private float speedOption = 1.0f;
    /**
     * chapterAudio is the chapter being played; chapter is the chapter shown in the reader and
     * sent in MSG_LOAD_CHAPTER_VIEW.
     */
    private int chapterAudio=0;
    private int chapter=0;
    /**
     * onDestroy sets this, which ends the pre-Q download loop early and suppresses the failure
     * handling in onPostExecute; onPostExecute clears it again.
     */
    private boolean isCancelled = false;
    /**
     * Keeps MSG_UPDATE_PLAYING_SONG from building a second notification once onStartCommand has
     * built one.
     */
    private boolean notificationCreated = false;
    /**
     * Counts failed loads and downloads, stored under Prefkey.attempts so the count outlives a
     * restart of the service.
     */
    private int attempts =0;
    /**
     * onDestroy reads this: when it is true, it asks for a restart through AudioWorker or through
     * the clients, and otherwise it reports a plain stop.
     */
    private boolean isKilled = false;
    private boolean isPlaying = true;
    private RemoteViews simpleContentView, expandedView;
    private Notification notification;
    /**
     * mediaProgress is a percentage from 0 to 100, mediaDuration is in milliseconds, and
     * prevProgress is the percentage from the previous poll tick.
     */
    private int mediaProgress = 0, mediaDuration, prevProgress = 0;
    /**
     * DownloadAudioFile gives each download a new name here; onCompletion and onDestroy look the
     * saved file up in MediaStore Downloads by this display name to delete it.
     */
    private String tempFileName = "temp_audio_"+System.currentTimeMillis();

    /**
     * Only onCreate reads this, and it does so before onStartCommand overwrites it from the intent
     * extra.
     */
    private boolean startForeground = true;

    /**
     * Created during construction on the service's main thread, where it runs the progress poll
     * and the playback-config callback.
     */
    private Handler handler = new Handler();
    /**
     * The notification channel is created in onCreate and again in newNotification, and onDestroy
     * deletes it.
     */
    String CHANNEL_ID = "my_channel_01";

    // Polls the player position and pushes progress to the clients and the notification
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When onDestroy sets mp to null, the poll stops reposting itself, which ends the
            // loop; onCompletion also removes it directly.
            if (mp != null) {
                // Any exception from the player, such as one in a state that has no position yet,
                // is swallowed, and the loop still reposts.
                try {
                    // The duration is latched the first time the player reports a positive value for
                    // the track; onPrepared clears it for each new one.
                    // Example: at 30000 ms of a 120000 ms track, progress is 30000 * 100 / 120000
                    // = 25.
                    if (mp.getDuration() > 0 && mediaDuration == 0) {
                        mediaDuration = mp.getDuration();
                    }
                    if (mediaDuration > 0) {
                        int progress = mp.getCurrentPosition() * 100 / mediaDuration;
                        int[] values = {mp.getCurrentPosition(), mediaDuration, progress};
                        mediaProgress = progress;
                        if (mClients != null && mClients.size() > 0) {
                            sendMessageToUI(MSG_UPDATE_PROGRESS, values);
                        }
                    }
                } catch (Exception e) {
                }
                // Only a rise in the percentage refreshes the notification: many ticks at 25 post
                // nothing, and 25 becoming 26 posts once. After a seek backwards nothing is posted
                // until the percentage climbs past the last value.
                if (mediaProgress > prevProgress) {
                    updateNotification(false);
                }
                // Saved whether or not the notification was updated, so the next tick compares
                // against this tick.
                prevProgress = mediaProgress;
                // A 100 ms interval means about ten position messages per second to each client.
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bound client talks only through this Messenger; there is no direct method call into
        // the service.
        return messenger.getBinder();
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and above, the service enters the foreground at creation with a bare
        // placeholder under NOTIFICATION_ID, which newNotification later replaces with the player
        // layout.
        if(startForeground && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getResources().getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);

            NotificationManager manager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("KJV Dramatized Audio")
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentText("")
                    .build();
            // If startForeground throws, the error is recorded as a Crashlytics custom key and the
            // service goes on without being in the foreground.
            try {
                startForeground(NOTIFICATION_ID, notification);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().setCustomKey("SongService onCreate", e.toString());
            }

        }
        // The first player is created here; onStartCommand creates one again only if it is null,
        // and playSong swaps it for each track.
        mp = new MediaPlayer();
        mp.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        controls = new Controls();
        // UtilFunctions decides both flags from the platform version, once for the life of the
        // service.
        currentVersionSupportBigNotification = UtilFunctions.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The poll is stopped first, so no progress for the ended track is sent while the next one
        // loads.
        handler.removeCallbacks(runnable);
        Preferences.setInt("GOTO_SELECTED_VERSE", 1);
        // On Q and above, the downloaded file is found in MediaStore Downloads by tempFileName and
        // only the first match is deleted. Before Q, the cache file from the last download is
        // deleted. Both run whether the finished track came from a download or not.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            ContentResolver contentResolver = getContentResolver();
            Uri downloadUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Downloads.DISPLAY_NAME + " = ? ";
            String[] selectionArgs = new String[] { tempFileName };

            Cursor cursor = contentResolver.query(downloadUri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                long fileId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID));
                Uri fileUri = ContentUris.withAppendedId(downloadUri, fileId);

                App.context.getContentResolver().delete(fileUri, null, null);
            }
            if (cursor != null) cursor.close();
        }else{
            if(tempFile != null) {
                tempFile.delete();
            }
        }
        // On repeat, the same player starts again from the beginning, and the chapter is recorded
        // as heard without moving on to the next.
        if(controls.isSongRepeating()) {
            mp.start();
            handler.postDelayed(runnable, 100);
            updateAudioProgress();
        } else {
            // Without repeat, the player is marked paused and the UI and notification show the
            // play button until the next track's onPrepared clears the pause.
            controls.setSongPaused(true);
            sendMessageToUI(MSG_CHANGE_BUTTON, controls.isSongPaused());
            updateNotification(true);
            // Records the chapter that just ended as completed, then updateBook moves chapterAudio
            // (and maybe the book) forward; the flag makes a second completion of the same player
            // skip both.
            if(isAudioChnaged) {
                isAudioChnaged = false;
                updateAudioProgress();
                updateBook();
            }
            // The saved position is the next chapter at verse 1, so a later start with no file
            // path resumes from there.
            if (activeBook_audio != null) {
                Preferences.setInt(Prefkey.lastBookId, activeBook_audio.bookId);
                Preferences.setInt(Prefkey.lastChapter, chapterAudio);
                Preferences.setInt(Prefkey.lastVerse, 1);
            }
            // Loads the next chapter, locally or through the network; at the very end of the
            // books, updateBook has already wrapped to the first book.
            attemptToPlaySong();
        }
    }

    /**
     * The progress row keeps completed chapters as a comma-separated string, or "0" when none are
     * recorded yet. For example, "1,2" with chapterAudio 3 becomes "1,2,3", while "1,2" with
     * chapterAudio 2 is left alone. A single "4" with chapterAudio 5 becomes "4,5", a single "5"
     * stays as it is, and "0" becomes "5". If the book has no row, nothing is written.
     */
    private void updateAudioProgress() {
        if(activeBook_audio != null) {
            MyProgressDB db = new MyProgressDB(SongService.this);
            db.openDataBase();
            ArrayList<MyProgress> myProgresses = db.getBookInfo(activeBook_audio.bookId);
            if(myProgresses.size()>0){

                // Empty pieces, such as those from a trailing comma, are skipped before parsing,
                // and the method returns early if the chapter is already in the list.
                if(myProgresses.get(0).book_chapter_complete_audio.contains(",")){
                    String [] temp = myProgresses.get(0).book_chapter_complete_audio.split(",");
                    for (int i = 0; i < temp.length; i++) {
                        if(!temp[i].matches("") && Integer.parseInt(temp[i])==chapterAudio){
                            return;
                        }
                    }
                    addAudioDatainDatabase(myProgresses.get(0).book_chapter_complete_audio+","+chapterAudio);
                }else{
                    // matches("0") is a whole-string regex match, so only the exact value "0"
                    // counts as the empty marker; "10" does not.
                    if(myProgresses.get(0).book_chapter_complete_audio.matches("0")){
                        addAudioDatainDatabase(""+chapterAudio);
                    }else{
                        if(Integer.parseInt(myProgresses.get(0).book_chapter_complete_audio)!=chapterAudio) {
                            addAudioDatainDatabase(myProgresses.get(0).book_chapter_complete_audio+","+chapterAudio);
                        }
                    }

                }
            }
        }
    }

    /**
     * Deletes the first audio entry named "temp_audio.mp3" that this package owns in the external
     * audio collection; it is not the per-download tempFileName.
     */
    private void deleteTempAudio() {
        ContentResolver contentResolver = getContentResolver();
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.DISPLAY_NAME + " = ? AND "+ MediaStore.Audio.Media.OWNER_PACKAGE_NAME + " = ?";
        String[] selectionArgs = {"temp_audio.mp3", ellenix.dramatizedaudio.bibledramatized.App.context.getPackageName()};

        Cursor cursor = contentResolver.query(collection, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            Uri fileUri = ContentUris.withAppendedId(collection, id);
            ellenix.dramatizedaudio.bibledramatized.App.context.getContentResolver().delete(fileUri, null, null);
        }
        if (cursor != null) cursor.close();
    }

    /**
     * The full new list is passed, not only the added chapter; an empty string writes nothing.
     */
    private void addAudioDatainDatabase(String audioCompletedData) {
        if(audioCompletedData.length()>0){
            MyProgressDB db = new MyProgressDB(SongService.this);
            db.openDataBase();
            db.addCompletedChapterAudio(activeBook_audio.bookId, audioCompletedData);
        }
    }

    /**
     * Moves chapterAudio on by one within the book, or to chapter 1 of the next book that exists.
     * For example, in a 50-chapter book, chapter 12 becomes 13 and chapter 0 becomes 1. Chapter 50
     * searches ids from bookId+1 upwards for the first book the version has. If none is found
     * below getMaxBookIdPlusOne, it wraps to book 0 at chapter 1.
     */
    private void updateBook() {
        if(activeBook_audio == null) return;
        int chapter_count = activeBook_audio.chapter_count;
        int index = 1;
        int book;
        int bookId = activeBook_audio.bookId+1;
        // Uses >= rather than ==, so a chapter number past the book's count also moves to the next
        // book.
        if(chapterAudio >= chapter_count){
            int max = S.activeVersion.getMaxBookIdPlusOne();
            // Ids with no book in this version are skipped; for example, if bookId+1 is missing,
            // bookId+2 is tried.
            for (book = bookId; book < max; book++) {
                Book nextBook = S.activeVersion.getBook(book);
                if (nextBook != null) {
                    activeBook_audio = nextBook;
                    chapterAudio = index;
                    break;
                }
            }
            // past the last book: start again from the first one
            if(book >= max && chapterAudio >= chapter_count){
                activeBook_audio = S.activeVersion.getBook(0);
                chapterAudio = index;
            }
        } else {
            chapterAudio++;
        }
    }

    /**
     * A local file with the expected name is played directly. Otherwise, with a connection, the
     * web API is asked for the chapter's URL, and without one only a toast is shown and nothing
     * plays. In both played cases the reader is pointed at the playing chapter and clients get its
     * label, for example "Gen 3".
     */
    private void attemptToPlaySong() {
        if (activeBook_audio == null) return;

        // The name is matched against MediaStore entries or the audio folder by
        // checkIfAudioFileExists, which returns a playable path or null.
        String fileName = createFileNameForAudio(activeBook_audio, chapterAudio);
        String filePath = checkIfAudioFileExists(this, fileName);
        if (filePath != null) {
            playSong(filePath);
            activeBook = activeBook_audio;
            chapter = chapterAudio;
            // Loads the playing chapter into the reader view at verse 1 and appends a history
            // entry.
            display(chapter,1, true);
            // The download icon in IsiActivity is switched directly through its static button:
            // "off" when the chapter is stored locally, the download icon when it is not.
            if(IsiActivity.btnDownload != null)
                IsiActivity.btnDownload.setBackgroundResource(R.drawable.ic_cloud_download_off);
            sendMessageToUI(MSG_UPDATE_PLAYING_SONG, activeBook_audio.shortName + " "+ chapterAudio);
        }else {
            if(IsiActivity.btnDownload != null)
                IsiActivity.btnDownload.setBackgroundResource(R.drawable.ic_cloud_download);
            // The URL is the base URL, then "bibles/filesets/", a fileset id, the book's audio id
            // from KJVVerseHelper, and the chapter number.
            if(Utility.isConnectingToInternet(getApplicationContext())){
                String chapterNumber = String.valueOf(chapterAudio);
                KJVVerseHelper kjvVerseHelper = new KJVVerseHelper(SongService.this);
                kjvVerseHelper.openDataBase();
                String nameAudioId = kjvVerseHelper.getBookIdForAudio(activeBook_audio.bookId);
                kjvVerseHelper.close();
                String audioId = "ENGKJVO2DA";
                // Book ids up to 38 use one fileset id and higher ids another, the same split that
                // createFileNameForAudio uses.
                if(activeBook_audio.bookId<=38){
                    audioId = "ENGKJVO2DA";
                }else{
                    audioId = "ENGKJVN2DA";
                }
                // The trailing "?" is left for ApiCall to append query parameters.
                String URL = Constant.DBT_4_BASE_URL +"bibles/filesets/"+audioId+"/"+nameAudioId+"/"+chapterNumber+"?";
                Utility.printLog("==== getAudioPathDownload Service: "+URL);
                ApiCall apiCall = new ApiCall(SongService.this, new VolleyTaskCompleteListener() {
                    @Override
                    public void onTaskCompleted(int serviceCode, String result) {
                        // The response must hold a "data" array; the path of its last entry wins,
                        // and with an empty array or empty path nothing plays. A JSON error is
                        // only logged.
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray arr = object.getJSONArray("data");
                            String path = "";
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject audioData = arr.getJSONObject(i);
                                path = audioData.getString("path");
                            }
                            // The path is normally an https URL, so playSong downloads it before
                            // anything plays.
                            if(path.length()>0){
                                playSong(path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskError(VolleyError result) {
                        // Nothing will play: the user is told, and the player stops, as after a
                        // failed download.
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        sendMessageToUI(MSG_STOP_SERVICE, null);
                        stopSelf();
                    }
                });
                apiCall.GetData(Request.Method.GET, URL, null, 101);
                // The reader and the clients are updated at once, before the API responds, so they
                // show the chapter even if the request later fails.
                activeBook = activeBook_audio;
                chapter = chapterAudio;
                display(chapter,1, true);
                sendMessageToUI(MSG_UPDATE_PLAYING_SONG, activeBook_audio.shortName + " "+ chapterAudio);
            }else{
                // Offline, the service keeps running with nothing loaded; the next play request or
                // start can try again.
                Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns START_STICKY even when setup throws, since every step is inside one try block.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The stored count replaces the field, so failures before a restart still count
            // towards the limit of three.
            attempts = Preferences.getInt(Prefkey.attempts, attempts);
            // Lock-screen controls are registered on every start, but RegisterRemoteClient creates
            // the client only once.
            if (currentVersionSupportLockScreenControls) {
                RegisterRemoteClient();
            }

            // Cleared so that a completion before the next track is prepared does not advance the
            // chapter or record it.
            isAudioChnaged = false;
            if(mp != null){
                // The old track's completion listener is removed here; onPrepared attaches it to
                // the new track.
                mp.setOnCompletionListener(null);
            }else{
                mp = new MediaPlayer();
                mp.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            }
            // A START_STICKY restart by the system delivers a null intent, which takes the resume
            // branch below.
            if(intent != null){
                currentAudioFilePath = intent.getStringExtra(CURRENT_AUDIO_FILE_PATH);
                // The extra defaults to false, but the field is read only in onCreate.
                startForeground = intent.getBooleanExtra("startForeground", false);
            }
            // Resumes from the saved book and chapter. If S.activeVersion lacks the book, it
            // switches S.activeVersion to the internal version and tries again, then falls back to
            // its first book.
            if (intent == null || currentAudioFilePath == null || currentAudioFilePath.isEmpty()) {
                int bookId = Preferences.getInt(Prefkey.lastBookId, 0);
                int chapter = Preferences.getInt(Prefkey.lastChapter, 0);
                int verse = Preferences.getInt(Prefkey.lastVerse, 0);
                // The Ari value is encoded and then read back with toBook, so only the book id is
                // used from it.
                int ari = Ari.encode(bookId, chapter, verse);

                Book book = S.activeVersion.getBook(Ari.toBook(ari));
                if (book != null) {
                    activeBook_audio = book;
                } else {
                    // Changes the shared S.activeVersion for the rest of the app, not just for
                    // this service.
                    S.activeVersion = VersionImpl.getInternalVersion();

                    book = S.activeVersion.getBook(Ari.toBook(ari));
                    if (book != null) {
                        activeBook_audio = book;
                    } else {
                        activeBook_audio = S.activeVersion.getFirstBook();
                    }
                }
                // Set before newNotification so that a later MSG_UPDATE_PLAYING_SONG does not
                // build another notification.
                notificationCreated = true;
                chapterAudio = chapter;
                this.chapter = chapter;
                // The saved chapter is the one playing or last shown (onCompletion saves the next
                // chapter before playing it), so playback resumes at it. Only a saved chapter of 0
                // is moved on, to 1, by updateBook.
                if (chapter == 0) updateBook();
                // The notification has to exist before attemptToPlaySong, because playback calls
                // updateNotification on it.
                newNotification();
                attemptToPlaySong();
            }

            // Seeks relative to the current position by the number of seconds that controls holds.
            // For example, at 40000 ms with a value of -10, the seek goes to 30000 ms. Any
            // exception, such as one from a player with no source, is only logged.
            controls.setSongChangeHandler(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        int currentPosition = mp.getCurrentPosition();
                        // change in seconds.
                        int changeIn = controls.getSongNumber();

                        // the updated position
                        int seek = currentPosition + (changeIn * 1000);
                        mp.seekTo(seek);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return false;
                }
            }));

            // The message object is the button label; it is compared without case against the
            // play, pause and stop strings from resources, and any other label changes nothing but
            // still refreshes the UI.
            controls.setPlayHandler(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    // msg.obj must be a String; any other payload makes the cast throw in the
                    // handler.
                    String btnText = (String) msg.obj;

                    if (mp == null) {
                        return false;
                    }

                    // Each branch changes the paused flag first, so the notification and
                    // MSG_CHANGE_BUTTON below show the new state.
                    if (btnText.equalsIgnoreCase(getResources().getString(R.string.play))){
                        controls.setSongPaused(false);
                        if (currentVersionSupportLockScreenControls)
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        mp.start();
                    }

                    else if (btnText.equalsIgnoreCase(getResources().getString(R.string.pause))) {
                        controls.setSongPaused(true);
                        if (currentVersionSupportLockScreenControls)
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        mp.pause();
                    }

                    else if (btnText.equalsIgnoreCase(getResources().getString(R.string.stop))) {
                        // Clients hear of the stop before stopSelf, and onDestroy later sends its
                        // own stop messages too.
                        sendMessageToUI(MSG_IS_STOPPED, controls.isSongStopped());
                        stopSelf();
                    }

                    // Passing true forces the play and pause buttons to match the paused flag even
                    // mid-track.
                    updateNotification(true);
                    try {
                        sendMessageToUI(MSG_CHANGE_BUTTON, controls.isSongPaused());
                    } catch (Exception e) {
                    }


                    Log.d("TAG", "TAG Pressed: " + btnText);
                    return false;
                }
            }));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // After the process is killed, the system recreates the service and calls this again with
        // a null intent.
        return START_STICKY;
    }

    /**
     * Builds the player notification from two RemoteViews layouts, the small one always and the
     * big one only where supported, then posts it through updateNotification.
     */
    private void newNotification() {

        simpleContentView = new RemoteViews(getApplicationContext()
                .getPackageName(),
                R.layout.custom_notification);
        expandedView = new RemoteViews(getApplicationContext()
                .getPackageName(),
                R.layout.big_notification);
        // This builder constructor takes no channel, so setChannelId supplies the id that the
        // channel below is created under.
        notification = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("KJV Bible")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false)
                .setChannelId(CHANNEL_ID)
                .build();
        // Each setListeners call replaces the broadcast receiver, so after both calls exactly one
        // receiver serves both layouts.
        setListeners(simpleContentView);
        setListeners(expandedView);

        // The custom layouts are set on the built Notification directly, replacing its standard
        // content.
        notification.contentView = simpleContentView;
        if (currentVersionSupportBigNotification) {
            notification.bigContentView = expandedView;
        }

        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created again here because onDestroy deletes it, and a new instance of
        // the service may not have run onCreate's branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getResources().getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationmanager.createNotificationChannel(channel);
        }
        // The ongoing flag is added after build, so the user cannot swipe the notification away
        // while it is shown.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // The first post happens here; from now on the progress poll and the playback handlers
        // refresh this same object.
        updateNotification(false);
    }

    /**
     * Does nothing until a book is set. At 0 percent, which means a new track, it resets the icon,
     * title and chapter label; buttons are switched only at 0 percent or when the argument is
     * true. The progress bar and the duration are rewritten on every call, and notify under the
     * same id replaces the shown notification.
     */
    private void updateNotification(boolean updateUICallPause) {
        if(activeBook_audio == null)return;
        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Percentage 0 occurs after onPrepared resets it and until the first poll past 1 percent,
        // so these resets can run on several calls in a row.
        if(mediaProgress ==0){
            notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.ic_launcher);
            if (currentVersionSupportBigNotification)
                notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.ic_launcher);
        }
        // Pause hidden and play shown while paused, and the reverse while playing, in both
        // layouts.
        if(mediaProgress ==0 || updateUICallPause) {
            if (controls.isSongPaused()) {
                notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
                notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                if (currentVersionSupportBigNotification) {
                    notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                    notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                }
            } else {
                notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
                if (currentVersionSupportBigNotification) {
                    notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                    notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
                }
            }
        }

        String songName = activeBook_audio.shortName +" "+ chapterAudio;
        // The bar always has a maximum of 100, matching the percentage the poll computes.
        notification.contentView.setProgressBar( R.id.progress_bar, 100, mediaProgress, false);
        if(mediaProgress ==0){
            notification.contentView.setTextViewText(R.id.textSongName, "KJV Bible");
            notification.contentView.setTextViewText(R.id.textAlbumName, songName);
        }
        if (currentVersionSupportBigNotification) {
            notification.bigContentView.setProgressBar( R.id.progress_bar, 100, mediaProgress, false);
            if(mediaProgress ==0) {
                notification.bigContentView.setTextViewText(R.id.textSongName, "KJV Bible");
                notification.bigContentView.setTextViewText(R.id.textAlbumName, songName);
            }
            notification.bigContentView.setTextViewText(R.id.textDuration,
                    UtilFunctions.getDuration(mediaDuration));

        }
        notification.contentView.setTextViewText(R.id.textDuration,
                UtilFunctions.getDuration(mediaDuration));
        // NotificationManager redraws the posted notification in place, so the frequent calls do
        // not stack.
        notificationmanager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * Gives each notification button an immutable broadcast PendingIntent, and re-registers one
     * receiver for all six actions that drives controls.
     */
    public void setListeners(RemoteViews view) {
        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent delete = new Intent(NOTIFY_DELETE);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);
        Intent main = new Intent(NOTIFY_MAIN);

        // Unregistering first keeps a single receiver alive across the two calls that
        // newNotification makes.
        if(mMyBroadcastReceiver != null){
            unregisterReceiver(mMyBroadcastReceiver);
        }
        mMyBroadcastReceiver = new NotificationBroadcast(controls);
        // Register the broadcast receivers
        IntentFilter filter = new IntentFilter(NOTIFY_PREVIOUS);
        filter.addAction(NOTIFY_DELETE);
        filter.addAction(NOTIFY_PAUSE);
        filter.addAction(NOTIFY_NEXT);
        filter.addAction(NOTIFY_PLAY);
        filter.addAction(NOTIFY_MAIN);

        // From API 33 the receiver is registered as exported through the three-argument form;
        // older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyBroadcastReceiver, filter, RECEIVER_EXPORTED);
        }else{
            registerReceiver(mMyBroadcastReceiver, filter);
        }

        // All six share request code 0 but have different actions, so the system keeps them as six
        // separate PendingIntents.
        PendingIntent pPrevious = PendingIntent.getBroadcast(
                getApplicationContext(), 0, previous, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pDelete = PendingIntent.getBroadcast(
                getApplicationContext(), 0, delete, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pPause = PendingIntent.getBroadcast(
                getApplicationContext(), 0, pause, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pNext = PendingIntent.getBroadcast(
                getApplicationContext(), 0, next, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pPlay = PendingIntent.getBroadcast(
                getApplicationContext(), 0, play, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pMain = PendingIntent.getBroadcast(
                getApplicationContext(), 0, main, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        view.setOnClickPendingIntent(R.id.btnPrevious, pPrevious);
        view.setOnClickPendingIntent(R.id.btnDelete, pDelete);
        view.setOnClickPendingIntent(R.id.btnPause, pPause);
        view.setOnClickPendingIntent(R.id.btnNext, pNext);
        view.setOnClickPendingIntent(R.id.btnPlay, pPlay);
        view.setOnClickPendingIntent(R.id.imageViewAlbumArt, pMain);

    }
    /**
     * Tears down in order: player, downloaded file, listening timer, notification, receiver and
     * playback callback. It then either schedules a restart or reports the stop. isCancelled is
     * set last so that a download still running does not treat the stop as a failure.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting mp to null also ends the progress poll at its next tick.
        if(mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

        // Delete the temporary file only in Android 10 and above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            ContentResolver contentResolver = getContentResolver();
            Uri downloadUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Downloads.DISPLAY_NAME + " = ? ";
            String[] selectionArgs = new String[] { tempFileName };

            Cursor cursor = contentResolver.query(downloadUri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                long fileId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID));
                Uri fileUri = ContentUris.withAppendedId(downloadUri, fileId);

                App.context.getContentResolver().delete(fileUri, null, null);
            }
            if (cursor != null) cursor.close();
        }

        // The handler exists only once a local track has played, so only those sessions write a
        // listening record.
        if(totalSpentTimerHandler != null){
            totalSpentTimerHandler.removeCallbacks(timerRunnable);
            saveTracking(Utility.TRACKING_LISTEN);
        }
        // On O and above, the service leaves the foreground and its channel is deleted before the
        // notification is cancelled.
        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            notificationmanager.deleteNotificationChannel(CHANNEL_ID);
        }
        notificationmanager.cancel(NOTIFICATION_ID);
        // If the receiver is not registered, unregisterReceiver throws IllegalArgumentException,
        // which is ignored here.
        try {
            if(mMyBroadcastReceiver != null){
                unregisterReceiver(mMyBroadcastReceiver);
            }
        }catch (IllegalArgumentException ex){
        }
        // The callback exists only on O and above, where addAudioFocus registered it.
        if (playbackCallback != null) audioManager.unregisterAudioPlaybackCallback(playbackCallback);
        // A stop caused by the failure limit or by a failed download asks for a restart, and the
        // flag is cleared so it is used once.
        if (isKilled){
            isKilled = false;
            // With no bound client, WorkManager takes over; with clients, they are sent
            // MSG_RESTART_SERVICE.
            if(mClients == null || mClients.size() == 0) {
                // The unique work "AUDIO_PLAY" with REPLACE keeps at most one pending restart. It
                // runs expedited when quota allows, backs off linearly from 10 s, and is passed
                // the last file path.
                OneTimeWorkRequest audioWorkRequest =
                        new OneTimeWorkRequest.Builder(AudioWorker.class)
                                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                                .setInputData(new Data.Builder()
                                        .putString("AudioFilePath", currentAudioFilePath)
                                        .build())
                                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                                .build();

                WorkManager workManager = WorkManager.getInstance(this);
                workManager.beginUniqueWork("AUDIO_PLAY", ExistingWorkPolicy.REPLACE, audioWorkRequest)
                        .enqueue();
            } else {
                sendMessageToUI(MSG_RESTART_SERVICE, null);
            }
        }else{
            // A normal stop cancels any pending restart and tells clients that playback has
            // stopped.
            WorkManager.getInstance(this).cancelUniqueWork("AUDIO_PLAY");
            sendMessageToUI(MSG_IS_STOPPED, true);
        }
        // The flag stays true until the download's onPostExecute resets it, so the running
        // download skips its failure handling.
        isCancelled = true;
        sendMessageToUI(MSG_HIDE_AUDIO_PROGRESS, null);
    }

    /**
     * Writes one listening record: the date, the elapsed time as HH:MM:SS, the shown book's short
     * name and the action.
     */
    private void saveTracking(String trackingAction) {
        // Both strings are first set by timerRunnable one second after initTimer, so a stop within
        // that first second writes nothing.
        if (currentDate == null || timeString == null) return;
        DevotionDataBaseHelper devotionDataBaseHelper = new DevotionDataBaseHelper(this);
        devotionDataBaseHelper.openDataBase();
        TrackingBean model = new TrackingBean();
        model.setReading_date(currentDate);
        model.setReading_time(timeString);
        model.setTopic_name(activeBook.shortName);
        model.setTracking_action(trackingAction);
        devotionDataBaseHelper.addTrackingRecord(model);
    }

    /**
     * Set for each download; before Q, onCompletion deletes this file.
     */
    private File tempFile;
    private void playSong(String audioFilePath) {
        System.out.println("PLAY SONG: "+audioFilePath);
        // This repeats the resume logic of onStartCommand, so the two blocks have to be changed
        // together.
        if(audioFilePath == null ){
            int bookId = Preferences.getInt(Prefkey.lastBookId, 0);
            int chapter = Preferences.getInt(Prefkey.lastChapter, 0);
            int verse = Preferences.getInt(Prefkey.lastVerse, 0);
            int ari = Ari.encode(bookId, chapter, verse);
            Book book = S.activeVersion.getBook(Ari.toBook(ari));
            if (book != null) {
                activeBook_audio = book;
            } else {
                S.activeVersion = VersionImpl.getInternalVersion();
                book = S.activeVersion.getBook(Ari.toBook(ari));
                if (book != null) {
                    activeBook_audio = book;
                } else {
                    activeBook_audio = S.activeVersion.getFirstBook();
                }
            }
            chapterAudio = chapter;
            this.chapter = chapter;
            if (chapter == 0) updateBook();
            attemptToPlaySong();
            return;
        }
        if (audioFilePath!=null && audioFilePath.startsWith("https://")) {
            DownloadAudioFile downloadAudioFile = new DownloadAudioFile();
            downloadAudioFile.execute(audioFilePath);
            return;
        }
        // Starts the listening timer on the first local play only; later tracks keep the same
        // start time.
        initTimer();
        // With no player, as after onDestroy, nothing plays. Otherwise each track gets a fresh
        // player with a partial wake lock, and it has no completion listener until onPrepared.
        if (mp != null) {
            mp.reset();
            mp.stop();

            // Release the MediaPlayer
            mp.release();

            // Create a new MediaPlayer instance
            mp = new MediaPlayer();
            mp.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            mp.reset();

            // Add audio focus and start playback
            addAudioFocus(audioFilePath);
        }
    }

    /**
     * Registers legacy lock-screen and media-button controls that broadcast to
     * NotificationBroadcast; any failure is ignored.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void RegisterRemoteClient() {
        remoteComponentName = new ComponentName(getApplicationContext(), new NotificationBroadcast(controls).ComponentName());

        try {
            // The client is created and registered once per service instance; later calls only set
            // the flags again.
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(remoteComponentName);
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
                remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            // Advertises play, pause, play/pause, stop, previous and next, although the only
            // playback states set are playing and paused.
            remoteControlClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                            RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        } catch (Exception ex) {

        }
    }

    public static String createFileNameForAudio(Book activeBook_audio, int chapterAudio) {
        String fileName = "";
        // The name that Downloads saves the chapter under. Example: a book with shortName "X",
        // bookId 5 and chapterAudio 3 gives "X_3_ENGKJVO1DA.mp3".
        if(activeBook_audio.bookId<=38) {
            fileName = activeBook_audio.shortName+"_" + chapterAudio + "_ENGKJVO1DA.mp3";
        }else {
            fileName = activeBook_audio.shortName+"_" + chapterAudio + "_ENGKJVN1DA.mp3";
        }
        return fileName;
    }
    /**
     * Looks up a stored file by its display name and returns its full path, or null. Before Q, an
     * audio folder that this call has just created returns null at once, since it cannot hold the
     * file yet.
     */
    public static String checkIfAudioFileExists(Context context, String filePath) {
        System.out.println("AUDIO FILE NAME: " + filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = context.getContentResolver();
            // Names starting with "temp_audio" are downloads from DownloadAudioFile and are
            // searched in Downloads; other names are searched in the external audio collection.
            // Inside this Q branch, the inner check always picks getContentUri(VOLUME_EXTERNAL).
            Uri contentUri = filePath.startsWith("temp_audio")
                    ? MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                    : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.MediaColumns.DISPLAY_NAME + " = ?";
            String[] selectionArgs = {filePath};
            Cursor cursor = contentResolver.query(contentUri, null, selection, selectionArgs, null);
            // Only the first match is used, and its DATA column supplies the file path that
            // setDataSource receives.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                String realPath = cursor.getString(columnIndex);
                cursor.close();
                return realPath;
            }
            if (cursor != null) cursor.close();
        } else {
            // Before Q, files sit directly in Utility.AUDIO_DIR_PATH, and the returned path is
            // that folder, a separator and the stored name.
            String filePathMain = Utility.AUDIO_DIR_PATH;
            File chapterFolder = new File(filePathMain);
            // If mkdirs fails, the code goes on to list the folder anyway, and listFiles may then
            // return null, which is checked below.
            if (!chapterFolder.exists()) {
                if (chapterFolder.mkdirs()) {
                    return null;
                }
            }
            // Names are compared without case, so "x_1.mp3" finds "X_1.MP3", and the stored
            // spelling is returned.
            File[] listofchapterfolder = chapterFolder.listFiles();
            if (listofchapterfolder != null && listofchapterfolder.length > 0) {
                Log.d("Files", "Size: " + listofchapterfolder.length);
                for (int j = 0; j < listofchapterfolder.length; j++) {
                    String name = listofchapterfolder[j].getName();
                    if (name.equalsIgnoreCase(filePath)) {
                        Log.d("Files", "FileName:" + listofchapterfolder[j].getName());
                        return filePathMain + File.separator + name;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Appends a history entry for activeBook, then clamps the chapter and verse into the book and
     * tells clients to load that view. It requires activeBook to be set, since its fields are read
     * without a null check.
     */
    private void display(int chapter, int verse, boolean scroll) {
        Log.d("TAG", "history: "+new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime())+" "+activeBook.shortName+" "+chapter);
        final SharedPreferences prefs = getSharedPreferences("History", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Entries are numbered from 1; for example, a count of 4 makes this entry history_5, with
        // a text line and an Ari at verse 1.
        int historyCount = prefs.getInt("history_count", 0);
        historyCount++;
        editor.putInt("history_count", historyCount).apply();
        // Chapter 0 is recorded as chapter 1 in both the text and the Ari.
        if(chapter==0 ) {
            editor.putString("history_" + historyCount, new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()) + " "+ activeBook.shortName+" 1").apply();
            editor.putInt("history_ari_" + historyCount, Ari.encode(activeBook.bookId, 1, 1)).apply();
        }else{
            editor.putString("history_" + historyCount, new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()) +" "+ activeBook.shortName+" "+chapter).apply();
            editor.putInt("history_ari_" + historyCount, Ari.encode(activeBook.bookId, chapter, 1)).apply();
        }
        Log.d("TAG", "history_"+historyCount+" ="+new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime())+" "+activeBook.shortName+" "+chapter);

        // Clamps into range; for example, chapter 0 becomes 1, and chapter 60 of a 50-chapter book
        // becomes 50.
        if(chapter < 1) {
            chapter = 1;
        }
        if (chapter > activeBook.chapter_count) {
            chapter = activeBook.chapter_count;
        }
        if(verse < 1) {
            verse = 1;
        }
        // The verse limit comes from the clamped chapter; for example, verse 40 in a 31-verse
        // chapter becomes 31.
        if (verse > activeBook.verse_counts[chapter - 1]) {
            verse = activeBook.verse_counts[chapter - 1];
        }
        // CURRENT_CHAPTER_1 carries the field before this call updates it, which callers have just
        // set to the unclamped argument, while CHAPTER_1 is the clamped value.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ACTIVE_BOOK", activeBook);
        bundle.putInt("CHAPTER_1", chapter);
        bundle.putInt("CURRENT_CHAPTER_1", this.chapter);
        bundle.putBoolean("UNCHECK_ALL_VERSES", scroll);
        bundle.putInt("VERSE_1", verse);
        sendMessageToUI(MSG_LOAD_CHAPTER_VIEW, bundle);
        // The field keeps the clamped chapter for the next MSG_UPDATE_VALUES.
        this.chapter = chapter;
    }

    /**
     * Sends one message per registered client, with the payload placed under KEY by its runtime
     * type. A null payload sends no data, and a type not listed sends an empty Bundle.
     */
    private void sendMessageToUI(int index, Object result) {
        for (Iterator<Messenger> iterator = mClients.iterator(); iterator.hasNext(); ) {
            Messenger client = iterator.next();
            try {
                Message msg = Message.obtain(null, index);
                msg.replyTo = client;
                if (result != null) {
                    Bundle bundle = new Bundle();
                    if(result instanceof String) {
                        bundle.putString(KEY, (String)result);
                    } else if (result instanceof Boolean) {
                        bundle.putBoolean(KEY, (Boolean) result);
                    } else if (result instanceof Integer) {
                        bundle.putInt(KEY, (Integer) result);
                    } else if(result instanceof int[]) {
                        bundle.putIntArray(KEY, (int[]) result);
                    } else if (result instanceof Bundle) {
                        // Bundle is tested before Parcelable because a Bundle is itself
                        // Parcelable; books travel through the Parcelable branch.
                        bundle.putBundle(KEY, (Bundle) result);
                    } else if (result instanceof Parcelable) {
                        bundle.putParcelable(KEY, (Parcelable) result);
                    }
                    msg.setData(bundle);
                }
                // Each client gets its own Message and Bundle, since a Message cannot be sent
                // twice.
                client.send(msg);
            } catch (RemoteException e) {
                // Removal goes through the iterator, so the list can shrink during this loop
                // without a concurrent modification error.
                iterator.remove();
            }
        }
    }

    /**
     * tStart is set once by initTimer; timeString and currentDate are refreshed each second for
     * saveTracking.
     */
    long tStart;
    Handler totalSpentTimerHandler;
    String  timeString, currentDate;
    /**
     * Formats the time since tStart as HH:MM:SS; for example, 3725 s gives hr 1, min 2, sec 5, or
     * "01:02:05". The date is taken again on each tick, so a session that crosses midnight records
     * the later date.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - tStart) / 1000;
            long hr = seconds / 3600;
            long min = (seconds % 3600)/ 60;
            long sec = seconds % 60;
            timeString = String.format("%02d:%02d:%02d", hr, min, sec);
            currentDate = Utility.getCurrentDate();
            // Reposts itself every second until onDestroy removes it.
            totalSpentTimerHandler.postDelayed(this, 1000);
        }

    };
    /**
     * Runs only once per service instance, because the handler is never set back to null.
     */
    private void initTimer() {
        if(totalSpentTimerHandler == null) {
            tStart = System.currentTimeMillis();
            totalSpentTimerHandler = new Handler();
            totalSpentTimerHandler.postDelayed(timerRunnable, 1000);
        }
    }
    /**
     * Handles client commands on the main thread, so they never run at the same time as the
     * progress poll or the player callbacks.
     */
    private class IncomingMessageHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The client's replyTo Messenger is what sendMessageToUI later sends to.
                case MSG_REGISTER_CLIENT:
                    mClients.add(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    mClients.remove(msg.replyTo);
                    break;
                // Play asks for focus before starting, and pause gives it up, so other apps can
                // resume while this one is paused.
                case MSG_PLAY_SONG:
                    audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    controls.playControl(getApplicationContext());
                    break;
                // The focus is released before the pause, so the listener below does not set the
                // resume-after-loss flag for a pause the user asked for.
                case MSG_PAUSE_SONG:
                    audioManager.abandonAudioFocus(focusChangeListener);
                    controls.pauseControl(getApplicationContext());
                    break;
                case MSG_NEXT_SONG:
                    controls.nextControl(getApplicationContext());
                    break;
                case MSG_PREV_SONG:
                    controls.previousControl(getApplicationContext());
                    break;
                case MSG_CHECK_IS_REPEATING:
                    sendMessageToUI(MSG_CHECK_IS_REPEATING, controls.isSongRepeating());
                    break;
                case MSG_SET_IS_REPEATING:
                    controls.setSongRepeating(msg.getData().getBoolean(KEY, false));
                    break;
                case MSG_CHECK_IS_PAUSED:
                    sendMessageToUI(MSG_CHECK_IS_PAUSED, controls.isSongPaused());
                    break;
                case MSG_SET_IS_PAUSED:
                    controls.setSongPaused(msg.getData().getBoolean(KEY, false));
                    break;
                case MSG_CHANGE_BUTTON:
                    sendMessageToUI(MSG_CHANGE_BUTTON, controls.isSongPaused());
                    break;
                // A missing float reads as 0.
                case MSG_SET_SPEED:
                    changePlayerSpeed(msg.getData().getFloat(KEY));
                    break;
                case MSG_STOP_SERVICE:
                    stopSelf();
                    break;
                // A null path, for example after a start without one, resumes from the saved
                // position through playSong.
                case MSG_PLAY_CURRENT_AUDIO:
                    playSong(currentAudioFilePath);
                    break;
                // Builds the notification only if onStartCommand's resume branch has not already
                // done so.
                case MSG_UPDATE_PLAYING_SONG:
                    if (!notificationCreated) {
                        notificationCreated = true;
                        newNotification();
                    }
                    break;
                // These setters change only fields; nothing plays or refreshes until a later
                // command.
                case MSG_UPDATE_CHAPTER_AUDIO:
                    chapterAudio = msg.getData().getInt(KEY, 0);
                    break;
                case MSG_UPDATE_ACTIVE_BOOK_AUDIO:
                    activeBook_audio = msg.getData().getParcelable(KEY);
                    break;
                case MSG_UPDATE_ACTIVE_BOOK:
                    activeBook = msg.getData().getParcelable(KEY);
                    break;
                case MSG_UPDATE_CHAPTER:
                    chapter = msg.getData().getInt(KEY, 0);
                    break;
                // Reports the current playing and shown state back to clients, then tells them to
                // load the shown chapter at verse 1.
                case MSG_UPDATE_VALUES:
                    sendMessageToUI(MSG_UPDATE_CHAPTER_AUDIO, chapterAudio);
                    sendMessageToUI(MSG_UPDATE_ACTIVE_BOOK_AUDIO, activeBook_audio);
                    sendMessageToUI(MSG_UPDATE_ACTIVE_BOOK, activeBook);
                    sendMessageToUI(MSG_UPDATE_CHAPTER, chapter);
                    if(activeBook != null)
                        sendMessageToUI(MSG_UPDATE_PLAYING_SONG, activeBook.shortName + " "+ chapter);
                    // Unlike display, no history entry is written and no clamping happens; the
                    // field values are sent as they are.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ACTIVE_BOOK", activeBook);
                    bundle.putInt("CHAPTER_1", chapter);
                    bundle.putInt("CURRENT_CHAPTER_1", chapter);
                    bundle.putBoolean("UNCHECK_ALL_VERSES", true);
                    bundle.putInt("VERSE_1", 1);
                    sendMessageToUI(MSG_LOAD_CHAPTER_VIEW, bundle);
                    break;
                // Unknown codes go to Handler's default handling.
                default:
                    super.handleMessage(msg);
            }
        }
    }


    /**
     * The speed is always stored for the next track, but it is applied now only once a track has
     * been prepared.
     */
    @SuppressLint("NewApi")
    private void changePlayerSpeed(float speed) {
        speedOption = speed;
        // Before a track is prepared, the player may have no source, so the stored speed waits for
        // onPrepared.
        if (isAudioChnaged&&mp != null) {
            try {
                if (mp.isPlaying()) {
                    mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                } else {
                    // On a paused player, a non-zero speed starts playback, so it is paused again
                    // right after; state and argument errors are ignored.
                    mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                    mp.pause();
                }
            } catch (IllegalStateException e) {
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Pauses on a full or short loss, remembering through Utility that playback was running, and
     * resumes on regain only if that flag was set. A loss that allows ducking drops the volume to
     * 0.1 while playing.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // The volume is set back to full first, which undoes the 0.1 duck.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (mp != null) mp.setVolume(1.0f, 1.0f);
                            if(Utility.isMediaPlayerPlayWhileAppIsLeaving(SongService.this)) {
                                Utility.setMediaPlayerPlayWhileAppIsLeaving(SongService.this, false);
                                if (mp != null) {
                                    if (!mp.isPlaying()) {
                                        controls.playControl(getApplicationContext());
                                    }
                                }
                            }
                            // resume playback
                            break;

                        // A pause is only issued if audio was actually playing, so the resume flag
                        // is never set for a track already paused.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (mp != null) {
                                if (mp.isPlaying()) {
                                    Utility.setMediaPlayerPlayWhileAppIsLeaving(SongService.this, true);
                                    controls.pauseControl(getApplicationContext());
                                }
                            }
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            if (mp != null) {
                                if (mp.isPlaying()) {
                                    Utility.setMediaPlayerPlayWhileAppIsLeaving(SongService.this, true);
                                    controls.pauseControl(getApplicationContext());
                                }
                            }
                            // Lost focus for a short time, but we have to stop
                            // playback. We don't release the media player because playback
                            // is likely to resume
                            break;

                        // Ducking leaves the player running; only the volume changes.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            if (mp != null) {
                                if (mp.isPlaying()) mp.setVolume(0.1f, 0.1f);
                            }
                            // Lost focus for a short time, but it's ok to keep playing
                            // at an attenuated level
                            break;
                    }
                }
            };

    /**
     * add focus on specific mediaplayer
     */
    private void addAudioFocus(String audioFilePath) {
        // The track is loaded only if focus is granted; when it is refused, nothing plays and no
        // retry is made.
        if (audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startMediaPlayer(audioFilePath);
        }
        // The playback-config callback exists only from O; its callbacks run on handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The previous track's callback is unregistered first, so only one is ever registered.
            if (playbackCallback != null) audioManager.unregisterAudioPlaybackCallback(playbackCallback);
            audioManager.registerAudioPlaybackCallback(playbackCallback = new AudioManager.AudioPlaybackCallback() {
                @Override
                public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
                    super.onPlaybackConfigChanged(configs);
                    // Only below Q, when more than one active playback is reported, focus is
                    // requested again with AUDIOFOCUS_LOSS passed as the duration hint.
                    if (configs.size() > 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_LOSS);
                    }
                }
            }, handler);
        }
    }

    /**
     * Loads the path and prepares it asynchronously; onPrepared resets progress, applies the
     * stored speed, starts playback and the poll. A failed load is retried at once until the
     * attempts limit.
     */
    private void startMediaPlayer(String audioFilePath) {
        try {
            // Requires a player that was just reset, which playSong provides by creating a new
            // one.
            mp.setDataSource(audioFilePath);
            mp.prepareAsync();
            // Clients first get false, and onPrepared sends true once the track is playing.
            sendMessageToUI(MSG_SHOW_PLAYING_LAYOUT, false);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Zero for both makes the poll latch the new duration and makes the
                    // notification show the new track's title.
                    mediaProgress = 0;
                    mediaDuration = 0;
                    controls.setSongPaused(false);
                    sendMessageToUI(MSG_CHANGE_BUTTON, controls.isSongPaused());
                    sendMessageToUI(MSG_SHOW_PLAYING_LAYOUT, true);
                    // The completion listener is attached only after preparation, so onCompletion
                    // cannot fire for a track that never loaded.
                    player.setOnCompletionListener(SongService.this);
                    // Applying the stored speed on every track keeps the choice from MSG_SET_SPEED
                    // across chapters.
                    player.setPlaybackParams(player.getPlaybackParams().setSpeed(speedOption));
                    player.start();
                    // Set after start, allowing a single chapter advance when this track ends.
                    isAudioChnaged = true;
                    updateNotification(true);
                    handler.postDelayed(runnable, 100);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // attempts is reloaded from preferences in onStartCommand, so the limit of three
            // counts failures across restarts too. On the third failure the count resets, clients
            // are told to stop, and isKilled asks onDestroy for a restart. Before that, the same
            // path is retried at once. A count already at three or more (after failed downloads)
            // stops at once too.
            if (++attempts >= 3) {
                attempts = 0;
                Toast.makeText(getApplicationContext(), "Please check your internet connection and try again!", Toast.LENGTH_SHORT).show();
                sendMessageToUI(MSG_STOP_SERVICE, null);
                isKilled = true;
                stopSelf();
            } else {
                startMediaPlayer(audioFilePath);
            }
            Preferences.setInt(Prefkey.attempts, attempts);
            e.printStackTrace();
        }
    }

    /**
     * Nothing is done here; focus is handled by focusChangeListener, which is the one registered
     * with AudioManager.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Downloads the audio file in the background
     */
    private class DownloadAudioFile extends AsyncTask<String, Integer, String> {
        /**
         * Downloads a chapter URL to local storage in the background, then plays it or counts a
         * failure; url, total and fileLength are written on the worker thread and read in
         * onPostExecute.
         */
        String url;
        /**
         * total counts the bytes written; fileLength starts from the server's Content-Length and
         * is replaced by the length that SaveMediaUtil reports on Q and above.
         */
        long total = 0;
        int fileLength = 0;
        /**
         * Clients are asked to show download progress; onPostExecute hides it on every outcome.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sendMessageToUI(MSG_SHOW_AUDIO_PROGRESS, null);
        }
        @Override
        protected String doInBackground(String... f_url) {
            // Any exception ends the copy early and is only logged; the result is still looked up
            // below, and the size check in onPostExecute decides success.
            try {
                URL url = new URL(f_url[0]);
                this.url = f_url[0];
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // A server that sends no length gives -1 here.
                this.fileLength = lenghtOfFile;
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(conection.getInputStream());

                File cacheDir = getApplicationContext().getCacheDir();
                // A new name per download keeps files apart, and the shared field lets
                // onCompletion and onDestroy find the latest one.
                tempFileName = "temp_audio_"+System.currentTimeMillis();
                tempFile = new File(cacheDir.getPath() + "/"+tempFileName);

                // Before Q, the bytes go to a file in the app cache; from Q, SaveMediaUtil stores
                // them under tempFileName, which checkIfAudioFileExists later finds in Downloads.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Output stream to write file; both streams are closed on an error too
                    try (input; OutputStream output = new FileOutputStream(tempFile)) {

                        byte data[] = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // writing data to file
                            output.write(data, 0, count);
                            // A stop during the download breaks out after the current 1024-byte
                            // chunk, leaving a partial file.
                            if (isCancelled) break;
                        }
                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();
                    }
                }else{
                    // The progress callback keeps total and fileLength current, so the
                    // completeness check uses the library's counts.
                    SaveMediaUtil.saveAudio(getApplicationContext(), input, tempFileName, fileLength, (progress, completed, length) -> {
                        this.total = completed;
                        this.fileLength = length;
                        publishProgress(progress);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On Q and above, the path comes from a MediaStore lookup of the new name and is null
            // if the save produced no entry.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                return checkIfAudioFileExists(SongService.this, tempFileName);
            }else {
                // Before Q, a cancelled download returns null so that the partial file is not
                // played.
                if(!isCancelled && tempFile != null)
                    return tempFile.getPath();
            }
            return null;
        }

        /**
         * Runs on the main thread. A download counts as complete when the bytes written reach the
         * expected length and both are non-zero; for example, 500000 of 500000 plays and resets
         * attempts. A short download such as 200000 of 500000 is a failure unless the service is
         * being stopped.
         */
        @Override
        protected void onPostExecute(String filePath) {
            sendMessageToUI(MSG_HIDE_AUDIO_PROGRESS, null);
            System.out.println("PATH: "+filePath);
            if(total>=fileLength && total != 0 && fileLength !=0) {
                if (filePath != null) {
                    playSong(filePath);
                    attempts = 0;
                    Preferences.setInt(Prefkey.attempts, attempts);
                }
            }else {
                // A cancellation from onDestroy is not counted as a failure and does not stop the
                // service again.
                if(!isCancelled) {
                    ++attempts;
                    Preferences.setInt(Prefkey.attempts, attempts);
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    sendMessageToUI(MSG_STOP_SERVICE, null);
                    sendMessageToUI(MSG_REMOVE_AUDIO_LAYOUT, null);
                    // Fewer than three counted failures ask onDestroy for a restart; for example,
                    // a count of 1 sets true, and a count of 3 sets false, so the service stays
                    // stopped.
                    isKilled = attempts >= 3 ?false:true;
                    stopSelf();
                }
            }
            // Cleared for the next download after each outcome, including a cancellation.
            isCancelled = false;
        }
    }
}
