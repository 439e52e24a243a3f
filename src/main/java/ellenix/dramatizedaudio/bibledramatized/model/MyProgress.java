package ellenix.dramatizedaudio.bibledramatized.model;

/**
 * One book's row of MyProgressDB. The two "complete" fields hold the chapters read and listened:
 * "0" for none, else chapter numbers separated by commas.
 */
public class MyProgress {
	public String book_id;
	public String book_full_name;
	public String book_chapter_size;
	public String book_chapter_complete;
	public String book_chapter_complete_audio;
}
