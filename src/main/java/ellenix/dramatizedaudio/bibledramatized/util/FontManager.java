package ellenix.dramatizedaudio.bibledramatized.util;

import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ellenix.dramatizedaudio.bibledramatized.App;

/** The built-in typefaces by name, and the font files the user added (FontManagerActivity). */
public class FontManager {
	public static final String TAG = FontManager.class.getSimpleName();

	private static final Map<String, Typeface> cache = new HashMap<>();

	public static class FontEntry {
		public String name;
		public File file;
	}

	/** Where added fonts are kept; a font's name is its file name without the extension. */
	public static File getFontsDir() {
		return new File(App.context.getFilesDir(), "fonts");
	}

	public static List<FontEntry> getInstalledFonts() {
		List<FontEntry> res = new ArrayList<>();
		File[] files = getFontsDir().listFiles();
		if (files == null) return res;
		Arrays.sort(files);
		for (File file : files) {
			String lower = file.getName().toLowerCase(Locale.US);
			if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) continue;
			FontEntry e = new FontEntry();
			e.name = file.getName().substring(0, file.getName().length() - 4);
			e.file = file;
			res.add(e);
		}
		return res;
	}

	/** "DEFAULT", "SERIF", "MONOSPACE" or an added font's name; any other name gives the default typeface. */
	public static synchronized Typeface typeface(String name) {
		if (name == null) return Typeface.DEFAULT;
		switch (name) {
			case "DEFAULT": return Typeface.SANS_SERIF;
			case "SERIF": return Typeface.SERIF;
			case "MONOSPACE": return Typeface.MONOSPACE;
		}
		Typeface res = cache.get(name);
		if (res != null) return res;
		for (FontEntry e : getInstalledFonts()) {
			if (!e.name.equals(name)) continue;
			try {
				res = Typeface.createFromFile(e.file);
				cache.put(name, res);
				return res;
			} catch (RuntimeException ex) {
				Log.w(TAG, "cannot load font " + e.file, ex);
			}
		}
		return Typeface.DEFAULT;
	}
}
