/*
 * Runs a chain of HTTP request steps in the background, starting with a content status check on
 * the URL the web view was sent to. It reuses the cookies gathered by the contract check. Each
 * failure type becomes one of the activity's error dialogs. On success the activity finishes with
 * RESULT_OK; otherwise the dialog is shown and the result is set to cancelled.
 */
package com.symerel.common.web.docomo.contentselection;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * コンテンツ選択 非同期タスク
 */
final class ContentSelectionTask extends AsyncTask<Object, Object, DialogFactory> {

  final AbstractContentSelectionLoginActivity activity;

  private final String startUrl;

  /**
   * 生成
   * 
   * @param activity メイン Activity
   * @param redirectUri リダイレクト URI
   */
  ContentSelectionTask(
      final AbstractContentSelectionLoginActivity activity,
      final String redirectUri) {

    super();

    this.activity = activity;
    this.startUrl = redirectUri;
  }

  /**
   * リクエストを実行します．
   * 
   * @return エラー Dialog. エラーが無い場合は null. 
   */
  private DialogFactory runRequestChain() {

    DefaultHttpClient client = new DefaultHttpClient();

    // Sharing the activity's cookie store sends the session cookies from the earlier contract
    // check with each request.
    client.setCookieStore(activity.cookieStore);

    try {

      HttpRequestStep step = new ContentStatusCheck(startUrl);

      // Each step builds its request, and its response handler returns the next step or null.
      // ContentStatusCheck always returns null, so starting from it the chain makes one request.
      do {

        HttpRequestBase request = step.buildRequest();
        HttpResponse response = client.execute(request);
        step = step.handleResponse(response);
      } while (step != null);

      return null;
    } catch (final IOException e) {
      return activity.onNetworkError();
    } catch (final AccessDeniedException e) {
      return activity.onSessionExpired();
    } catch (final InvalidResponseException e) {
      return activity.onTokenError();
    } catch (final ExpiredSessionException e) {
      return activity.onServerError();
    } catch (final ServerException e) {
      return activity.onRetryError();
    } catch (final ApiException e) {
      return activity.onContractError();
    } finally {
      // A fresh client is made for each run, so its connections are released here whether the
      // chain ends or throws.
      client.getConnectionManager().shutdown();
    }
  }

  /**
   * バックグラウンド処理
   */
  @Override
  protected final DialogFactory doInBackground(
      final Object... params) {

    return runRequestChain();
  }

  /**
   * 事後処理
   * @param dialog 生成されたエラー Dialog. エラーが無い場合は null. 
   */
  @Override
  protected final void onPostExecute(
      final DialogFactory dialog) {

    activity.progressBar.setVisibility(View.GONE);

    if (dialog != null) {

      activity.showDialog(dialog);
      // The activity stays open to show the dialog; only success finishes it.
      activity.setResult(Activity.RESULT_CANCELED);
    } else {

      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }

  /**
   * 準備処理 
   */
  @Override
  protected final void onPreExecute() {
    activity.progressBar.setVisibility(View.VISIBLE);
  }
}
