/*
 * Runs the authorization-code flow off the UI thread once the WebView reaches the callback URL.
 * fetchTokens pulls code and state from that URL and checks state against the value the login
 * activity generated. It then drives a chain of HttpRequestStep objects, starting at
 * YahooTokenRequest, until a step returns null. In onPostExecute, a returned sign-in URL either
 * raises the confirmation dialog or loads that URL. A null result finishes the activity with
 * RESULT_OK, or with RESULT_CANCELED if any step failed.
 */
package com.symerel.common.web.yahoobox;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;

/*******************************************************************************
* 非同期処理クラス
* 2. Yahoo!ボックス(YBOX)開始ロジック
*******************************************************************************/
final class TokenExchangeTask extends AsyncTask<Void, Void, String> {

	final YahooBoxLoginActivity	activity;

	private final String 		redirectUrl;

	/**
	 * Set on a non-matching callback URL, an I/O error, an ApiException or a ServerException. It
	 * is read in onPostExecute, after doInBackground has finished.
	 */
	private boolean				failed;

	
	/***************************************************************************
	 * コンストラクタ
	 * @param activity
	 * @param redirectUrl
	 **************************************************************************/
	TokenExchangeTask(YahooBoxLoginActivity activity, String redirectUrl) {
		this.activity	 	= activity;
		this.redirectUrl 	= redirectUrl;
	}
	
	
	/***************************************************************************
	 * YBOXトークンのチェック
	 * @return YBOX未登録時のサインインURL、それ以外はnull
	 **************************************************************************/
	private String fetchTokens() {
		String requestUrl 	= this.redirectUrl;
		
		// 1-00.コールバックURLからcodeとstateを取得
		Pattern p = Pattern.compile("yj-423vx://cb\\?code=(.+)&state=(.+)");
		Matcher m = p.matcher(requestUrl);
		// A callback ending in code=abc&state=42 yields code "abc" and state "42"; any other shape
		// counts as a failure.
		if (!m.find()) {
			// コールバックURL不一致
			failed = true;
			return null;
		}

		// 1-01.レスポンスのstateがセッションのstateとが同等か確認する
		if(m.group(2).equals(YahooTokens.stateToken)) {
			// code取得
			String code = m.group(1);

			// Yahoo!ID連携情報取得
			HttpRequestStep step = new YahooTokenRequest(code);
	
			// HTTP処理実行
			DefaultHttpClient	httpClient;
			// Each pass builds the step's request, executes it on a fresh client, and lets
			// handleResponse return the successor. Success continues the loop, while every handled
			// failure falls through to break, so one error ends the chain.
			while (step != null ) {
				try {
					httpClient		= new DefaultHttpClient();
					step = step.handleResponse(httpClient.execute(step.buildRequest()));
					continue;
				}
				catch (ClientProtocolException e) {
					// 開発者向け例外
					throw new AssertionError();
				}
				catch (IOException e) {
					// 接続エラー
				    e.printStackTrace();
				    failed = true;
				}
		        // STATUS処理
				catch (AccessDeniedException e) {
					// エラー分岐
					throw new AssertionError();
				}
				catch (InvalidResponseException e) {
					// 内部ロジック不一致
					throw new AssertionError();
				}
				catch (ExpiredSessionException e) {
					// 内部ロジック不一致
					throw new AssertionError();
				}
				catch (ApiException e) {
					// API定義に従う
			        e.getDetail();
			        failed = true;
				}
				catch (NotYboxUserException e) {
					// YBOX未登録ユーザーでの場合、会員登録をセットする。
					StringBuilder eStr = new StringBuilder("InvalidUserException: ");
					eStr.append(e.getMessage());
		            // UserInfoRequest throws this when the account lacks the service. Returning
		            // the sign-in URL leaves failed untouched, so onPostExecute offers
		            // registration instead of finishing.
		            return NotYboxUserException.getSignInUrl();
		        }
				catch (ServerException e) {
					// Server側の処理でDisconnection時
			        StringBuilder eStr = new StringBuilder("ServerException: ");
			        eStr.append(e.getMessage());
			        failed = true;
				}

				// エラー時は処理を中断
				break;
			}
		}
		else {
			// A state that differs from the one in the authorization URL throws an unchecked
			// exception out of doInBackground rather than setting failed.
			throw new SecurityException("state");
		}

		return null;
	}


	@Override
	protected final String doInBackground(Void... e) {
		return fetchTokens();
	}
    

    //
    //実行した後に呼ばれる
    //
    @Override
    protected final void onPostExecute(String result) {
    	activity.progressBar.setVisibility(View.GONE);

    	// URLが返された場合
    	if (result != null) {
    		// SHOWDIALOG defaults to true, so a caller must pass false to go straight to the
    		// sign-in page.
    		Intent intent = activity.getIntent();

    		// ダイアログ表示が指定されている場合
    		if (intent.getBooleanExtra("SHOWDIALOG", true)) {
    			// ダイアログを表示する
        		activity.showDialog(0);
        	}
    		
    		// 返されたURLを直接表示する
    		else {
    			activity.webView.loadUrl(result);
        	}
    	}
    	else {
    		// Reached both on success and on handled failure; failed alone picks the result code.
    		activity.setResult(failed ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
    		activity.finish();
    	}
    	
    }
    
    
    @Override
    protected final void onPreExecute() {
    	activity.progressBar.setVisibility(View.VISIBLE);
    }

}
