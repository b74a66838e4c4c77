/*
 * Base activity for a web login. On creation it resets cookies and cache, installs a
 * LoginWebViewClient, and starts a ContractStatusTask whose reply page and cookies are loaded into
 * the web view. The content selection request chain later reuses the cookie store that task fills,
 * and subclasses supply the error dialogs the tasks show.
 */
package com.symerel.common.web.docomo.contentselection;

import android.os.Bundle;
import android.webkit.WebChromeClient;

import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.web.WebViewActivity;

import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;

/**
 * ログイン―コンテンツ選択 抽象 Activity
 */
public abstract class AbstractContentSelectionLoginActivity
  extends WebViewActivity {

  /** クッキー */
  CookieStore cookieStore = null;

  /**
   * 要求から URL を解決します．
   * 
   * @param context 解決に使用できる {@link BasicHttpContext}
   * @return URL
   */
  static String resolveUrl(
      final BasicHttpContext context) {

    final HttpUriRequest request =
      (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
    final String targetUrl =
      ((HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST)).toURI();

    return request.getURI().isAbsolute() ?
        request.getURI().toString() : targetUrl + request.getURI();
  }

  /**
   * Each hook returns the dialog for one failure kind. The tasks call these hooks on a background
   * thread and show the result afterwards.
   */
  protected abstract DialogFactory onNetworkError(); 

  protected abstract DialogFactory onSessionExpired();

  protected abstract DialogFactory onTokenError(); 

  protected abstract DialogFactory onServerError();

  protected abstract DialogFactory onContractError();

  protected abstract DialogFactory onRetryError();

  /**
   * 生成
   * 
   * @param savedInstanceState 保存されたインスタンスの状態
   */
  @Override
  public void onCreate(
      final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    clearCookies();

    webView.clearCache(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setVerticalScrollbarOverlay(true);

    // The client must be in place before the contract task loads its page, so the first redirect
    // can be caught.
    webView.setWebViewClient(new LoginWebViewClient(this));
    webView.setWebChromeClient(new WebChromeClient());

    new ContractStatusTask(this).execute();
  }

}
