package ellenix.dramatizedaudio.bibledramatized.model;

/** A KJV dictionary entry: the word and its text as HTML. */
public class KJVDictionaryBean {
	private final String name;
	private final String description;

	public KJVDictionaryBean(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
