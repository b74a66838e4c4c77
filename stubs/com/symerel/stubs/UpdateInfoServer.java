// Stand-in for the update-info server (https://update-server.example/info/update.xml) read by the update check (UpdateChecker).
package com.symerel.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Serves GET /info/update.xml: one product whose Android application lists a package entry for
 * each package name of the app, all at the version given to start. The document has the shape
 * the update check parses (product, blog, application, package, strings, item).
 */
public final class UpdateInfoServer {

	/** The package names of the app's products, in ProductType order. */
	static final String[] PACKAGE_NAMES = {
		"com.symerel.millionmoments",
		"com.symerel.millionmoments_mkau",
		"com.symerel.millionmoments_mkdc",
		"com.symerel.millionmoments_pv",
		"com.symerel.millionmoments_dcm_ds",
		"com.symerel.millionmoments_dcm_pp",
	};

	private volatile String latestVersion;

	private UpdateInfoServer(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	/** Answers update-server.example through the stand-ins' servers (StandIns, https on 443). */
	public static UpdateInfoServer register(String latestVersion) {
		UpdateInfoServer stub = new UpdateInfoServer(latestVersion);
		StandIns.register("update-server.example", stub::handle);
		return stub;
	}

	/** The version the next requests report as the latest. */
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"GET".equals(exchange.getRequestMethod())
					|| !"/info/update.xml".equals(exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = buildDocument(latestVersion).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	static String buildDocument(String version) {
		String v = escape(version);
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<product name=\"MillionMoments\" update=\"").append(v).append("\">\n");
		xml.append("  <blog update=\"").append(v).append("\">\n");
		appendStrings(xml, "    ", v);
		xml.append("  </blog>\n");
		xml.append("  <application platform=\"Android\">\n");
		for (String packageName : PACKAGE_NAMES) {
			xml.append("    <package name=\"").append(packageName)
				.append("\" version=\"").append(v)
				.append("\" update=\"https://update-server.example/download/").append(packageName)
				.append(".apk\" market=\"market://details?id=").append(packageName).append("\">\n");
			appendStrings(xml, "      ", v);
			xml.append("    </package>\n");
		}
		xml.append("  </application>\n");
		xml.append("</product>\n");
		return xml.toString();
	}

	private static void appendStrings(StringBuilder xml, String indent, String v) {
		xml.append(indent).append("<strings>\n");
		xml.append(indent).append("  <item language=\"en\" title=\"Version ").append(v)
			.append("\" description=\"Version ").append(v).append(" is available.\"/>\n");
		xml.append(indent).append("  <item language=\"ja\" title=\"バージョン ").append(v)
			.append("\" description=\"バージョン ").append(v).append(" が公開されました。\"/>\n");
		xml.append(indent).append("</strings>\n");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
