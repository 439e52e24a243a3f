/*
 * Stand-in for every network host the app calls: one local HTTP server on 127.0.0.1 that serves the
 * files under stubs/server/ by their path, and answers the few paths whose answer is made per request
 * through the routes below. The start command and the tests start it and point the app's URL settings at it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class StubServer {
	private static final File ROOT = new File("stubs/server");
	private static final Map<String, Function<URI, byte[]>> routes = new LinkedHashMap<>();
	private static HttpServer server;
	/** Requests being answered, and when the last answer went out: the host waits for the app while they are recent. */
	private static final AtomicInteger answering = new AtomicInteger();
	private static volatile long lastAnswer;

	// The audio: every chapter file under mp3audiobibles2/ is the one short placeholder MP3, and the
	// audio API answers bibles/filesets/<fileset>/<book code>/<chapter> with that chapter's file.
	static {
		routes.put("mp3audiobibles2/", uri -> {
			try {
				return Files.readAllBytes(new File(ROOT, "audio/placeholder.mp3").toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		routes.put("bibles/filesets/", uri -> {
			String[] p = uri.getPath().split("/");
			String path = baseUrl() + "mp3audiobibles2/" + p[3] + "/" + p[4] + "_" + p[5] + ".mp3";
			return ("{\"data\":[{\"path\":\"" + path + "\"}]}").getBytes(StandardCharsets.UTF_8);
		});
	}

	static {
		// Morning and evening devotions, devotion/<kind>/<yyyyMMdd>. The readings follow the calendar
		// day, so the sample for that month and day (devotion/<kind>/<MMdd>.html) answers in any year;
		// a day that has none gets the samples in turn, by its day of the year.
		routes.put("devotion/", uri -> {
			String[] p = uri.getPath().split("/");
			if (p.length != 4 || !p[2].matches("[a-z-]+") || !p[3].matches("\\d{8}")) return null;
			File dir = new File(ROOT, "devotion/" + p[2]);
			File[] samples = dir.listFiles((d, name) -> name.endsWith(".html"));
			if (samples == null || samples.length == 0) return null;
			Arrays.sort(samples);
			try {
				File file = new File(dir, p[3].substring(4) + ".html");
				if (!file.isFile()) file = samples[LocalDate.parse(p[3], DateTimeFormatter.BASIC_ISO_DATE).getDayOfYear() % samples.length];
				return Files.readAllBytes(file.toPath());
			} catch (IOException | RuntimeException e) {
				return null;
			}
		});
	}

	/** Starts the server once and returns its base URL, ending in "/". */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
		return baseUrl();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	public static String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Whether a request is being answered or was answered in the last 100 ms (its caller may still be reading it). */
	public static boolean busy() {
		return answering.get() > 0 || System.currentTimeMillis() - lastAnswer < 100;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		answering.incrementAndGet();
		try {
			answer(exchange);
		} finally {
			lastAnswer = System.currentTimeMillis();
			answering.decrementAndGet();
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath().substring(1);
		byte[] body = null;
		for (Map.Entry<String, Function<URI, byte[]>> route : routes.entrySet()) {
			if (path.startsWith(route.getKey())) {
				body = route.getValue().apply(uri);
				break;
			}
		}
		File file = new File(ROOT, path);
		if (body == null && file.isFile() && file.getCanonicalPath().startsWith(ROOT.getCanonicalPath())) body = Files.readAllBytes(file.toPath());
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
