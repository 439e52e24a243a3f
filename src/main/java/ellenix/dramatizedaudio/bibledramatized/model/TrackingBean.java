package ellenix.dramatizedaudio.bibledramatized.model;

/** One row of tb_tracking_read_bible: time spent on an action (Utility.trackingArray) on a date. */
public class TrackingBean {
	private String topic_name;
	private String reading_date;
	private String reading_time;
	private String tracking_action;

	public String getTopic_name() {
		return topic_name;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	public String getReading_date() {
		return reading_date;
	}

	public void setReading_date(String reading_date) {
		this.reading_date = reading_date;
	}

	public String getReading_time() {
		return reading_time;
	}

	public void setReading_time(String reading_time) {
		this.reading_time = reading_time;
	}

	public String getTracking_action() {
		return tracking_action;
	}

	public void setTracking_action(String tracking_action) {
		this.tracking_action = tracking_action;
	}
}
