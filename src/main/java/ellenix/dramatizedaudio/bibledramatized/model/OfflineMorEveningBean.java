package ellenix.dramatizedaudio.bibledramatized.model;

import java.io.Serializable;

/** A morning and evening devotion saved offline: its date (yyyyMMdd) and its text. */
public class OfflineMorEveningBean implements Serializable {
	private String dev_date;
	private String content;

	public String getDev_date() {
		return dev_date;
	}

	public void setDev_date(String dev_date) {
		this.dev_date = dev_date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
