/*
 * Drives the login web view. It shows a progress bar while pages load and checks each page start
 * for the redirect that carries the login result. A code with the matching state starts an
 * AccessTokenTask. An invalid_request error reloads the login page and shows a notice dialog, and
 * access_denied finishes with result 1. Other outcomes just finish the activity, and a load error
 * finishes it only when the device is offline.
 */
package com.symerel.common.web.docomo.photocollection;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symerel.common.extensions.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LoginWebViewClient extends WebViewClient {
  final AbstractPhotoCollectionLoginActivity activity;

  protected LoginWebViewClient(AbstractPhotoCollectionLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    activity.progressBar.setVisibility(View.GONE);
  }

  @Override
  public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
    activity.progressBar.setVisibility(View.VISIBLE);

    // All other pages, including the login pages themselves, load normally.
    if (!url.startsWith("https://www.redirect.example/products/"))
      return;

    // Hidden before parsing; only the invalid_request branch makes the view visible again.
    activity.webView.setVisibility(View.GONE);

    // For example, ...code=abc&state=42 gives group 1 "abc" and group 3 "42". With no &state part,
    // group 2 is null.
    final Pattern codeMatcher = Pattern.compile("code=(.+?)(&state=(.+?))?$");
    final Matcher codeMatch = codeMatcher.matcher(url);
    if (!codeMatch.find()) {
      final Pattern errorMatcher = Pattern.compile("error=(.+?)(&state=(.+?))?$");
      final Matcher errorMatch = errorMatcher.matcher(url);
      if (errorMatch.find()) {
        // The error text is matched by exact string; other values fall through and finish the
        // activity.
        final String errorCode = errorMatch.group(1);
        if (errorCode.equals("invalid_request")) {
          activity.webView.setVisibility(View.VISIBLE);
          // Reuses currentState rather than drawing a new one, so the later state check still
          // matches.
          activity.webView.loadUrl(AbstractPhotoCollectionLoginActivity.buildLoginUrl(activity.currentState));
          activity.showDialog(activity.onNotice());
          return;
        } else if (errorCode.equals("access_denied")) {
          activity.setResult(1);
          activity.finish();
          return;
        }
      }
      // Any other error, or a redirect with neither code nor error, closes the screen.
      activity.finish();
      return;
    }
    
    // Reached only when a code matched.
    final String code = codeMatch.group(1);
    String state = null;
    if (codeMatch.group(2) != null) {
      state = codeMatch.group(3);
    }
    // A missing or different state counts as impossible and throws AssertionError; nothing here
    // catches it.
    if (state == null || !state.equals(this.activity.currentState)) {
      throw new AssertionError();
    }
    // Passes this client and the captured code to the task that exchanges the code for tokens.
    final AccessTokenTask accessTokenTask = new AccessTokenTask(this, code);
    accessTokenTask.execute();
  }

  @Override
  public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    // While a network connection exists, the error is ignored and the page stays.
    if (!NetworkUtils.isNetworkConnected())
      activity.finish();
  }
}
