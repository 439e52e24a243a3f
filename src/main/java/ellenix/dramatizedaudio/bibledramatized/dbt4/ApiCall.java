package ellenix.dramatizedaudio.bibledramatized.dbt4;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.Map;

/** Calls the audio API through Volley and hands the answer, or the error, to the listener. */
public class ApiCall {
	private static RequestQueue queue;
	private final Context context;
	private final VolleyTaskCompleteListener listener;

	public ApiCall(Context context, VolleyTaskCompleteListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Sends a request of the Volley method (Request.Method.GET is 0) to the url, with the params in a POST's body. */
	public void GetData(int method, String url, final Map<String, String> params, final int serviceCode) {
		if (queue == null) {
			// what Volley.newRequestQueue builds on Android 2.3 and later
			queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
			queue.start();
		}
		queue.add(new StringRequest(method, url, result -> listener.onTaskCompleted(serviceCode, result), listener::onTaskError) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		});
	}
}
