package com.symerel.common.web.docomo.contentselection;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * docomo dMenubook I/F ＷebViewClient 実装
 */
final class LoginWebViewClient extends WebViewClient {

  /**
   * Starts the content selection task on the first dcm-b.jp URL and lets the WebView load
   * everything else.
   */
  final AbstractContentSelectionLoginActivity activity;
  boolean finished = false;
  boolean redirectHandled = false;

  LoginWebViewClient(final AbstractContentSelectionLoginActivity activity) {
    this.activity = activity;
  }

  /**
   * ドキュメントのロードが完了した時
   * 
   * @param view 画面一式
   * @param url ドキュメントローダの URI
   */
  @Override
  public final void onPageFinished(
      final WebView view,
      final String url) {

    activity.progressBar.setVisibility(View.GONE);
  }

  /**
   * ページのロード開始時．dcm-b.jp への最初の遷移ではコンテンツ選択タスクを開始します．
   * <p>
   * {@link #shouldOverrideUrlLoading(WebView, String)} 参照．
   * 
   * </p>
   * @param view 実行する画面一式
   * @param url URI
   * @param favicon ファビコン
   */
  @Override
  public final void onPageStarted(
      final WebView view,
      final String url,
      final Bitmap favicon) {

    String.format("onPageStarted(%s)", url);

    // The flag ensures the task starts only once, even when both this and shouldOverrideUrlLoading
    // see the same URL.
    if (redirectHandled == false && url.startsWith("https://www.dcm-b.jp")) {

      redirectHandled = true;
      new ContentSelectionTask(this.activity, url).execute();
    } else {

      super.onPageStarted(view, url, favicon);
    }
  }

  /**
   * エラー発生時
   * 
   * @param view 画面一式
   * @param code エラーコード
   * @param description エラー DESCRIPTION
   * @param failingUrl URI
   */
  @Override
  public final void onReceivedError(
      final WebView view,
      final int code,
      final String description,
      final String failingUrl) {

    /* IGNORE */
  }

  /**
   * dcm-b.jp への最初の遷移ではコンテンツ選択タスクを開始して true を返し，
   * それ以外は既定の処理に委ねます．
   * 
   * @param url URI
   */
  @Override
  public final boolean shouldOverrideUrlLoading(
      final WebView view,
      final String url) {

    String.format("shouldOverrideUrlLoading(%s)", url);

    if (redirectHandled == false && url.startsWith("https://www.dcm-b.jp")) {

      redirectHandled = true;
      new ContentSelectionTask(this.activity, url).execute();
      // True keeps the WebView from loading that URL itself.
      return true;
    } else {

      return super.shouldOverrideUrlLoading(view, url);
    }
  }
}
