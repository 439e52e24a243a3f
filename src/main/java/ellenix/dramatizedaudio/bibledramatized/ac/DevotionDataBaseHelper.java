/*
 * Serves a prebuilt SQLite database of daily devotions that ships in the app's assets, and also
 * stores reading-tracking rows in it. The constructor decides whether to replace the file on disk.
 * It deletes the file when the compiled version is newer than the version recorded by Utility,
 * then copies the asset over if no file exists and records the new version. Only after that do the
 * query methods open the database through SQLiteOpenHelper, so the helper must be constructed
 * before any read or write. The devotion table is only read, while tracking rows are inserted,
 * listed, counted and deleted by action.
 */
package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Time;
import java.util.ArrayList;

import ellenix.dramatizedaudio.bibledramatized.model.TrackingBean;

public class DevotionDataBaseHelper extends SQLiteOpenHelper {

    private static String DB_PATH_SUFFIX = "/databases/";

    private static final String DATABASE_NAME = "kjvbibledevotion.db";
    private static final int DATABASE_VERSION = 20;
    /**
     * Static, so every instance shares the context from the most recent construction; the static
     * getDatabasePath reads it too.
     */
    private static Context mContext;
    private static final String TABLE_TRACKING_READ_BIBLE = "tb_tracking_read_bible";
    private final String TABLE_DAILY_DEVOTION = "tb_daily_devotion";

    public DevotionDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;

        File file = mContext.getDatabasePath(DATABASE_NAME);

        // Example: with the constant at 20 and 19 recorded, the old file is deleted and a fresh
        // asset copy follows; with 20 recorded, nothing is removed.
        if (DATABASE_VERSION > Utility.getDailyDevotionDBVersion(mContext)) {
            if (file.exists())
                file.delete();

        }

        File DB = mContext.getDatabasePath(DATABASE_NAME);
        if (!DB.exists()) {
            try {
                CopyDataBaseFromAsset();
                Utility.setDailyDevotionDBVersion(mContext, DATABASE_VERSION);
            } catch (IOException e) {
                // Turns the IOException into an unchecked failure, so constructing the helper
                // fails outright when the asset cannot be copied.
                throw new RuntimeException("=== Error creating source database", e);
            }
        }
    }

    /**
     * Left empty because the tables come from the asset file copied in the constructor, not from
     * SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * The id is a long, so only digits and a sign reach the SQL text. The caller owns the returned
     * cursor and must close it.
     */
    public Cursor getDailyBibleVersesFromId(long id) {
        String selectQuery = "SELECT * FROM " + TABLE_DAILY_DEVOTION + " WHERE id=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor verseCursor = db.rawQuery(selectQuery, null);
        return verseCursor;
    }

    /**
     * Reports the highest id rather than a row count; the two match only when ids run from 1 to n
     * without gaps, e.g. ids 1 to 365 give 365. An empty table yields NULL, which is read as 0,
     * and any exception also leaves 0.
     */
    public int getDailyBibleCount() {
        int counter = 0;
        String query = "SELECT MAX (id) FROM " + TABLE_DAILY_DEVOTION;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                counter = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
        }
        return counter;
    }

    /**
     * Writes one row from the bean's four fields. Any failure, including failing to open the
     * database, is caught and the row is dropped without notice.
     */
    public void addTrackingRecord(TrackingBean tracker) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("topic_name", tracker.getTopic_name());
            values.put("reading_date", tracker.getReading_date());
            values.put("reading_time", tracker.getReading_time());
            values.put("tracking_action", tracker.getTracking_action());
            db.insert(TABLE_TRACKING_READ_BIBLE, null, values);
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Binds the action as a parameter rather than joining it into the SQL. When nothing matches,
     * moveToFirst leaves the cursor after the end, the loop never runs and an empty list comes
     * back.
     */
    public ArrayList<TrackingBean> getUserTrakingList(String tracking_action) {

        ArrayList<TrackingBean> list = new ArrayList<TrackingBean>();
        String query = "SELECT * FROM " + TABLE_TRACKING_READ_BIBLE + " where tracking_action = ?";

        SQLiteDatabase database = this.getReadableDatabase();

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(tracking_action)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrackingBean tracker = new TrackingBean();
            tracker.setTracking_action(cursor.getString(cursor.getColumnIndex("tracking_action")));
            tracker.setTopic_name(cursor.getString(cursor.getColumnIndex("topic_name")));
            tracker.setReading_date(cursor.getString(cursor.getColumnIndex("reading_date")));
            tracker.setReading_time(cursor.getString(cursor.getColumnIndex("reading_time")));
            list.add(tracker);
            cursor.moveToNext();
        }
        cursor.close();
        getTotalTime(list);
        return list;
    }

    public String getTotalTime(ArrayList<TrackingBean> list) {

        try {
            // Time.valueOf accepts only hh:mm:ss text, so the first reading_time in another form
            // throws and the catch ends the loop; the method returns the empty string in every
            // case.
            for (int i = 0; i < list.size(); i++) {
                String time = list.get(i).getReading_time();
                Time t = Time.valueOf(time);
                t.getTime();
            }

        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Counts matches by loading them into a cursor and taking getCount, giving zero when the
     * action has no rows.
     */
    public int getCountOfUsageDetail(String tracking_action) {

        String query = "SELECT * FROM " + TABLE_TRACKING_READ_BIBLE + " where tracking_action = ?";

        SQLiteDatabase database = this.getReadableDatabase();

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(tracking_action)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteDataFromDatabase(String tracking_action) {

        SQLiteDatabase db = this.getReadableDatabase();

        // Removes every tracking row for the action, with the action bound as a parameter.
        String query = "delete from " + TABLE_TRACKING_READ_BIBLE + " where tracking_action = ?";
        db.execSQL(query, new Object[]{String.valueOf(tracking_action)});
    }


    /*---------------------- FOR DATA BASE CODE------------------------- */

    public void CopyDataBaseFromAsset() throws IOException {
        try {
            InputStream myInput;
            // Reads the copy bundled under databases/ in the assets; a missing asset throws here,
            // before any output file is created.
            myInput = mContext.getAssets().open("databases/" + DATABASE_NAME);



            // Path of the database file
            String outFileName = getDatabasePath();

            // Creates the databases folder under the app data directory when it is absent; mkdir
            // creates only that last level.
            File f = new File(mContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
            if (!f.exists())
                f.mkdir();

            // Open the database file as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read, so the last partial buffer is not padded.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (Exception e) {
            // Printed and passed on, so the constructor records no version and the next
            // construction deletes what was written and copies again.
            System.out.println("=== CopyDataBaseFromAsset exception : " + e.getMessage());
            throw e;
        }

    }

    /**
     * Builds dataDir/databases/name, the same place Context.getDatabasePath reports, so the copy
     * lands where the constructor checks for the file.
     */
    private static String getDatabasePath() {
        return mContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Opens the file directly, outside the helper's own cached connection. It creates the file if
     * absent and skips the localized collator setup.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        File dbFile = mContext.getDatabasePath(DATABASE_NAME);

        return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    /**
     * SQLiteOpenHelper calls this when the file's stored version is below the constant. The body
     * only opens and closes a separate connection, and any error is printed rather than passed on.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            openDataBase().close();
        } catch (Exception e) {
            System.out
                    .println("=== onUpgrade Exception : " + e.getMessage());

            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Turns off write-ahead logging on every open, so writes go into the single database file
        // rather than a side -wal file.
        db.disableWriteAheadLogging();

    }
}
