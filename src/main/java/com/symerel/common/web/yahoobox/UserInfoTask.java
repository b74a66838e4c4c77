/*
 * Checks off the UI thread, after the sign-in page reports completion, whether the signed-in
 * account has the storage service. fetchUserInfo requests the user info with the stored access
 * token as a Bearer header, and stores Sid and RootUniqId when Sid is present. On true,
 * onPostExecute finishes the activity. It sets RESULT_OK only when the access token, nonce, id
 * token and scope are all non-empty.
 */
package com.symerel.common.web.yahoobox;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.symerel.common.extensions.HttpResponses;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
* 非同期処理クラス
* 2. Yahoo!ボックス(YBOX)開始ロジック
*******************************************************************************/
final class UserInfoTask extends AsyncTask<Void, Void, Boolean> {

	final YahooBoxLoginActivity activity;

	
	UserInfoTask(YahooBoxLoginActivity activity) {
		this.activity 	= activity;
	}

	/***************************************************************************
	 * YBOXユーザー（Yahoo!ボックスユーザー）のチェック
	 **************************************************************************/
	private static Boolean fetchUserInfo() {
		// 登録情報判定
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The path segment is whatever YahooAuth.getNonce returns, which is the user_id that
			// TokenCheckRequest stores with saveNonce.
			HttpGet 			httpGet = new HttpGet(String.format("https://ex.box.yahooapis.jp/v1/user/fullinfo/%s?output=json", YahooAuth.getNonce()));
			httpGet.setHeader(new BasicHeader("Authorization", "Bearer " + YahooAuth.getAccessToken()));

			// レスポンスデータを取得
			String json_data = HttpResponses.toStringBody(httpClient.execute(httpGet));

			// JSON読込み
			JSONObject		objRoot = new JSONObject(json_data)
							.getJSONObject("User"); // user オブジェクト取得

		    // Sidが無い場合はYBOX未登録
		    if( false == objRoot.has("Sid" ) ) {
		    	// Without Sid, false leaves the activity open with the WebView still showing.
		    	return false;
		    }

		    // 2-04.Sid(idトークン)を保持
			YahooAuth.saveIdToken(objRoot.getString("Sid"));

			// 2-05.RootUniqId(ユーザールートフォルダ)を保持
			YahooAuth.saveScope(objRoot.getString("RootUniqId"));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		// Exceptions are only logged, so a failed request still returns true; the stored-value
		// check in onPostExecute then decides the result.
		return true;
	}


	@Override
	protected final Boolean doInBackground(Void... e) {
		return fetchUserInfo();
	}
    

    //
    //実行した後に呼ばれる
    //
    @Override
    protected final void onPostExecute(Boolean result) {
    	activity.progressBar.setVisibility(View.GONE);

    	// On true the activity always finishes. If any of the four values is empty, no result is
    	// set here, so the caller sees an earlier result or the default RESULT_CANCELED.
    	if (result) {
	    	// 取得結果全チェック
	    	if (!TextUtils.isEmpty(YahooAuth.getAccessToken()) && !TextUtils.isEmpty(YahooAuth.getNonce()) && !TextUtils.isEmpty(YahooAuth.getIdToken()) && !TextUtils.isEmpty(YahooAuth.getScope())) {
	    		// 取得結果の詳細
				new StringBuilder("token").append(!TextUtils.isEmpty(YahooAuth.getAccessToken()));
				new StringBuilder("userId").append(!TextUtils.isEmpty(YahooAuth.getNonce()));
				new StringBuilder("sid").append(!TextUtils.isEmpty(YahooAuth.getIdToken()));
				new StringBuilder("uniqueId").append(!TextUtils.isEmpty(YahooAuth.getScope()));
	
				// 結果をOKに設定
				activity.setResult(Activity.RESULT_OK);
	    	}
	
	    	activity.finish();
    	}
    }
    
    
    @Override
    protected final void onPreExecute() {
    	activity.progressBar.setVisibility(View.VISIBLE);
    }
}
