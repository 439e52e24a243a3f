/*
 * Parcelable, so a Book can travel in an Intent or Bundle. Only bookId, shortName and verse_counts
 * are written; on read, chapter_count is rebuilt by the constructor.
 */
package yuku.alkitab.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A book of a version: its id (0 = Genesis), name and the number of verses in each chapter. */
public class Book implements Parcelable {
	public int bookId;
	public String shortName;
	public int chapter_count;
	public int[] verse_counts;

	public Book(int bookId, String shortName, int[] verse_counts) {
		this.bookId = bookId;
		this.shortName = shortName;
		// Derived from the array length: verse_counts {31, 25} gives 2 chapters.
		this.chapter_count = verse_counts.length;
		this.verse_counts = verse_counts;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bookId);
		dest.writeString(shortName);
		dest.writeIntArray(verse_counts);
	}

	public static final Creator<Book> CREATOR = new Creator<Book>() {
		@Override
		public Book createFromParcel(Parcel in) {
			// Read in the same order that writeToParcel wrote the fields.
			return new Book(in.readInt(), in.readString(), in.createIntArray());
		}

		@Override
		public Book[] newArray(int size) {
			return new Book[size];
		}
	};
}
