package yuku.alkitab.model;

/** A Bible version: its books and the text of its verses. */
public abstract class Version {
	/** @return the book with that id, or null when this version has none */
	public abstract Book getBook(int bookId);

	public abstract Book getFirstBook();

	public abstract int getMaxBookIdPlusOne();

	/** @return the books in order, without gaps */
	public abstract Book[] getConsecutiveBooks();

	/** @return the text of the verse at that ari, or null when it is not available */
	public abstract String loadVerseText(int ari);
}
