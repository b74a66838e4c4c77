// Stand-in for the docomo content selection contract check; answers "no contract".
package com.symerel.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the docomo content selection contract check (www.dcm-b.jp). The status page sets a
 * session cookie and navigates at once to the status call, which answers "no contract"
 * (UserInfo.Status 2), so the app ends as it does without a contract. Only a test's own call to
 * {@link #setContracted(boolean)} makes it answer that a contract exists.
 */
public final class ContractServer {

	static final String STATUS_URL = "https://www.dcm-b.jp/cs/auth/contentSelectionStatus.json";

	private static volatile boolean contracted = false;

	private final Set<String> sessions = ConcurrentHashMap.newKeySet();

	/** For tests only; the default is no contract. */
	public static void setContracted(boolean value) {
		contracted = value;
	}

	void register() {
		StandIns.serve("www.dcm-b.jp", this::handle);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = StandIns.path(exchange);
		if (path.equals("/cs/auth/nativeAppContractStatusAuth.html") && exchange.getRequestMethod().equals("POST")) {
			String session = StandIns.newToken("cs");
			sessions.add(session);
			// Sessions are only ever added, never expired or removed, so a session cookie stays
			// valid for as long as this process runs.
			exchange.getResponseHeaders().add("Set-Cookie", "CSSESSION=" + session + "; Path=/; Secure");
			StandIns.sendNavigation(exchange, "コンテンツ選択", STATUS_URL);
		} else if (path.equals("/cs/auth/contentSelectionStatus.json")) {
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			boolean known = false;
			if (cookie != null) {
				for (String c : cookie.split(";\\s*")) {
					if (c.startsWith("CSSESSION=") && sessions.contains(c.substring("CSSESSION=".length()))) {
						known = true;
					}
				}
			}
			if (!known) {
				// no session: the user has to sign in again
				StandIns.sendJson(exchange, 200, new JSONObject().put("Result", "01").put("DetailCode", 4016));
				return;
			}
			StandIns.sendJson(exchange, 200, new JSONObject().put("Result", "00")
					.put("UserInfo", new JSONObject().put("Status", contracted ? 1 : 2)));
		} else {
			StandIns.sendText(exchange, 404, "text/plain", "not found");
		}
	}
}
