// Stand-in for Facebook (OAuth dialog and Graph API).
package com.symerel.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Facebook: the OAuth dialog (answers at once with a token on the redirect URI), the
 * Graph API calls the app makes (/me, the albums, an album's photos, a photo's picture, the photo
 * upload and album creation) and the redirect page. Albums are the folders of the picture
 * directory; uploads go into its folder "Uploads".
 */
final class FacebookServer {

	static final String GRAPH = "https://graph.facebook.com/";
	static final String UPLOAD_ALBUM = "Uploads";

	private final PictureStore store;
	/** Messages given with uploaded photos, by photo id; shown as the photo's name. */
	private final Map<String, String> captions = new ConcurrentHashMap<String, String>();

	FacebookServer(PictureStore store) {
		this.store = store;
	}

	void register() {
		StandIns.serve("m.facebook.com", this::dialog);
		StandIns.serve("graph.facebook.com", this::graph);
		StandIns.serve("www.app-redirect.example", exchange -> StandIns.sendHtml(exchange, "Signed in", ""));
	}

	/** GET /dialog/oauth: the implicit flow; expires_in comes last, as the app reads it. */
	private void dialog(HttpExchange exchange) throws IOException {
		Map<String, String> q = StandIns.query(exchange);
		String redirectUri = q.get("redirect_uri");
		if (!StandIns.path(exchange).equals("/dialog/oauth") || redirectUri == null) {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
			return;
		}
		// Unlike the real OAuth dialog, no login or consent page is shown, client_id and scope are
		// not checked, and a state parameter is not returned in the fragment.
		StandIns.redirect(exchange, redirectUri + "#access_token=" + StandIns.newToken("fb") + "&expires_in=5183999");
	}

	private static String userName() {
		return System.getProperty("user.name", "user");
	}

	private static String userId() {
		// Facebook assigns a real account id; here the id is derived from the local user name, so
		// it stays the same across runs for one system user.
		return String.valueOf(100000000000000L + (userName().hashCode() & 0x7fffffffL));
	}

	private void graph(HttpExchange exchange) throws IOException, JSONException {
		String[] parts = StandIns.path(exchange).replaceFirst("^/", "").split("/");
		Map<String, String> q = StandIns.query(exchange);
		String method = exchange.getRequestMethod();

		// /media/{photoId}/{thumbnail|source}.{ext}: the picture and source URLs, like a CDN without a token
		if (parts.length == 3 && parts[0].equals("media")) {
			File photo = store.find(parts[1]);
			if (photo == null || !photo.isFile()) {
				StandIns.sendText(exchange, 404, "text/plain", "not found");
				return;
			}
			byte[] data = parts[2].startsWith("thumbnail") ? store.scaled(photo, 160, false) : store.original(photo);
			StandIns.sendBytes(exchange, 200, parts[2].startsWith("thumbnail") ? "image/jpeg" : PictureStore.contentType(photo), data);
			return;
		}

		String accessToken = q.get("access_token");
		// Only the access_token query parameter is read, and any non-empty value passes; the Graph
		// API also accepts the token as a POST form field or in an Authorization header, and this
		// stub treats both of those as missing.
		if (accessToken == null || accessToken.isEmpty() || accessToken.equals("null")) {
			JSONObject error = new JSONObject().put("message", "An active access token must be used to query information about the current user.")
					.put("type", "OAuthException").put("code", 2500);
			StandIns.sendJson(exchange, 400, new JSONObject().put("error", error));
			return;
		}

		if (parts.length == 1 && parts[0].equals("me") && method.equals("GET")) {
			// The fields parameter is ignored, and only id and name are ever returned.
			StandIns.sendJson(exchange, 200, new JSONObject().put("id", userId()).put("name", userName()));
		} else if (parts.length == 2 && parts[0].equals("me") && parts[1].equals("albums") && method.equals("GET")) {
			listAlbums(exchange, q);
		} else if (parts.length == 2 && parts[0].equals("me") && parts[1].equals("albums") && method.equals("POST")) {
			Map<String, String> form = StandIns.parseForm(StandIns.bodyText(exchange));
			String name = form.get("name");
			if (name == null || name.isEmpty() || name.contains("/") || name.startsWith(".")) {
				StandIns.sendJson(exchange, 400, new JSONObject().put("error", new JSONObject().put("message", "Invalid album name").put("type", "OAuthException")));
				return;
			}
			File dir = new File(store.root, name);
			dir.mkdirs();
			StandIns.sendJson(exchange, 200, new JSONObject().put("id", store.id(dir)));
		} else if (parts.length == 2 && parts[1].equals("photos") && method.equals("GET")) {
			File album = store.find(parts[0]);
			if (album == null || !album.isDirectory()) {
				notFound(exchange);
				return;
			}
			listPhotos(exchange, album, q);
		} else if (parts.length == 2 && parts[1].equals("photos") && method.equals("POST")) {
			// The album id or user id in the path is ignored: every upload lands in the Uploads
			// folder, where the Graph API would add it to the named album.
			upload(exchange);
		} else if (parts.length == 2 && parts[1].equals("picture") && method.equals("GET")) {
			File photo = store.find(parts[0]);
			if (photo == null || !photo.isFile()) {
				notFound(exchange);
				return;
			}
			int side = "thumbnail".equals(q.get("type")) ? 160 : 720;
			StandIns.sendBytes(exchange, 200, "image/jpeg", store.scaled(photo, side, false));
		} else {
			notFound(exchange);
		}
	}

	private static void notFound(HttpExchange exchange) throws IOException, JSONException {
		StandIns.sendJson(exchange, 404, new JSONObject().put("error", new JSONObject()
				.put("message", "Unsupported get request.").put("type", "GraphMethodException").put("code", 100)));
	}

	private static int intParam(Map<String, String> q, String name, int def) {
		try {
			return Integer.parseInt(q.get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Adds paging.next (offset + limit) when more entries follow. */
	private static JSONObject page(JSONArray data, int offset, int limit, int total, HttpExchange exchange, Map<String, String> q)
			throws JSONException, IOException {
		JSONObject answer = new JSONObject().put("data", data);
		// Only an offset-based paging.next is given; the Graph API's cursors and previous link are
		// never included.
		if (offset + limit < total) {
			StringBuilder next = new StringBuilder(GRAPH).append(StandIns.path(exchange).substring(1)).append('?');
			for (Map.Entry<String, String> e : q.entrySet()) {
				if (!e.getKey().equals("offset")) {
					next.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
				}
			}
			next.append("offset=").append(offset + limit);
			answer.put("paging", new JSONObject().put("next", next.toString()));
		}
		return answer;
	}

	private void listAlbums(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
		List<File> albums = store.albums();
		int limit = intParam(q, "limit", 25);
		int offset = intParam(q, "offset", 0);
		JSONArray data = new JSONArray();
		for (int i = offset; i < Math.min(albums.size(), offset + limit); i++) {
			File album = albums.get(i);
			List<File> pictures = store.pictures(album);
			JSONObject entry = new JSONObject()
					.put("id", store.id(album))
					.put("name", store.albumName(album))
					.put("count", pictures.size())
					.put("type", album.getName().equals(UPLOAD_ALBUM) ? "mobile" : "normal")
					.put("created_time", PictureStore.isoDate(album.lastModified()));
			if (!pictures.isEmpty()) {
				entry.put("cover_photo", store.id(pictures.get(0)));
			}
			data.put(entry);
		}
		StandIns.sendJson(exchange, 200, page(data, offset, limit, albums.size(), exchange, q));
	}

	private void listPhotos(HttpExchange exchange, File album, Map<String, String> q) throws IOException, JSONException {
		List<File> pictures = store.pictures(album);
		int limit = intParam(q, "limit", 25);
		int offset = intParam(q, "offset", 0);
		JSONArray data = new JSONArray();
		for (int i = offset; i < Math.min(pictures.size(), offset + limit); i++) {
			File photo = pictures.get(i);
			String id = store.id(photo);
			int[] size = store.size(photo);
			String ext = PictureStore.extension(photo);
			String time = PictureStore.isoDate(photo.lastModified());
			JSONObject entry = new JSONObject()
					.put("id", id)
					.put("from", new JSONObject().put("id", userId()).put("name", userName()))
					.put("picture", GRAPH + "media/" + id + "/thumbnail." + ext)
					.put("source", GRAPH + "media/" + id + "/source." + ext)
					.put("width", size[0])
					.put("height", size[1])
					.put("created_time", time)
					.put("updated_time", time)
					.put("images", new JSONArray().put(new JSONObject()
							.put("source", GRAPH + "media/" + id + "/source." + ext).put("width", size[0]).put("height", size[1])));
			if (captions.containsKey(id)) {
				entry.put("name", captions.get(id));
			}
			data.put(entry);
		}
		StandIns.sendJson(exchange, 200, page(data, offset, limit, pictures.size(), exchange, q));
	}

	/** POST /{userId}/photos, multipart with "message" and "source". */
	private void upload(HttpExchange exchange) throws IOException, JSONException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = contentType == null ? null : contentType.replaceFirst("(?i)^.*boundary=\"?([^\";]+)\"?.*$", "$1");
		if (boundary == null || boundary.equals(contentType)) {
			StandIns.sendJson(exchange, 400, new JSONObject().put("error", new JSONObject().put("message", "Requires upload file").put("code", 324)));
			return;
		}
		byte[] body = StandIns.body(exchange);
		String message = null;
		String fileName = null;
		byte[] file = null;
		for (Part part : parts(body, boundary)) {
			if ("message".equals(part.name)) {
				message = new String(part.data, StandardCharsets.UTF_8);
			} else if ("source".equals(part.name)) {
				fileName = part.fileName;
				file = part.data;
			}
		}
		if (file == null) {
			StandIns.sendJson(exchange, 400, new JSONObject().put("error", new JSONObject().put("message", "Requires upload file").put("code", 324)));
			return;
		}
		File stored = store.store(new File(store.root, UPLOAD_ALBUM), fileName != null ? fileName : "photo.jpg", file);
		String id = store.id(stored);
		if (message != null && !message.isEmpty()) {
			captions.put(id, message);
		}
		StandIns.sendJson(exchange, 200, new JSONObject().put("id", id).put("post_id", userId() + "_" + id));
	}

	private static final class Part {
		String name;
		String fileName;
		byte[] data;
	}

	/** Splits a multipart/form-data body into its parts. */
	private static java.util.List<Part> parts(byte[] body, String boundary) {
		java.util.List<Part> parts = new java.util.ArrayList<Part>();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			Part part = new Part();
			for (String line : headers.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(line);
					if (m.find()) {
						part.name = m.group(1);
					}
					m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
					if (m.find()) {
						part.fileName = m.group(1);
					}
				}
			}
			int dataEnd = next - 2; // CRLF before the next delimiter
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(body, headerEnd + 4, Math.max(0, dataEnd - (headerEnd + 4)));
			part.data = data.toByteArray();
			parts.add(part);
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
