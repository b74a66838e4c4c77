// Stand-in for docomo ID sign-in and the docomo Photo Collection API.
package com.symerel.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for docomo ID sign-in (the login page answers at once with a code on the registered
 * redirect URI; the token endpoint issues and refreshes tokens) and the Photo Collection API calls
 * the app makes: file search (count and pages), thumbnails, content and the tag list. Each folder
 * of the picture directory is an event tag, each month of the pictures' dates a month tag.
 * Only a test's own call to {@link #setCodesUsed(boolean)} makes it refuse authorization codes.
 */
public final class PhotoCollectionServer {

	static final String REDIRECT_URI = "https://www.redirect.example/products/";
	static final int PAGE_SIZE = 100;

	private static volatile boolean codesUsed = false;

	private final PictureStore store;

	/** For tests only: authorization codes are answered as already used (invalid_grant). */
	public static void setCodesUsed(boolean value) {
		codesUsed = value;
	}

	PhotoCollectionServer(PictureStore store) {
		this.store = store;
	}

	void register() {
		StandIns.serve("api.smt.docomo.ne.jp", this::login);
		StandIns.serve("account-api.smt.docomo.ne.jp", this::token);
		StandIns.serve("xlb.photocolle-docomo.com", this::api);
		StandIns.serve("www.redirect.example", exchange -> StandIns.sendHtml(exchange, "Signed in", ""));
	}

	/** GET /api/login: answers at once with a code and the given state. */
	private void login(HttpExchange exchange) throws IOException {
		if (!StandIns.path(exchange).equals("/api/login")) {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> q = StandIns.query(exchange);
		String location = REDIRECT_URI + "?code=" + StandIns.newToken("dc");
		if (q.get("state") != null) {
			location += "&state=" + q.get("state");
		}
		StandIns.redirect(exchange, location);
	}

	/** POST /1/access_token with grant_type authorization_code or refresh_token. */
	private void token(HttpExchange exchange) throws IOException, JSONException {
		if (!StandIns.path(exchange).equals("/1/access_token") || !exchange.getRequestMethod().equals("POST")) {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> form = StandIns.parseForm(StandIns.bodyText(exchange));
		String grant = form.get("grant_type");
		// Any non-empty code or refresh token passes, whether or not this stub issued it, and
		// client credentials and redirect_uri are never read; an OAuth 2.0 token endpoint rejects
		// codes and refresh tokens it did not issue and authenticates the client.
		boolean ok = ("authorization_code".equals(grant) && notEmpty(form.get("code")) && !codesUsed)
				|| ("refresh_token".equals(grant) && notEmpty(form.get("refresh_token")));
		if (!ok) {
			StandIns.sendJson(exchange, 400, new JSONObject().put("error", "invalid_grant"));
			return;
		}
		StandIns.sendJson(exchange, 200, new JSONObject().put("access_token", StandIns.newToken("dca"))
				.put("refresh_token", StandIns.newToken("dcr")).put("token_type", "Bearer").put("expires_in", 3600));
	}

	private static boolean notEmpty(String s) {
		return s != null && !s.isEmpty();
	}

	private static String month(File file) {
		return new SimpleDateFormat("yyyyMM", Locale.ROOT).format(new Date(file.lastModified()));
	}

	private void api(HttpExchange exchange) throws IOException, JSONException {
		String path = StandIns.path(exchange);
		if (!path.startsWith("/file_a2/2.0/ext/") || !exchange.getRequestMethod().equals("POST")) {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
			return;
		}
		// The token's value is never compared with those the token endpoint issued, so expired or
		// unknown tokens pass; an OAuth 2.0 bearer-token resource server rejects those with
		// invalid_token.
		if (StandIns.bearer(exchange) == null) {
			StandIns.sendJson(exchange, 401, new JSONObject().put("result", 401).put("error", "invalid_token"));
			return;
		}
		JSONObject request;
		try {
			request = new JSONObject(StandIns.bodyText(exchange));
		} catch (JSONException e) {
			StandIns.sendJson(exchange, 400, new JSONObject().put("result", 400));
			return;
		}
		switch (path.substring("/file_a2/2.0/ext/".length())) {
		case "file_search/get_detail":
			search(exchange, request);
			break;
		case "thumbnail/get":
			thumbnails(exchange, request);
			break;
		case "content/get":
			content(exchange, request);
			break;
		case "tag_info/get_all":
			tags(exchange);
			break;
		default:
			StandIns.sendText(exchange, 404, "text/plain", "not found");
		}
	}

	/** Pictures matching criteria_1 (2 = event tag = a folder, 5 = month tag yyyyMM), sorted. */
	private List<File> matching(JSONObject request) {
		List<File> all = store.allPictures();
		if (!request.has("criteria_1_tag_type")) {
			return all;
		}
		int type = request.optInt("criteria_1_tag_type");
		String guid = request.optString("criteria_1_guid");
		List<File> list = new ArrayList<File>();
		for (File file : all) {
			if ((type == 2 && store.id(file.getParentFile()).equals(guid)) || (type == 5 && month(file).equals(guid))) {
				list.add(file);
			}
		}
		return list;
	}

	private void search(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
		List<File> files = matching(request);
		if (request.optInt("sort_type", 1) % 2 == 0) {
			// the even sort types are the ascending ones
			java.util.Collections.reverse(files);
		}
		if ("1".equals(request.optString("projection"))) {
			StandIns.sendJson(exchange, 200, new JSONObject().put("result", 0).put("content_cnt", files.size()));
			return;
		}
		int start = Math.max(1, request.optInt("start", 1));
		int size = request.has("max_results") ? request.optInt("max_results") : PAGE_SIZE;
		JSONArray list = new JSONArray();
		for (int i = start - 1; i < Math.min(files.size(), start - 1 + size); i++) {
			File file = files.get(i);
			String time = PictureStore.isoDate(file.lastModified());
			list.put(new JSONObject().put("content_guid", store.id(file)).put("content_name", file.getName())
					.put("exif_camera_day", time).put("mdate", time).put("upload_datetime", time)
					.put("orientation", 1).put("resize_ng_flg", 0));
		}
		boolean more = start - 1 + size < files.size();
		StandIns.sendJson(exchange, 200, new JSONObject().put("result", 0).put("start", start)
				.put("content_cnt", list.length()).put("next_page", more ? 1 : 0).put("content_list", list));
	}

	private void thumbnails(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
		JSONArray guids = request.optJSONArray("content_info_list");
		JSONArray answer = new JSONArray();
		for (int i = 0; guids != null && i < guids.length(); i++) {
			File file = store.find(guids.getString(i));
			if (file == null || !file.isFile()) {
				StandIns.sendJson(exchange, 200, new JSONObject().put("result", 404));
				return;
			}
			answer.put(new JSONObject().put("content_guid", guids.getString(i))
					.put("thumbnail", Base64.getEncoder().encodeToString(store.scaled(file, 160, false))));
		}
		StandIns.sendJson(exchange, 200, new JSONObject().put("result", 0).put("content_info_list", answer));
	}

	private void content(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
		File file = store.find(request.optString("content_guid"));
		if (file == null || !file.isFile()) {
			StandIns.sendJson(exchange, 404, new JSONObject().put("result", 404));
			return;
		}
		if (request.optInt("resize_type_cd", 1) == 1) {
			StandIns.sendBytes(exchange, 200, PictureStore.contentType(file), store.original(file));
		} else {
			StandIns.sendBytes(exchange, 200, "image/jpeg", store.scaled(file, 1024, false));
		}
	}

	private void tags(HttpExchange exchange) throws IOException, JSONException {
		JSONArray events = new JSONArray();
		TreeSet<String> months = new TreeSet<String>();
		for (File album : store.albums()) {
			events.put(new JSONObject().put("event_tag_guid", store.id(album)).put("event_tag_name", store.albumName(album)));
			for (File file : store.pictures(album)) {
				months.add(month(file));
			}
		}
		JSONArray monthList = new JSONArray();
		for (String m : months.descendingSet()) {
			monthList.put(new JSONObject().put("month_tag_guid", m)
					.put("month_tag_name", m.substring(0, 4) + "/" + m.substring(4)));
		}
		StandIns.sendJson(exchange, 200, new JSONObject().put("result", 0)
				.put("event_tag_list", events).put("month_info_list", monthList));
	}
}
