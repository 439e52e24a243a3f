package ellenix.dramatizedaudio.bibledramatized.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ellenix.dramatizedaudio.bibledramatized.App;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.Version;
import yuku.alkitab.util.Ari;

/** The version shipped with the app, read from the asset kjv.txt. */
public class VersionImpl extends Version {
	private static VersionImpl internalVersion;

	private final List<Book> books = new ArrayList<>();
	private final Map<Integer, String> texts = new HashMap<>();

	public static synchronized Version getInternalVersion() {
		if (internalVersion == null) internalVersion = new VersionImpl("kjv.txt");
		return internalVersion;
	}

	private VersionImpl(String asset) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(App.context.getAssets().open(asset), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("#")) continue;
				String[] f = line.split("\t", 4);
				if (f[0].equals("book")) {
					String[] counts = f[3].split(" ");
					int[] verse_counts = new int[counts.length];
					for (int i = 0; i < counts.length; i++) verse_counts[i] = Integer.parseInt(counts[i]);
					books.add(new Book(Integer.parseInt(f[1]), f[2], verse_counts));
				} else {
					texts.put(Ari.encode(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])), f[3]);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + asset, e);
		}
	}

	@Override
	public Book getBook(int bookId) {
		return bookId >= 0 && bookId < books.size() ? books.get(bookId) : null;
	}

	@Override
	public Book getFirstBook() {
		return books.get(0);
	}

	@Override
	public int getMaxBookIdPlusOne() {
		return books.size();
	}

	@Override
	public Book[] getConsecutiveBooks() {
		return books.toArray(new Book[0]);
	}

	@Override
	public String loadVerseText(int ari) {
		return texts.get(ari);
	}
}
