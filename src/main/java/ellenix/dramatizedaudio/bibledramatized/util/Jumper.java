package ellenix.dramatizedaudio.bibledramatized.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a written Bible reference: a book name or its abbreviation, a chapter, and optionally a
 * verse and a range ("Genesis 1:3", "1 Cor. 13", "John 3:16-18", "Ps 23:1-24:2").
 */
public class Jumper {
	private static final Pattern REFERENCE = Pattern.compile(
			"\\s*((?:[1-3]\\s*)?\\p{L}[\\p{L} .]*?)\\s*(\\d+)(?:\\s*[:.]\\s*(\\d+))?(?:\\s*[-\u2013]\\s*(\\d+)(?:\\s*[:.]\\s*(\\d+))?)?\\s*");

	private boolean parseSucceeded;
	private String book;
	private int chapter;
	private int verse;
	private boolean hasRange;

	public Jumper(String reference) {
		Matcher m = REFERENCE.matcher(reference == null ? "" : reference);
		if (!m.matches()) return;
		book = normalize(m.group(1));
		chapter = Integer.parseInt(m.group(2));
		verse = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
		hasRange = m.group(4) != null;
		parseSucceeded = !book.isEmpty() && chapter > 0;
	}

	private static String normalize(String name) {
		return name.replaceAll("[\\s.]", "").toLowerCase(Locale.US);
	}

	public boolean getParseSucceeded() {
		return parseSucceeded;
	}

	/**
	 * The id of the book the reference names: the one whose name is the given name, else the first
	 * whose name starts with it (an abbreviation); -1 when none does.
	 */
	public int getBookId(String[] bookNames, int[] bookIds) {
		if (!parseSucceeded) return -1;
		for (int i = 0; i < bookNames.length; i++) {
			if (normalize(bookNames[i]).equals(book)) return bookIds[i];
		}
		for (int i = 0; i < bookNames.length; i++) {
			if (normalize(bookNames[i]).startsWith(book)) return bookIds[i];
		}
		return -1;
	}

	public int getChapter() {
		return chapter;
	}

	/** The verse, or 0 when the reference names a whole chapter. */
	public int getVerse() {
		return verse;
	}

	public boolean getHasRange() {
		return hasRange;
	}
}
