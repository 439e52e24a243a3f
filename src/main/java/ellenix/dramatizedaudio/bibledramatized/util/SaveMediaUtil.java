/*
 * Saves audio, images and backups into the shared MediaStore collections (Music, Pictures,
 * Downloads), inside a folder named by the app's label, and restores note or database backups from
 * them. Each save inserts a row with title, display name, dates and relative path, opens an output
 * stream on the returned URI and copies bytes in 1024-byte chunks. Note backups are named through
 * getFileName, which adds a timestamp suffix stored once in preferences, so a later restore can
 * look up the same title. renameAudio copies a finished download under a name without "temp_"
 * through saveAudio, and the picker-intent builders open document trees at the app's fonts and
 * audio folders.
 */
package ellenix.dramatizedaudio.bibledramatized.util;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ellenix.dramatizedaudio.bibledramatized.App;
import ellenix.dramatizedaudio.bibledramatized.S;
import ellenix.dramatizedaudio.bibledramatized.storage.InternalDb;
import ellenix.dramatizedaudio.bibledramatized.storage.InternalDbHelper;
import ellenix.dramatizedaudio.bibledramatized.storage.Prefkey;

import yuku.afw.storage.Preferences;

/**
 * Stateless helpers: every method is static and does its work through the ContentResolver of the
 * Context it is given.
 */
public class SaveMediaUtil {

    /** Returns whether the whole stream was saved; the stream is closed either way. */
    public static boolean saveAudio(Context context, InputStream inputStream, String name, int fileSize, OnProgressListener onProgressListener) {
        // Names starting with "temp_audio" go to Downloads without a relative path. Any other name
        // goes to Music/<app label>/audio, the folder that getAudioIntent points its picker at.
        ContentValues values = new ContentValues();
        if (name.startsWith("temp_audio")) {
            values.put(MediaStore.Downloads.TITLE, name);
            values.put(MediaStore.Downloads.DISPLAY_NAME, name);
            // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so only the first
            // value is divided by 1000.
            values.put(MediaStore.Downloads.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Downloads.DATE_TAKEN, System.currentTimeMillis());
        } else {
            String relativeLocation = Environment.DIRECTORY_MUSIC + "/" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "/audio";
            values.put(MediaStore.Audio.Media.TITLE, name);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, relativeLocation);
        }

        Uri tempUri;
        if (name.startsWith("temp_audio")) {
            tempUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        } else {
            tempUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Listing inputStream in the resource header closes the caller's stream on every exit
        // path, which keeps the promise made in the method's doc comment.
        try (inputStream; OutputStream pdfos = context.getContentResolver().openOutputStream(tempUri)) {
            int read = 0;
            byte[] bytes = new byte[1024];
            int progress;
            long total = 0;
            while ((read = inputStream.read(bytes)) != -1) {
                total += read;
                // Progress is a whole percentage of fileSize. For example, after three chunks of a
                // 10240-byte file, total is 3072 and progress is 3072*100/10240 = 30. Because
                // total is a long, total*100 is computed in long arithmetic.
                progress = (int) (total * 100 / fileSize);
                if (onProgressListener != null) {
                    // The listener is optional (renameAudio passes null) and hears about each
                    // chunk just before that chunk is written.
                    onProgressListener.onPublishProgress(progress, total, fileSize);
                }
                pdfos.write(bytes, 0, read);
            }
            pdfos.flush();
            pdfos.close();
            inputStream.close();

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            // An unfinished copy would pass for the whole file under its name.
            context.getContentResolver().delete(tempUri, null, null);
            return false;

        } catch (IOException ex) {
            // FileNotFoundException is a subclass of IOException, so both catch branches end the
            // same way: the row is deleted and false is returned.
            ex.printStackTrace();
            context.getContentResolver().delete(tempUri, null, null);
            return false;
        }
        // Reached only after the loop hit end of stream and the output was flushed.
        return true;

    }

    /**
     * Writes the bitmap as a PNG named by the current millisecond time into
     * Pictures/<label>/images. The inserted row's URI is returned whether or not the write
     * succeeded; failures are only printed.
     */
    public static Uri saveImage(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        String name = System.currentTimeMillis() + ".png";
        String relativeLocation = Environment.DIRECTORY_PICTURES + "/" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "/images";
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation);

        Uri tempUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream pdfos = context.getContentResolver().openOutputStream(tempUri);
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, pdfos);
            pdfos.flush();
            pdfos.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return tempUri;

    }

    /**
     * Copies fileInputStream into Downloads/<label>/backup under the given name, and shows a toast
     * on failure. The input stream is not closed here, so the caller still owns it.
     */
    public static void saveBackup(Context context, String name, FileInputStream fileInputStream) {
        String relativeLocation = Environment.DIRECTORY_DOWNLOADS + "/" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "/backup";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.TITLE, name);
        values.put(MediaStore.Downloads.DISPLAY_NAME, name);
        values.put(MediaStore.Downloads.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Downloads.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Downloads.RELATIVE_PATH, relativeLocation);

        Uri tempUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream pdfos = context.getContentResolver().openOutputStream(tempUri);
            int read = 0;
            byte[] bytes = new byte[1024];
            // The loop stops once read is 0 or less; a FileInputStream reading into a non-empty
            // buffer signals end of file with -1.
            while ((read = fileInputStream.read(bytes)) > 0) {
                pdfos.write(bytes, 0, read);
            }
            pdfos.flush();
            pdfos.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Export Failed!", Toast.LENGTH_SHORT).show();

        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Export Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes jsonData as an application/json file in Downloads/<label><method> and returns false
     * if opening or writing the stream fails. method is appended directly after the label, so it
     * must begin with a separator, such as "/notes", to name a subfolder.
     */
    public static boolean saveNotesBackup(Context context, String nName, String jsonData, String method) {
        // With isSave true, the timestamp suffix is created and stored on first use. Every later
        // save and restore of the same name therefore uses one title.
        String name = getFileName(nName, true);

        // On Android 10 and up, an existing app-owned Downloads entry with this title is deleted
        // first. Repeated saves, which share the stored suffix, then replace that entry instead of
        // leaving an older copy for the title lookup to find.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.MediaColumns.TITLE + " = ? AND " + MediaStore.MediaColumns.OWNER_PACKAGE_NAME + " = ?";
            String[] selectionArgs = new String[]{name, App.context.getPackageName()};
            Cursor cursor = resolver.query(collection, null, selection, selectionArgs, null);
            if (cursor.moveToFirst()) {
                // Only the first matching row is removed.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                Uri deleteUri = ContentUris.withAppendedId(collection, id);
                context.getContentResolver().delete(deleteUri, null, null);

            }
            cursor.close();
        }

        String relativeLocation = Environment.DIRECTORY_DOWNLOADS + "/" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + method;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.TITLE, name);
        values.put(MediaStore.Downloads.DISPLAY_NAME, name);
        values.put(MediaStore.Downloads.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Downloads.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Downloads.MIME_TYPE, "application/json");
        values.put(MediaStore.Downloads.RELATIVE_PATH, relativeLocation);
        Uri tempUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        // The writer uses the platform default charset, the same one restoreBackupNotes reads
        // with.
        try (OutputStream pdfos = context.getContentResolver().openOutputStream(tempUri);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(pdfos)) {
            outputStreamWriter.write(jsonData);
            outputStreamWriter.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Finds the app-owned Downloads entry whose title is the name plus the stored suffix, and
     * returns its text. It returns null when nothing matches, and always below Android 10, because
     * the lookup runs only on Q and later.
     */
    public static String restoreBackupNotes(Context context, String nName) {
        Uri contentUri = null;
        // With isSave false, no suffix is ever created: if no save has stored one, the bare name
        // is looked up.
        String name = getFileName(nName, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.MediaColumns.TITLE + " = ? AND " + MediaStore.MediaColumns.OWNER_PACKAGE_NAME + " = ?";
            String[] selectionArgs = new String[]{name, App.context.getPackageName()};
            Cursor cursor = resolver.query(collection, null, selection, selectionArgs, null);
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                contentUri = ContentUris.withAppendedId(collection, id);

            }
            cursor.close();
        }

        if (contentUri == null) {
            return null;
        } else {
            return restoreBackupNotes(context, contentUri);
        }
    }

    /**
     * Reads the document line by line and joins the lines with no separator, which drops line
     * breaks; for JSON text those breaks are only whitespace. If opening or reading fails, it
     * returns whatever was read so far, possibly an empty string, and never null.
     */
    public static String restoreBackupNotes(Context context, Uri uri) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String receiveString = "";
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Copies inputStream over the document at uri. The outcome is reported only through toasts, so
     * callers cannot tell success from failure.
     */
    public static void restoreBackup(Context context, Uri uri, InputStream inputStream) {
        try (inputStream) {
            OutputStream pdfos = context.getContentResolver().openOutputStream(uri);
            int read = 0;
            byte[] bytes = new byte[1024];
            // Overwrites the target with the stream's bytes, then closes the input stream.
            while ((read = inputStream.read(bytes)) > 0) {
                pdfos.write(bytes, 0, read);
            }
            pdfos.flush();
            pdfos.close();
            Toast.makeText(context, "Import Successful!", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Import Failed!", Toast.LENGTH_SHORT).show();

        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Import Failed!", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Receives the whole-number percentage, the bytes copied so far and the expected total;
     * saveAudio calls it once per chunk read.
     */
    public interface OnProgressListener {
        void onPublishProgress(int progress, long downloadedFileSize, int totalFileSize);
    }

    /**
     * Accepts only a picked document whose MIME type maps to the extension "bin"; any other choice
     * only shows a toast. On Android 10 and later, the picked bytes overwrite the AlkitabDb file
     * in the app's databases folder. Below that version, the database is still closed and S.db
     * replaced, but nothing is copied.
     */
    public static void restoreBackup(Context context, Intent data) {
        Uri uri = data.getData();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String ext = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if ("bin".equalsIgnoreCase(ext)) {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait restoring your data and Settings");
            progressDialog.show();
            // The writable database is closed before its file is overwritten. S.db is then rebuilt
            // so that later callers get a fresh helper instead of the closed one.
            S.getDb().getWritableDatabase().close();
            S.db = new InternalDb(new InternalDbHelper(App.context));
            File sd = Environment.getDataDirectory();
            // The path sits under Environment.getDataDirectory(); File collapses the doubled
            // separators into single ones.
            String currentDBPath = "//data//" + context.getPackageName() + "//databases//AlkitabDb";
            File currentDB = new File(sd, currentDBPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    restoreBackup(context, Uri.fromFile(currentDB), context.getContentResolver().openInputStream(uri));
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, "Import Failed!", Toast.LENGTH_SHORT).show();

                }
            }
            // The copy above runs synchronously on the calling thread, so the dialog closes as
            // soon as it returns.
            progressDialog.dismiss();
        } else
            Toast.makeText(context, "Please select correct backup file", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the shared suffix stored under Prefkey.fileDate. If nothing is stored, a save of
     * "notes" formats the current time as day_month_year_hour_minute_second (12-hour clock),
     * stores it and returns "notes_" plus that stamp. Every later call, save or restore, reuses
     * the stored stamp. A restore before any save gets "notes" unchanged.
     */
    private static String getFileName(String name, boolean isSave) {
        String date = Preferences.getString(Prefkey.fileDate);
        if (date == null) {
            if (isSave) {
                date = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                Preferences.setString(Prefkey.fileDate, date);
            }
        }
        if (date == null)
            return name;
        return name + "_" + date;
    }

    /**
     * Builds a picker intent for Download/<label>/fonts, but only on versions above Android 10 and
     * only when that folder exists and holds files. If the folder is missing or empty, it sets
     * fontURIRetrieved and returns null. On Android 10 and below, it returns null without touching
     * the flag.
     */
    public static Intent getFontIntent(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            Intent i = null;
            String externalFontPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "/fonts";
            File externalFontDir = new File(externalFontPath);

            // %2f is the percent-encoded '/', so this is the folder path in the form the document
            // URI below needs.
            String encodedFontPath = "Download%2f" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "%2ffonts";
            if (externalFontDir.exists()) {
                // A null from listFiles means the directory could not be listed, and it is treated
                // the same as an empty one.
                if (externalFontDir.listFiles() == null || externalFontDir.listFiles().length == 0) {
                    Preferences.setBoolean(Prefkey.fontURIRetrieved, true);
                    return i;
                } else {
                    StorageManager sm = context.getSystemService(StorageManager.class);
                    StorageVolume volume = sm.getPrimaryStorageVolume();
                    i = volume.createOpenDocumentTreeIntent();
                    // The prefix flag makes the grant cover every document under the chosen tree;
                    // getAudioIntent asks for a persistable grant instead.
                    int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
                    i.setFlags(flags);
                    String startDir = encodedFontPath;
                    // Open the document tree picker inside the app's fonts folder
                    Uri uri = i.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                    String scheme = uri.toString();
                    // The picker's default initial URI points at the volume root; turning "/root/"
                    // into "/document/" and appending "%3A" plus a path with "%2f" separators
                    // makes it name the document "<root id>:Download/<label>/fonts", so the picker
                    // opens there.
                    scheme = scheme.replace("/root/", "/document/");
                    scheme += "%3A" + startDir;
                    uri = Uri.parse(scheme);
                    i.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                }
                return i;
            } else {
                Preferences.setBoolean(Prefkey.fontURIRetrieved, true);
                return i;
            }

        } else
            return null;

    }

    /**
     * Works like getFontIntent, but for Music/<label>/audio, where saveAudio puts non-temporary
     * files; in the missing or empty case it sets audioURIRetrieved.
     */
    public static Intent getAudioIntent(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Intent i = null;
            String externalAudioPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + "/" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "/audio";
            File externalAudioDir = new File(externalAudioPath);

            String encodedAudioPath = "Music%2f" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "%2faudio";
            if (externalAudioDir.exists()) {
                if (externalAudioDir.listFiles() == null || externalAudioDir.listFiles().length == 0) {
                    Preferences.setBoolean(Prefkey.audioURIRetrieved, true);
                    return i;
                } else {
                    StorageManager sm = context.getSystemService(StorageManager.class);
                    StorageVolume volume = sm.getPrimaryStorageVolume();
                    i = volume.createOpenDocumentTreeIntent();
                    // The persistable flag lets the caller keep access to the picked tree through
                    // takePersistableUriPermission.
                    int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
                    i.setFlags(flags);
                    String startDir = encodedAudioPath;
                    // Open the document tree picker inside the app's audio folder
                    Uri uri = i.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                    String scheme = uri.toString();
                    // This is the same root-to-document rewrite as in getFontIntent, here
                    // producing the document URI of Music/<label>/audio on the primary volume.
                    scheme = scheme.replace("/root/", "/document/");
                    scheme += "%3A" + startDir;
                    uri = Uri.parse(scheme);
                    i.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                }
                return i;
            } else {
                Preferences.setBoolean(Prefkey.audioURIRetrieved, true);
                return i;
            }

        } else
            return null;
    }

    /**
     * Given a DownloadManager id, finds the downloaded file and looks up its MediaStore audio row
     * by display name. It copies the file through saveAudio under a new name with "temp_" removed,
     * then deletes the original. If the id is unknown or no audio row has that display name,
     * nothing happens.
     */
    public static void renameAudio(Context context, long id) {
        DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query req_query = new DownloadManager.Query()
                .setFilterById(id);
        Cursor c = mDownloadManager.query(req_query);
        if (c.moveToFirst()) {
            // COLUMN_LOCAL_URI holds a file URI whose path gives the name on disk. For example,
            // "temp_audio_3.mp3" becomes "audio_3.mp3", which no longer starts with "temp_audio",
            // so saveAudio stores it under Music/<label>/audio.
            String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String path = Uri.parse(uriString).getPath();
            File f = new File(path);
            String name = f.getName();
            // replaceAll treats "temp_" as a regular expression and removes every occurrence, not
            // just the leading one.
            String newName = name.replaceAll("temp_", "");
            String[] selectionArgs = new String[]{name};
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Audio.Media.DISPLAY_NAME + " = ?",
                    selectionArgs,
                    null);
            if (cursor.moveToFirst()) {

                // The DATA column gives the on-disk path, used both to read the file and later to
                // delete it.
                File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                boolean saved = false;
                try {
                    InputStream inputStream = new FileInputStream(file);
                    // file.length() is narrowed to int to serve as the progress total; the null
                    // listener means no progress is reported.
                    saved = saveAudio(context, inputStream, newName, (int) file.length(), null);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
                // The download is deleted only once its copy is saved.
                if (saved) file.delete();


            }
            cursor.close();

        }
        c.close();
    }
}
