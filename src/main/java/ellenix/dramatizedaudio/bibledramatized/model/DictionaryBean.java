package ellenix.dramatizedaudio.bibledramatized.model;

/** An Easton dictionary entry: the word and its text. */
public class DictionaryBean {
	private final String en_word;
	private final String bn_word;

	public DictionaryBean(String en_word, String bn_word) {
		this.en_word = en_word;
		this.bn_word = bn_word;
	}

	public String getEn_word() {
		return en_word;
	}

	public String getBn_word() {
		return bn_word;
	}
}
