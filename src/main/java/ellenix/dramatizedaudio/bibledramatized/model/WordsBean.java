package ellenix.dramatizedaudio.bibledramatized.model;

/** A concordance word and the number of times it occurs in the Bible text. */
public class WordsBean {
	private final String name;
	private final int num;

	public WordsBean(String name, int num) {
		this.name = name;
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}
}
