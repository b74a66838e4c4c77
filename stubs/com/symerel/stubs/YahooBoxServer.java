// Stand-in for Yahoo! JAPAN ID (YConnect) and Yahoo! Box.
package com.symerel.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Yahoo! JAPAN ID (YConnect: authorization that answers at once with a code, token,
 * checktoken) and Yahoo! Box (user info, file lists, folder creation, upload, making a file public
 * with its public link, download, and the static sign-up and maintenance pages). The Box holds one
 * folder "写真" at its root, which is the picture directory.
 */
final class YahooBoxServer {

	static final String ISSUER = "https://auth.login.yahoo.co.jp";
	static final String BOX = "https://ex.box.yahooapis.jp";
	static final String PHOTOS = "写真";

	private final PictureStore store;
	/** Files made public, by uniqId. */
	private final Set<String> publicFiles = ConcurrentHashMap.newKeySet();

	YahooBoxServer(PictureStore store) {
		this.store = store;
	}

	void register() {
		StandIns.serve("auth.login.yahoo.co.jp", this::auth);
		StandIns.serve("ex.box.yahooapis.jp", this::box);
		StandIns.serve("ex.upload.box.yahooapis.jp", this::upload);
		StandIns.serve("m.box.yahoo.co.jp", this::signUp);
		StandIns.serve("box.yahoo.co.jp", exchange -> StandIns.sendHtml(exchange, "Yahoo!ボックス お知らせ",
				"<h1>Yahoo!ボックス</h1><p>ただいまメンテナンス中です。</p>"));
	}

	private static String encode(JSONObject json) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject decode(String text) throws JSONException {
		return new JSONObject(new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8));
	}

	private static String userId() {
		return "YJ" + Integer.toHexString(System.getProperty("user.name", "user").hashCode()).toUpperCase();
	}

	private static String sid() {
		return "sid-" + userId();
	}

	// ---- YConnect ----

	private void auth(HttpExchange exchange) throws IOException, JSONException {
		String path = StandIns.path(exchange);
		if (path.equals("/yconnect/v1/authorization")) {
			Map<String, String> q = StandIns.query(exchange);
			String redirectUri = q.get("redirect_uri");
			if (redirectUri == null) {
				StandIns.sendText(exchange, 400, "text/plain", "redirect_uri missing");
				return;
			}
			// The code carries what the token and checktoken answers need: nonce and client_id.
			String code = encode(new JSONObject().put("nonce", q.getOrDefault("nonce", ""))
					.put("client_id", q.getOrDefault("client_id", "")).put("n", StandIns.newToken("")));
			StandIns.redirect(exchange, redirectUri + "?code=" + code + "&state=" + q.getOrDefault("state", ""));
		} else if (path.equals("/yconnect/v1/token") && exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = StandIns.parseForm(StandIns.bodyText(exchange));
			String grant = form.get("grant_type");
			// Any code that decodes as base64url JSON is exchanged, as often as it is sent, and
			// neither client authentication nor redirect_uri is checked, whereas OAuth 2.0 lets a
			// code be used at most once and only by the client it was issued to.
			if ("authorization_code".equals(grant) && form.get("code") != null) {
				JSONObject code;
				try {
					code = decode(form.get("code"));
				} catch (JSONException | IllegalArgumentException e) {
					StandIns.sendJson(exchange, 400, new JSONObject().put("error", "invalid_grant"));
					return;
				}
				long now = System.currentTimeMillis() / 1000;
				// The id_token sent below is a bare base64url JSON payload with no header or
				// signature, unlike an OpenID Connect ID token, which is a signed JWT of three
				// dot-separated parts.
				JSONObject idToken = new JSONObject().put("iss", ISSUER).put("user_id", userId())
						.put("aud", form.getOrDefault("client_id", code.optString("client_id")))
						.put("nonce", code.optString("nonce")).put("iat", now).put("exp", now + 600);
				StandIns.sendJson(exchange, 200, new JSONObject().put("access_token", StandIns.newToken("yj"))
						.put("token_type", "bearer").put("expires_in", "3600")
						.put("refresh_token", StandIns.newToken("yjr")).put("id_token", encode(idToken)));
			} else if ("refresh_token".equals(grant) && form.get("refresh_token") != null && !form.get("refresh_token").isEmpty()) {
				StandIns.sendJson(exchange, 200, new JSONObject().put("access_token", StandIns.newToken("yj"))
						.put("token_type", "bearer").put("expires_in", "3600"));
			} else {
				StandIns.sendJson(exchange, 400, new JSONObject().put("error", "invalid_grant"));
			}
		} else if (path.equals("/yconnect/v1/checktoken")) {
			try {
				StandIns.sendJson(exchange, 200, decode(StandIns.query(exchange).getOrDefault("id_token", "")));
			} catch (JSONException | IllegalArgumentException e) {
				StandIns.sendJson(exchange, 400, new JSONObject().put("error", "invalid_token"));
			}
		} else {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
		}
	}

	// ---- Box ----

	/** The folder or file of a uniqId; "root" is the Box root, which holds only 写真. */
	private File folderOf(String uniqId) {
		return "root".equals(uniqId) ? null : store.find(uniqId);
	}

	private String boxPath(File file) {
		String relative = store.relativePath(file);
		return "/" + PHOTOS + (relative.isEmpty() ? "" : "/" + relative);
	}

	private String photosId() {
		return "photos";
	}

	private File resolve(String uniqId) {
		return photosId().equals(uniqId) ? store.root : folderOf(uniqId);
	}

	private String uniqId(File file) {
		return file.equals(store.root) ? photosId() : store.id(file);
	}

	private JSONObject object(File file) throws JSONException {
		String time = PictureStore.isoDate(file.lastModified());
		JSONObject o = new JSONObject().put("Name", file.equals(store.root) ? PHOTOS : file.getName())
				.put("UniqId", uniqId(file)).put("Path", boxPath(file))
				.put("Type", file.isDirectory() ? "dir" : "file")
				.put("CreationTime", time).put("ModifiedTime", time);
		if (file.isFile()) {
			int[] size = store.size(file);
			o.put("Size", file.length()).put("ContentType", PictureStore.contentType(file))
					.put("Image", new JSONObject().put("Original", new JSONObject().put("Width", size[0]).put("Height", size[1])));
			String id = uniqId(file);
			o.put("PublicUrl", publicFiles.contains(id) ? BOX + "/v1/public/" + id : "");
		}
		return o;
	}

	private static void error(HttpExchange exchange, int status, String detail) throws IOException, JSONException {
		StandIns.sendJson(exchange, status, new JSONObject().put("Error", new JSONObject().put("Message", detail).put("Detail", detail)));
	}

	private void box(HttpExchange exchange) throws IOException, JSONException {
		String[] parts = StandIns.path(exchange).replaceFirst("^/", "").split("/");
		String method = exchange.getRequestMethod();

		// the public link: no sign-in needed
		if (parts.length == 3 && parts[0].equals("v1") && parts[1].equals("public")) {
			File file = store.find(parts[2]);
			if (file == null || !file.isFile() || !publicFiles.contains(parts[2])) {
				StandIns.sendText(exchange, 404, "text/plain", "not found");
				return;
			}
			StandIns.sendBytes(exchange, 200, PictureStore.contentType(file), store.original(file));
			return;
		}

		if (StandIns.bearer(exchange) == null) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\", error_description=\"invalid token\"");
			error(exchange, 401, "INVALID_TOKEN");
			return;
		}

		if (parts.length == 4 && parts[1].equals("user") && parts[2].equals("fullinfo")) {
			StandIns.sendJson(exchange, 200, new JSONObject().put("User", new JSONObject()
					.put("ServiceStatus", true).put("Sid", sid()).put("RootUniqId", "root")
					.put("Quota", new JSONObject().put("Size", 5L << 30))));
		} else if (parts.length == 4 && parts[1].equals("filelist") && method.equals("GET")) {
			list(exchange, parts[3]);
		} else if (parts.length == 4 && parts[1].equals("file") && method.equals("POST")) {
			createFolder(exchange, parts[3]);
		} else if (parts.length == 5 && parts[1].equals("file") && parts[2].equals("public") && method.equals("PUT")) {
			File file = resolve(parts[4]);
			if (file == null || !file.isFile()) {
				error(exchange, 404, "NOT_FOUND");
				return;
			}
			publicFiles.add(parts[4]);
			StandIns.sendJson(exchange, 200, new JSONObject().put("Object", object(file)));
		} else if (parts.length == 5 && parts[1].equals("file") && parts[4].equals("attr") && method.equals("GET")) {
			File file = resolve(parts[3]);
			if (file == null) {
				error(exchange, 404, "NOT_FOUND");
				return;
			}
			StandIns.sendJson(exchange, 200, new JSONObject().put("Object", object(file)));
		} else if (parts.length == 4 && parts[1].equals("download") && method.equals("GET")) {
			File file = resolve(parts[3]);
			if (file == null || !file.isFile()) {
				error(exchange, 404, "NOT_FOUND");
				return;
			}
			String thumb = StandIns.query(exchange).get("thumb_type");
			if (thumb == null) {
				StandIns.sendBytes(exchange, 200, PictureStore.contentType(file), store.original(file));
			} else {
				byte[] data = thumb.equals("screen") ? store.scaled(file, 1024, false)
						: store.scaled(file, 160, thumb.equals("square"));
				StandIns.sendBytes(exchange, 200, "image/jpeg", data);
			}
		} else {
			error(exchange, 404, "NOT_FOUND");
		}
	}

	/** GET /v1/filelist/{Sid}/{uniqId}?results&image&filetype=dir|file&start (1-based). */
	private void list(HttpExchange exchange, String uniqId) throws IOException, JSONException {
		Map<String, String> q = StandIns.query(exchange);
		List<File> entries = new ArrayList<File>();
		boolean dirs = "dir".equals(q.get("filetype"));
		if ("root".equals(uniqId)) {
			if (dirs) {
				entries.add(store.root);
			}
		} else {
			File dir = resolve(uniqId);
			if (dir == null || !dir.isDirectory()) {
				error(exchange, 404, "NOT_FOUND");
				return;
			}
			entries.addAll(dirs ? store.folders(dir) : store.pictures(dir));
		}
		int results = parse(q.get("results"), 100);
		int start = Math.max(1, parse(q.get("start"), 1));
		JSONArray objects = new JSONArray();
		for (int i = start - 1; i < Math.min(entries.size(), start - 1 + results); i++) {
			objects.put(object(entries.get(i)));
		}
		StandIns.sendJson(exchange, 200, new JSONObject().put("ObjectList", new JSONObject()
				.put("TotalResultsAvailable", entries.size()).put("TotalResultsReturned", objects.length())
				.put("FirstResultPosition", start).put("Object", objects)));
	}

	private static int parse(String value, int def) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** POST /v1/file/{Sid}/{parentUniqId} with {"Object":{"Name":...}}: creates a folder. */
	private void createFolder(HttpExchange exchange, String parentId) throws IOException, JSONException {
		File parent = resolve(parentId);
		String name;
		try {
			name = new JSONObject(StandIns.bodyText(exchange)).getJSONObject("Object").getString("Name");
		} catch (JSONException e) {
			error(exchange, 400, "BAD_REQUEST");
			return;
		}
		if (parent == null && "root".equals(parentId) && name.equals(PHOTOS)) {
			StandIns.sendJson(exchange, 200, new JSONObject().put("Object", object(store.root)));
			return;
		}
		if (parent == null || !parent.isDirectory() || name.isEmpty() || name.contains("/") || name.startsWith(".")) {
			error(exchange, 400, "BAD_REQUEST");
			return;
		}
		File dir = new File(parent, name);
		dir.mkdirs();
		StandIns.sendJson(exchange, 200, new JSONObject().put("Object", object(dir)));
	}

	/** POST /v1/upload with the box-obj-* headers and the file as the body. */
	private void upload(HttpExchange exchange) throws IOException, JSONException {
		if (StandIns.bearer(exchange) == null) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\", error_description=\"invalid token\"");
			error(exchange, 401, "INVALID_TOKEN");
			return;
		}
		String parentId = exchange.getRequestHeaders().getFirst("box-obj-parentuniqid");
		String fileName = exchange.getRequestHeaders().getFirst("box-obj-filename");
		String md5 = exchange.getRequestHeaders().getFirst("box-obj-md5");
		File parent = resolve(parentId);
		if (parent == null || !parent.isDirectory() || fileName == null) {
			error(exchange, 400, "BAD_REQUEST");
			return;
		}
		byte[] data = StandIns.body(exchange);
		if (md5 != null && !md5.equalsIgnoreCase(md5Hex(data))) {
			error(exchange, 400, "MD5_MISMATCH");
			return;
		}
		File stored = store.store(parent, fileName, data);
		StandIns.sendJson(exchange, 200, new JSONObject().put("Object", object(stored)));
	}

	private static String md5Hex(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		}
	}

	/** The Box sign-up: joining is done at once and ends on the page with ag=1. */
	private void signUp(HttpExchange exchange) throws IOException {
		String path = StandIns.path(exchange);
		String query = exchange.getRequestURI().getRawQuery();
		if (!path.equals("/service/sign")) {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
		} else if (query != null && query.matches(".*ag=1.*")) {
			StandIns.sendHtml(exchange, "Yahoo!ボックス", "<p>Yahoo!ボックスの利用を開始しました。</p>");
		} else {
			StandIns.redirect(exchange, "http://m.box.yahoo.co.jp/service/sign?ag=1");
		}
	}
}
