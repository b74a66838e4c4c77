// Stand-in for au Cloud sign-in and the au one photo API.
package com.symerel.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for au Cloud sign-in (the authorize page answers at once with a code on the app's
 * redirect URI; the token endpoint issues tokens) and the au one photo API methods the app calls:
 * media.search, media.download (multipart: the JSON part, then the picture) and
 * media.getTakenDateCountList. An API error answers {"error":{"code":...}}.
 */
final class AuOneServer {

	private final PictureStore store;

	AuOneServer(PictureStore store) {
		this.store = store;
	}

	void register() {
		StandIns.serve("oauth.auone.jp", this::oauth);
		StandIns.serve("api.photo.auone.jp", this::api);
	}

	private void oauth(HttpExchange exchange) throws IOException, JSONException {
		String path = StandIns.path(exchange);
		if (path.equals("/oauth2/authorize")) {
			String redirectUri = StandIns.query(exchange).get("redirect_uri");
			if (redirectUri == null) {
				StandIns.sendText(exchange, 400, "text/plain", "redirect_uri missing");
				return;
			}
			// Unlike a real OAuth 2.0 authorize endpoint, no one is asked to sign in or consent,
			// client_id is not checked, and a state parameter is not sent back; every request that
			// has a redirect_uri gets a new code.
			StandIns.redirect(exchange, redirectUri + "?code=" + StandIns.newToken("au"));
		} else if (path.equals("/oauth2/token") && exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = StandIns.parseForm(StandIns.bodyText(exchange));
			String code = form.get("code");
			// Any non-empty code is accepted, even one this server never issued, and client
			// credentials are not checked; a refresh_token grant is refused as invalid_grant here,
			// although the standard flow accepts it.
			if (!"authorization_code".equals(form.get("grant_type")) || code == null || code.isEmpty()) {
				StandIns.sendJson(exchange, 400, new JSONObject().put("error", "invalid_grant"));
				return;
			}
			StandIns.sendJson(exchange, 200, new JSONObject().put("access_token", StandIns.newToken("aua"))
					.put("token_type", "Bearer").put("refresh_token", StandIns.newToken("aur")).put("expires_in", 86400));
		} else {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
		}
	}

	private static JSONObject error(String code) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("code", code));
	}

	private void api(HttpExchange exchange) throws IOException, JSONException {
		if (!StandIns.path(exchange).equals("/rest/")) {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
			return;
		}
		// Any bearer token passes, including ones this server never issued, so an expired or
		// revoked token is never reported.
		if (StandIns.bearer(exchange) == null) {
			StandIns.sendJson(exchange, 401, error("invalid_token"));
			return;
		}
		Map<String, String> q = StandIns.query(exchange);
		String method = q.getOrDefault("method", "");
		switch (method) {
		case "auone.photoapi.media.search":
			search(exchange, q);
			break;
		case "auone.photoapi.media.download":
			download(exchange, q);
			break;
		case "auone.photoapi.media.getTakenDateCountList":
			countList(exchange);
			break;
		default:
			StandIns.sendJson(exchange, 400, error("unknown_method"));
		}
	}

	private static int intParam(Map<String, String> q, String name, int def) {
		try {
			return Integer.parseInt(q.get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private JSONObject media(File file) throws JSONException {
		// Every date field, taken_date included, is the file's modification time, because no
		// picture metadata is read here.
		String time = PictureStore.isoDate(file.lastModified());
		JSONArray albums = new JSONArray();
		if (!file.getParentFile().equals(store.root)) {
			albums.put(new JSONObject().put("id", store.id(file.getParentFile())).put("title", file.getParentFile().getName()));
		}
		return new JSONObject().put("id", store.id(file)).put("media_kind", "photo").put("title", file.getName())
				.put("create_date", time).put("update_date", time).put("taken_date", time).put("posted_date", time)
				.put("album_list", albums).put("album_list_count", albums.length());
	}

	/** Newest taken first (or as sort asks); a page past the end is empty with has_next_page false. */
	private void search(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
		List<File> files = store.allPictures();
		if (q.getOrDefault("sort", "taken_date_desc").endsWith("_asc")) {
			java.util.Collections.reverse(files);
		}
		int perPage = Math.max(1, intParam(q, "per_page", 100));
		int page = Math.max(1, intParam(q, "page", 1));
		JSONArray list = new JSONArray();
		int from = (page - 1) * perPage;
		for (int i = from; i < Math.min(files.size(), from + perPage); i++) {
			list.put(media(files.get(i)));
		}
		StandIns.sendJson(exchange, 200, new JSONObject().put("media_list_count", list.length()).put("media_list", list)
				.put("per_page", perPage).put("page", page).put("has_next_page", from + perPage < files.size()));
	}

	/** multipart/mixed: the JSON part with the media entry, then the picture in the asked size. */
	private void download(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
		File file = store.find(q.get("media_id"));
		if (file == null || !file.isFile()) {
			StandIns.sendJson(exchange, 404, error("media_not_found"));
			return;
		}
		String size = q.get("thumb_size");
		byte[] picture;
		String type = "image/jpeg";
		if ("small".equals(size)) {
			picture = store.scaled(file, 80, false);
		} else if ("medium".equals(size)) {
			picture = store.scaled(file, 240, false);
		} else if ("large".equals(size)) {
			picture = store.scaled(file, 1024, false);
		} else {
			picture = store.original(file);
			type = PictureStore.contentType(file);
		}
		JSONObject json = new JSONObject().put("media_list", new JSONArray().put(new JSONObject()
				.put("id", store.id(file)).put("media_kind", "photo").put("media_data_file_name", file.getName())
				.put("create_date", PictureStore.isoDate(file.lastModified()))
				.put("update_date", PictureStore.isoDate(file.lastModified()))));
		String boundary = "stand-in-" + StandIns.newToken("");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(json.toString().getBytes(StandardCharsets.UTF_8));
		body.write(("\r\n--" + boundary + "\r\nContent-Type: " + type + "\r\nContent-Transfer-Encoding: binary\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		body.write(picture);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		StandIns.sendBytes(exchange, 200, "multipart/mixed; boundary=" + boundary, body.toByteArray());
	}

	/** Counts by year and month of the pictures' dates; count is the total. */
	private void countList(HttpExchange exchange) throws IOException, JSONException {
		List<File> files = store.allPictures();
		TreeMap<String, TreeMap<String, Integer>> years = new TreeMap<String, TreeMap<String, Integer>>();
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ROOT);
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.ROOT);
		for (File file : files) {
			Date date = new Date(file.lastModified());
			years.computeIfAbsent(yearFormat.format(date), y -> new TreeMap<String, Integer>())
					.merge(monthFormat.format(date), 1, Integer::sum);
		}
		JSONArray yearList = new JSONArray();
		for (Map.Entry<String, TreeMap<String, Integer>> year : years.descendingMap().entrySet()) {
			JSONArray months = new JSONArray();
			for (Map.Entry<String, Integer> month : year.getValue().descendingMap().entrySet()) {
				months.put(new JSONObject().put("month", month.getKey()).put("count", month.getValue()));
			}
			yearList.put(new JSONObject().put("year", year.getKey()).put("month_list", months));
		}
		StandIns.sendJson(exchange, 200, new JSONObject().put("count", files.size()).put("total", files.size())
				.put("per_page_count", years.size()).put("per_page", years.size()).put("page", 1).put("pages", 1)
				.put("has_next_page", false).put("year_list", yearList));
	}
}
