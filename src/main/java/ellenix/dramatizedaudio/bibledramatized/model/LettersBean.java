package ellenix.dramatizedaudio.bibledramatized.model;

/** A first letter of the concordance and how many words begin with it. */
public class LettersBean {
	private final String name;
	private final String word_count;

	public LettersBean(String name, String word_count) {
		this.name = name;
		this.word_count = word_count;
	}

	public String getName() {
		return name;
	}

	public String getWord_count() {
		return word_count;
	}
}
