/*
 * Holds the string keys of the default preferences as constants, so code that reads or writes a
 * setting uses the same text; each key's text equals its field's name.
 */
package ellenix.dramatizedaudio.bibledramatized.storage;

/** Keys of the default preferences. */
public class Prefkey {
	public static final String lastBookId = "lastBookId";
	public static final String lastChapter = "lastChapter";
	public static final String lastVerse = "lastVerse";
	public static final String attempts = "attempts";
	public static final String gotoAskForVerse = "gotoAskForVerse";
	public static final String fileDate = "fileDate";
	public static final String fontURIRetrieved = "fontURIRetrieved";
	public static final String audioURIRetrieved = "audioURIRetrieved";
}
