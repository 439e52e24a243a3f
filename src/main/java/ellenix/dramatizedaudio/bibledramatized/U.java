package ellenix.dramatizedaudio.bibledramatized;

public class U {
	/** Old Testament books in a warm colour, New Testament books in a cool one, both light enough for a dark background. */
	public static int getForegroundColorOnDarkBackgroundByBookId(int bookId) {
		return bookId < 39 ? 0xffffcc80 : 0xff80d8ff;
	}

	public static boolean equals(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
