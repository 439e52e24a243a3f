package ellenix.dramatizedaudio.bibledramatized.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {
	/** Blocking HTTP GET of the url; returns the body as text, or null when it cannot be had. */
	public static String getJSONString(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
				return out.toString("UTF-8");
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
