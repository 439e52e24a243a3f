package ellenix.dramatizedaudio.bibledramatized.dbt4;

/** Settings of the audio API (Digital Bible Platform, version 4). */
public class Constant {
	/** Where the audio API is, ending in "/"; not final, so that it can be pointed at another server. */
	public static String DBT_4_BASE_URL = "https://4.dbt.io/api/";
}
