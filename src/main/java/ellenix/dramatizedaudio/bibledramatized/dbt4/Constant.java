package ellenix.dramatizedaudio.bibledramatized.dbt4;

/** Settings of the audio API (Digital Bible Platform, version 4). */
public class Constant {
	/** Where the audio API is, ending in "/"; the start command and the tests point it at the stand-in server. */
	public static String DBT_4_BASE_URL = "https://4.dbt.io/api/";
}
