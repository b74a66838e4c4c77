/*
 * Performs the first login request in the background. It POSTs to a fixed HTTPS endpoint with a
 * content id header whose value is decrypted from a constant. It keeps the reply body, the
 * resolved URL and the client's cookies. Then, on the UI thread, it copies those cookies into the
 * web view's cookie manager and loads the body there. A network failure instead shows the
 * activity's network error dialog, and nothing is loaded.
 */
package com.symerel.common.web.docomo.contentselection;

import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.lang.collect.DialogFactory;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

/**
 * 契約状態チェック 非同期タスク
 */
final class ContractStatusTask
  extends AsyncTask<Object, Object, DialogFactory> {

  final AbstractContentSelectionLoginActivity activity;

  /**
   * Written in doInBackground and read in onPostExecute; AsyncTask makes these writes visible on
   * the UI thread.
   */
  String url = null;
  String body = null;

  /**
   * 初期化
   * 
   * @param activity メイン Activity
   */
  ContractStatusTask(
      final AbstractContentSelectionLoginActivity activity) {

    super();

    this.activity = activity;
  }

  /**
   * 契約状態をチェックします．
   * 
   * @return エラー Dialog. エラーが無い場合は null. 
   */
  private DialogFactory checkContractStatus() {

    DefaultHttpClient client =  new DefaultHttpClient();

    try {

      final BasicHttpContext context = new BasicHttpContext();

      HttpPost post = new HttpPost(
        "https://www.dcm-b.jp/cs/auth/nativeAppContractStatusAuth.html");
      post.setHeader("Content-Type",
          "application/x-www-form-urlencoded");
      post.setHeader("x-Content-id",
          AesCipher.decrypt(
              ByteEncoder.decode(
                  "65a916ffbb978b882ab7f4f1e249e948")));

      // The context is passed so resolveUrl can later read the executed request and target host
      // from it.
      HttpResponse response = client.execute(post, context);

      body = HttpResponses
        .toStringWithCharset(response, "UTF-8");

      url = AbstractContentSelectionLoginActivity.resolveUrl(context);

      // Keeping the client's cookie store lets ContentSelectionTask send the same session cookies
      // later, after this client is shut down.
      activity.cookieStore = client.getCookieStore();
    } catch (final IOException e) {
      return activity.onNetworkError();
    } finally {
      /* リソースの開放 */
      client.getConnectionManager().shutdown();
    }

    return null;
  }

  /**
   * バックグラウンド処理
   */
  @Override
  protected final DialogFactory doInBackground(
      final Object... params) {

    return checkContractStatus();
  }

  /**
   * 事後処理
   * @param dialog 生成されたエラー Dialog. エラーが無い場合は null. 
   */
  @Override
  protected final void onPostExecute(
      final DialogFactory dialog) {

    if (dialog != null) {

      activity.showDialog(dialog);
    } else {

      /* 次のような流れになります．
       * ⇒ クッキーの設定
       * ⇒ ドキュメントのロード
       * ⇒ … ドキュメントのロード 完了
       * ⇒ onPageStarted() … ドキュメントロード ソース解析開始
       * ⇒ onPageFinished() … ドキュメントロード 終了
       */
      CookieManager cookieManager = CookieManager.getInstance();

      /*
       * クッキーの設定
       */
      if (activity.cookieStore != null) {
        for (Cookie cookie : activity.cookieStore.getCookies()) {

          cookieManager.setCookie(
            String.format("https://%s%s", cookie.getDomain(), cookie.getPath()),
            String.format("%s=%s;", cookie.getName(), cookie.getValue()));
        }
      }

      /*
       * ドキュメントのロード
       */
      activity.webView.loadDataWithBaseURL(
        url,
        body,
        "text/html",
        "UTF-8",
        null);
    }
  }
}
