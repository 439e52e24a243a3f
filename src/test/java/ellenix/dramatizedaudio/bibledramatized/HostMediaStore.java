package ellenix.dramatizedaudio.bibledramatized;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's MediaStore (Android's media provider) under Robolectric: the files on shared storage,
 * found by their display name as the media scanner lists them, and new entries created under the name
 * and relative path they are given (Download/ when none), as Android does. (Robolectric's own fake
 * adds a random number to every name.)
 */
public class HostMediaStore extends ContentProvider {
	private final List<File> files = new ArrayList<>();
	/** Shared storage is full (a test says so): nothing more can be written there. */
	boolean full;

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Shared storage, where the public folders (Music/, Download/...) lie. */
	private static File root() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile();
	}

	private long id(File file) {
		if (!files.contains(file)) files.add(file);
		return files.indexOf(file) + 1;
	}

	private File file(Uri uri) {
		return files.get((int) ContentUris.parseId(uri) - 1);
	}

	/** Answers "_display_name = ?" (its first argument) with every file of that name. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
		find(root(), args[0], cursor);
		return cursor;
	}

	private void find(File dir, String name, MatrixCursor cursor) {
		File[] list = dir.listFiles();
		if (list == null) return;
		for (File f : list) {
			if (f.isDirectory()) find(f, name, cursor);
			else if (f.getName().equals(name)) cursor.addRow(new Object[]{id(f), name, f.getPath()});
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
		File dir = new File(root(), relative != null ? relative : Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		return ContentUris.withAppendedId(uri, id(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (full && mode.contains("w")) throw new FileNotFoundException(file(uri) + ": No space left on device");
		return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return file(uri).delete() ? 1 : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
