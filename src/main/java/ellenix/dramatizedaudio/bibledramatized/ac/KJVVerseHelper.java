package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio of each book of the Bible: its code in the audio API's paths and its name in the audio
 * file names, read from the asset kjv_audio.txt (one line per book id, 0-65).
 */
public class KJVVerseHelper {
	private final Context context;
	private List<String[]> books;

	public KJVVerseHelper(Context context) {
		this.context = context;
	}

	public void openDataBase() {
		books = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("kjv_audio.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.startsWith("#")) books.add(line.split("\t"));
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read kjv_audio.txt", e);
		}
	}

	/** The book's code in the audio API's paths, e.g. "GEN" for 0. */
	public String getBookIdForAudio(int bookId) {
		return books.get(bookId)[0];
	}

	/** The book's name in the audio file names, e.g. "1 Samuel" for 8. */
	public String getBookFullNameForAudio(int bookId) {
		return books.get(bookId)[1];
	}

	public void close() {
		books = null;
	}
}
