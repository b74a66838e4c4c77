/*
 * Exchanges the authorization code from the web-view login for tokens. buildRequest posts a form
 * with the client credentials, the code and a fixed redirect URI. handleResponse checks the reply
 * and stores the access token, the refresh token and a computed expiry through AccessTokenManager.
 * It then returns null, so the step loop in AccessTokenTask ends after this single round trip.
 * Every failure in the response surfaces as ServerException.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Fetches the access token (and the refresh token) after authentication is performed in the web
 * view.</p>
 */
final class AccessTokenRequest implements HttpRequestStep {
    private final String authCode;

    AccessTokenRequest(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public HttpRequestStep handleResponse(HttpResponse response) throws ServerException {
        // Never reassigned, so a successful parse also ends the request chain.
        HttpRequestStep result = null;

        // Any status other than 200, any JSON "error" member and a body that cannot be parsed is a
        // ServerException, which AccessTokenTask shows as the retry dialog.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new ServerException("");
        }

        try {
            String json = HttpResponses.toStringWithCharset(response, "UTF-8");
            JSONObject root = new JSONObject(json);

            if (root.has("error")) {
                throw new ServerException("");
            }

            Calendar cal = Calendar.getInstance();

            // expires_in is a lifetime in seconds added to the current time; for expires_in 3600
            // the stored expiry is one hour from now. A missing key makes getInt throw
            // JSONException, which is turned into ServerException below.
            cal.add(Calendar.SECOND, root.getInt("expires_in"));

            final String accessToken = root.getString("access_token");
            final String refreshToken = root.getString("refresh_token");

            // Save the access and refresh tokens.
            AccessTokenManager.saveAccessToken(accessToken);
            // Saving a new expiry is what RefreshTokenRequest later compares against the expiry it
            // captured when it was wrapped, to decide whether the credentials changed in the
            // meantime.
            AccessTokenManager.saveRefreshToken(refreshToken);
            AccessTokenManager.saveExpiry(cal.getTime());

            // Compose log text (not output).
            String logstr = "AccessTokenProtocol AccessToken : ";
            logstr += accessToken;
            logstr += "\n";

            logstr += "AccessTokenProtocol RefreshToken: ";
            logstr += refreshToken;
            logstr += "\n";

            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            logstr += "AccessTokenProtocol expires_date: ";
            logstr += sdf.format(cal.getTime());

        } catch (JSONException e) {
            throw new ServerException("");
        }

        return result;
    }

    @Override
    public HttpRequestBase buildRequest() {
        final String url = "https://account-api.smt.docomo.ne.jp/1/access_token";
        HttpPost post = new HttpPost(url);

        final String clientId = AccessTokenManager.getClientId();
        final String clientSecret = AccessTokenManager.getClientSecret();
        // The client ID, secret and code go into the form as given, without the URL encoding that
        // RefreshTokenRequest applies to its values.
        final String code = authCode;

        final String redirectUri = "https://www.redirect.example/products/";

        String params = String.format("client_id=%s&client_secret=%s&grant_type=authorization_code&code=%s&redirect_uri=%s",
                clientId, clientSecret, code, redirectUri);

        post.setEntity(ApiUtils.toFormEntity(params));
        post.setHeader(new BasicHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded"));

        return post;
    }
}
