/*
 * Immutable holder for one row of the verse table: BibleDatabase.query builds each one from a
 * cursor row, and callers only read it back through the getters.
 */
package ellenix.dramatizedaudio.bibledramatized.wordgame.bean;

/** One verse of the memory game, as BibleDatabase keeps it. */
public class DailyVerseBean {
    /**
     * The row's _id; addDateinVerses matches on it to find the row to stamp with today's date.
     */
    private final long id;
    private final String book_name;
    private final int chapter_id;
    /**
     * Kept as text to match the verse_id text column, so whatever the asset line holds in that
     * field comes back unchanged.
     */
    private final String verse_id;
    private final String verse_text;

    public DailyVerseBean(long id, String book_name, int chapter_id, String verse_id, String verse_text) {
        this.id = id;
        this.book_name = book_name;
        this.chapter_id = chapter_id;
        this.verse_id = verse_id;
        this.verse_text = verse_text;
    }

    public long getId() {
        return id;
    }

    public String getBook_name() {
        return book_name;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public String getVerse_id() {
        return verse_id;
    }

    public String getVerse_text() {
        return verse_text;
    }
}
