/*
 * Gives the app's WebViews real page loads under Robolectric. step finds the top activity's
 * WebView, compares its last requested URL or data page with the one already handled, and loads
 * only what is new. load fetches http(s) pages one hop at a time with redirects off. It reports
 * each start, finish or connection error to the WebViewClient, and follows a Location header or
 * meta refresh only when the client declines it. Each shown page is kept as text per WebView for
 * Device to print, in weak maps so views that are no longer used can go.
 */
package com.symerel.millionmoments.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.shadows.ShadowWebView;

/**
 * The browser's part for the app's sign-in WebViews (Robolectric's WebView loads nothing): fetches
 * each newly loaded http(s) URL without following redirects, tells the WebViewClient of every page
 * started and finished, and asks it about each redirect or meta refresh before following it. It keeps
 * the page each WebView shows (its address and text) for the screen.
 */
final class Browser {
  /**
   * Matches a meta refresh tag such as content="0; url=next.html" and captures the target; only
   * double quotes, and http-equiv written before content, match.
   */
  private static final Pattern REFRESH = Pattern.compile(
      "<meta\\s+http-equiv=\"refresh\"\\s+content=\"\\d+;\\s*url=([^\"]+)\"", Pattern.CASE_INSENSITIVE);

  /** The last URL and the last data page handled per WebView, by identity. */
  private static final Map<WebView, Object> urls = new WeakHashMap<>();
  private static final Map<WebView, Object> pages = new WeakHashMap<>();
  /**
   * The printed form of each WebView's current page, as page returns it.
   */
  private static final Map<WebView, String> shown = new WeakHashMap<>();

  private Browser() {
  }

  /** Loads what the top activity's WebView was asked to load; returns whether anything happened. */
  static boolean step(Activity top) {
    WebView view = find(top.getWindow().getDecorView());
    if (view == null) {
      return false;
    }
    ShadowWebView shadow = shadowOf(view);
    // A WebView with no client gets a plain WebViewClient, so loads and refreshes still go on with
    // nobody hearing the callbacks.
    WebViewClient client = shadow.getWebViewClient() != null ? shadow.getWebViewClient() : new WebViewClient();
    String url = shadow.getLastLoadedUrl();
    ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
    // Compared by identity, so each new loadDataWithBaseURL call is handled once; data pages are
    // checked before URLs.
    if (data != null && pages.get(view) != data) {
      pages.put(view, data);
      show(view, data.baseUrl, data.data);
      client.onPageStarted(view, "about:blank", null);
      client.onPageFinished(view, "about:blank");
      String next = refresh(data.data, data.baseUrl);
      // A true answer means the client took the refresh itself, so nothing is loaded.
      if (next != null && !client.shouldOverrideUrlLoading(view, next)) {
        load(view, client, next);
      }
      return true;
    }
    if (url == null || urls.get(view) == url) {
      return false;
    }
    urls.put(view, url);
    load(view, client, url);
    return true;
  }

  /** Loads a URL and follows its redirects as far as the client lets it. */
  private static void load(WebView view, WebViewClient client, String url) {
    // At most 20 hops, so a redirect loop ends without an error.
    for (int hops = 0; url != null && hops < 20; hops++) {
      client.onPageStarted(view, url, null);
      if (url.startsWith("file:") || url.startsWith("about:")) {
        show(view, url, url.startsWith("file:///android_asset/") ? asset(view, url.substring(22)) : "");
        client.onPageFinished(view, url);
        return;
      }
      if (!url.startsWith("http://") && !url.startsWith("https://")) {
        return; // an app's own scheme: only its client knows it
      }
      String next;
      try {
        HttpURLConnection c = (HttpURLConnection) new URL(url.replaceFirst("#.*", "")).openConnection();
        // Redirects stay off so the client is asked about every hop.
        c.setInstanceFollowRedirects(false);
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        int code = c.getResponseCode();
        if (code >= 300 && code < 400 && c.getHeaderField("Location") != null) {
          next = URI.create(url).resolve(c.getHeaderField("Location")).toString();
        } else {
          // an HTTP error page loads like any other page (onReceivedError is for network errors)
          String body;
          try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
          }
          show(view, url, body);
          client.onPageFinished(view, url);
          // Only a 2xx page's meta refresh is followed; a 3xx without Location and any error page
          // end the load.
          next = code < 300 ? refresh(body, url) : null;
        }
      } catch (IOException e) {
        // Any connection or read failure ends the load with a connect error.
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, String.valueOf(e), url);
        return;
      }
      if (next == null || client.shouldOverrideUrlLoading(view, next)) {
        return;
      }
      url = next;
    }
  }

  /** The page a WebView shows: the address it loaded and the page's text, or null before it loads one. */
  static String page(WebView view) {
    return shown.get(view);
  }

  private static void show(WebView view, String url, String html) {
    // Head, script and style elements are removed first so their contents do not show as text.
    String text = android.text.Html.fromHtml(html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", ""), 0).toString();
    shown.put(view, url + " \"" + text.replaceAll("\\s+", " ").trim() + "\"");
  }

  private static String asset(WebView view, String path) {
    try (InputStream in = view.getContext().getAssets().open(path)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return "";
    }
  }

  private static String refresh(String body, String base) {
    Matcher m = body == null ? null : REFRESH.matcher(body);
    if (m == null || !m.find()) {
      return null;
    }
    String target = m.group(1).replace("&amp;", "&");
    return base == null ? target : URI.create(base).resolve(target).toString();
  }

  /**
   * Depth-first, so the first WebView in view order is the one used.
   */
  private static WebView find(View v) {
    if (v instanceof WebView) {
      return (WebView) v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        WebView found = find(((ViewGroup) v).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
