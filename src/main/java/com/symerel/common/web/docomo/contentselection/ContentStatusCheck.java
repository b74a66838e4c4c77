/*
 * A single request step that GETs the given URL and checks the JSON reply for a usable session. It
 * throws on any problem and otherwise returns null to end the chain.
 */
package com.symerel.common.web.docomo.contentselection;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * コンテンツ状態確認
 */
final class ContentStatusCheck implements HttpRequestStep {

  /** 接続先 URI */
  private final String url;

  ContentStatusCheck(final String url) {
    this.url = url;
  }

  @Override
  public final HttpRequestStep handleResponse(
      final HttpResponse response)
      throws AccessDeniedException, ServerException {

    final int statusCode = response.getStatusLine().getStatusCode();

    // Any status other than 200 counts as a server failure before the body is read.
    if (statusCode != HttpStatus.SC_OK)
      throw new ServerException("");

    /*
     * レスポンス
     */
    final String responseBody = HttpResponses.toStringBody(response);

    try {

      JSONObject json = new JSONObject(responseBody);

      // DetailCode is consulted only when Result is 01. Codes not listed fall through, and the
      // user status is still checked afterwards.
      if (json.getString("Result").equals("01")) {

        switch (Integer.valueOf(json.getInt("DetailCode"))) {

        case 2001:
          throw new AssertionError();

          /* 実行エラー */
        case 4005:
        case 4013:
        case 5001:
        case 5002:
        case 8002:
        case 8016:
          throw new ServerException("");

          /* 再ログインエラー */
        case 4016:
        case 4017:
          throw new AccessDeniedException();

        default:
          /* 続行 */
        }
      }

      /* ステイタスを取り出します */
      final int status = json
        .getJSONObject("UserInfo")
        .getInt("Status");

      /* ステイタスが 2 の場合は認証切れとみなします */
      if (status == Integer.valueOf(2)) {
        throw new AccessDeniedException();
      }
    } catch (final JSONException e) {
      // Malformed JSON, or a missing Result, DetailCode, UserInfo or Status field, ends as a
      // ServerException.
      throw new ServerException("");
    }

    return null;
  }

  @Override
  public final HttpRequestBase buildRequest() {
    // No headers are added here; cookies come from the client that runs this step.
    return new HttpGet(url);
  }
}
