package ellenix.dramatizedaudio.bibledramatized.dbt4;

import com.android.volley.VolleyError;

/** Receives the answer of an ApiCall: its body, or the error. */
public interface VolleyTaskCompleteListener {
	void onTaskCompleted(int serviceCode, String result);

	void onTaskError(VolleyError result);
}
