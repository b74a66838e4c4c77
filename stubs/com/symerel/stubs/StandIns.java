// Stand-in entry: starts the stand-in web servers of the services the app calls.
package com.symerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the web services the app calls (Facebook, Yahoo! Box, docomo Photo Collection, the
 * docomo contract check and the au one photo API), which cannot be reached here. Every host name
 * the app's code names is answered by one HTTPS server on 127.0.0.1:443 and one HTTP server on
 * 127.0.0.1:80; a request goes to the service class registered for its Host header. The run maps
 * the host names to 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts and trusts the certificate of
 * stubs/stand-ins.p12 through -Djavax.net.ssl.trustStore=stubs/truststore.p12 (password
 * {@link #PASSWORD}).
 */
public final class StandIns {

	/** Password of stubs/stand-ins.p12 and stubs/truststore.p12. */
	public static final String PASSWORD = "standins";

	/** Key store with the stand-ins' certificate; the system property standins.keystore overrides it. */
	static final String KEYSTORE = System.getProperty("standins.keystore", "stubs/stand-ins.p12");

	private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<String, HttpHandler>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private static HttpsServer httpsServer;
	private static HttpServer httpServer;
	private static ExecutorService executor;

	private StandIns() {
	}

	/**
	 * Starts every web stand-in. The albums of the services are the folders of pictureDir; uploads
	 * are stored there too (null: an empty temporary
	 * directory). Ports 443 and 80 need root.
	 */
	public static synchronized void startAll(File pictureDir) throws IOException {
		if (httpsServer != null) {
			return;
		}
		if (pictureDir == null) {
			// no pictures given: the services start empty
			pictureDir = java.nio.file.Files.createTempDirectory("stand-in-pictures").toFile();
		}
		PictureStore store = new PictureStore(pictureDir);
		new FacebookServer(store).register();
		new YahooBoxServer(store).register();
		new PhotoCollectionServer(store).register();
		new ContractServer().register();
		new AuOneServer(store).register();

		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		});
		// a loopback address of the run's own (standins.address, with a hosts file to match)
		InetAddress loopback = InetAddress.getByName(System.getProperty("standins.address", "127.0.0.1"));
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", StandIns::dispatch);
		https.setExecutor(executor);
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
		http.createContext("/", StandIns::dispatch);
		http.setExecutor(executor);
		https.start();
		http.start();
		httpsServer = https;
		httpServer = http;
	}

	public static synchronized void stopAll() {
		if (httpsServer != null) {
			httpsServer.stop(0);
			httpServer.stop(0);
			executor.shutdownNow();
			httpsServer = null;
			httpServer = null;
			executor = null;
		}
		HOSTS.clear();
	}

	/**
	 * Answers requests for the host on both ports; other stand-ins (the update check) use it too.
	 */
	public static void register(String host, HttpHandler handler) {
		HOSTS.put(host.toLowerCase(Locale.ROOT), handler);
	}

	/** A service's request handler; any exception answers 500. */
	interface Handler {
		void handle(HttpExchange exchange) throws Exception;
	}

	static void serve(String host, Handler handler) {
		register(host, exchange -> {
			try {
				handler.handle(exchange);
			} catch (IOException | RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		});
	}

	private static SSLContext sslContext() throws IOException {
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(KEYSTORE)) {
				keyStore.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			HttpHandler handler = HOSTS.get(host);
			if (handler == null) {
				sendText(exchange, 404, "text/plain", "no stand-in for host " + host);
			} else {
				handler.handle(exchange);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				sendText(exchange, 500, "text/plain", String.valueOf(t));
			} catch (IOException ignored) {
				// the answer was already started
			}
		} finally {
			exchange.close();
		}
	}

	// ---- helpers shared by the service classes ----

	static String newToken(String prefix) {
		byte[] bytes = new byte[18];
		RANDOM.nextBytes(bytes);
		return prefix + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	static String path(HttpExchange exchange) {
		return exchange.getRequestURI().getPath();
	}

	static Map<String, String> query(HttpExchange exchange) {
		return parseForm(exchange.getRequestURI().getRawQuery());
	}

	/** Parses name=value pairs joined by '&', URL-decoded as UTF-8; the first value of a name wins. */
	static Map<String, String> parseForm(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				name = URLDecoder.decode(name, "UTF-8");
				value = URLDecoder.decode(value, "UTF-8");
			} catch (IllegalArgumentException | IOException e) {
				// not URL-encoded (the docomo token request): taken as it is
			}
			map.putIfAbsent(name, value);
		}
		return map;
	}

	static byte[] body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	static String bodyText(HttpExchange exchange) throws IOException {
		return new String(body(exchange), StandardCharsets.UTF_8);
	}

	/** The bearer token of the Authorization header, or null when there is none. */
	static String bearer(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("Bearer ")) {
			return null;
		}
		String token = header.substring("Bearer ".length()).trim();
		return token.isEmpty() || token.equals("null") ? null : token;
	}

	static void sendBytes(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length != 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		}
	}

	static void sendText(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		sendBytes(exchange, status, contentType + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** JSON is always sent with charset=UTF-8, so the app decodes names such as /写真 right. */
	static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
		sendText(exchange, status, "application/json", json.toString());
	}

	static void sendHtml(HttpExchange exchange, String title, String bodyHtml) throws IOException {
		sendText(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>"
				+ title + "</title></head><body>" + bodyHtml + "</body></html>");
	}

	/** An HTML page that navigates to the URL at once. */
	static void sendNavigation(HttpExchange exchange, String title, String url) throws IOException {
		sendText(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
				+ "</title><meta http-equiv=\"refresh\" content=\"0; url=" + url + "\"></head><body><a href=\""
				+ url + "\">" + title + "</a></body></html>");
	}

	static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
	}
}
