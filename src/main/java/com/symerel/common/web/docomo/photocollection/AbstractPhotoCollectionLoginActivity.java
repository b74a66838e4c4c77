/*
 * Base screen for an authorisation-code login. startLogin loads the login page into the inherited
 * web view with a fresh random state. LoginWebViewClient then watches the redirects, checks that
 * state against currentState and hands the returned code to AccessTokenTask. Subclasses supply the
 * dialogs for error cases; onNotice is the one the client shows after an invalid_request error.
 */
package com.symerel.common.web.docomo.photocollection;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.web.WebViewActivity;

import java.security.SecureRandom;

public abstract class AbstractPhotoCollectionLoginActivity extends WebViewActivity {
  
  /**
   * The state string goes into the query as given; for example, state "-42" ends the URL with
   * &state=-42.
   */
  static final String buildLoginUrl(String state) {
    return String.format("%s?client_id=%s&response_type=code&display=smartphone&state=%s",
        "https://api.smt.docomo.ne.jp/api/login",
        AccessTokenManager.getClientId(),
        state);
  }
  
  protected abstract DialogFactory onUnhandledError();
  protected abstract DialogFactory onNetworkError();
  protected abstract DialogFactory onSessionExpired();
  protected abstract DialogFactory onTokenError();
  protected abstract DialogFactory onServerError();
  protected abstract DialogFactory onContractError();
  protected abstract DialogFactory onRetryError();
  protected abstract DialogFactory onNotice();

  /**
   * Called on the token task's thread once the tokens are stored; nothing to do by default.
   */
  protected void onLoginSucceeded() {
  }
  
  /**
   * Written by startLogin and read by LoginWebViewClient: a redirect with a different state throws
   * AssertionError, and a reload after invalid_request reuses this value.
   */
  String currentState;

  public final void startLogin() {
    // A new random value is drawn for each login attempt; it may be negative, since it comes from
    // an int.
    this.currentState = String.valueOf(new SecureRandom().nextInt());
    this.webView.clearCache(true);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setVerticalScrollbarOverlay(true);

    final WebViewClient client = new LoginWebViewClient(this);
    this.webView.setWebViewClient(client);
    this.webView.setWebChromeClient(new WebChromeClient());

    final String url = buildLoginUrl(currentState);
    this.webView.loadUrl(url);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    clearCookies();
    // A missing view is tolerated; the white background is set only when the view exists.
    final FrameLayout layout = (FrameLayout)findViewById(Integer.MAX_VALUE);
    if (layout != null) layout.setBackgroundColor(Color.WHITE);
  }
}
