package ellenix.dramatizedaudio.bibledramatized.model;

import java.util.ArrayList;

/** A book on the Downloads screen: its chapters and which of them have their audio downloaded. */
public class DownloadBookBean {
	private String bookId;
	private String bookName;
	private int totalChapterCount;
	private int chapterDownloadCount;
	private ArrayList<Integer> arrDownloadChapterNo = new ArrayList<>();

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getTotalChapterCount() {
		return totalChapterCount;
	}

	public void setTotalChapterCount(int totalChapterCount) {
		this.totalChapterCount = totalChapterCount;
	}

	public int getChapterDownloadCount() {
		return chapterDownloadCount;
	}

	public void setChapterDownloadCount(int chapterDownloadCount) {
		this.chapterDownloadCount = chapterDownloadCount;
	}

	public ArrayList<Integer> getArrDownloadChapterNo() {
		return arrDownloadChapterNo;
	}

	public void setArrDownloadChapterNo(ArrayList<Integer> arrDownloadChapterNo) {
		this.arrDownloadChapterNo = arrDownloadChapterNo;
	}
}
