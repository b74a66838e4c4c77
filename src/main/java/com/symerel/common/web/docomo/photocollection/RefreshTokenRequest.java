package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This protocol handler prefaces another HTTP request with one to refresh the access and refresh
 * tokens. If the refresh fails and the stored expiry is still the one captured when this handler
 * was created, the stored credentials are cleared and an exception is thrown to indicate that the
 * user needs to log back in.
 */
final class RefreshTokenRequest implements HttpRequestStep {
    /**
     * Step that runs after the refresh, whether or not the refresh succeeded.
     */
    private final HttpRequestStep nextProtocol;
    /**
     * Expiry captured when this step was created; null when none was stored then.
     */
    private final Date expiry;

    /**
     * Creates a RefreshTokenRequest object to refresh the tokens and then proceed to the provided
     * next protocol.
     */
    RefreshTokenRequest(HttpRequestStep nextProtocol, Date expiry) {
        this.nextProtocol = nextProtocol;
        this.expiry = expiry;
    }

    /**
     * Stores the refreshed tokens and continues with the next protocol.
     */
    @Override
    public final HttpRequestStep handleResponse(HttpResponse response) {
        try {
            HttpRequestStep result = null;
            // Unlike AccessTokenRequest, the HTTP status is not checked here; success or failure
            // is judged only by an "error" member in the JSON body or by a body that cannot be parsed.
            String json = HttpResponses.toStringBody(response);

            try {
                JSONObject root = new JSONObject(json);

                if (root.has("error")) {
                    final String error = root.getString("error");

                    // Error case.
                    String logstr = "RefreshTokenProtocol error: ";
                    logstr += error;
                    logstr += "\n";

                    final Date storedExpiry = AccessTokenManager.loadExpiry();
                    // The credentials are cleared only if the stored expiry still matches the
                    // captured one, both null counting as a match. If another refresh saved a new
                    // expiry in the meantime, its tokens are kept and the real request proceeds.
                    if (storedExpiry != null ? storedExpiry.equals(expiry) : expiry == null) {
                        AccessTokenManager.clearAll();
                        throw new ExpiredSessionException();
                    }

                    // Ignore this and proceed with the real request.
                    result = nextProtocol;
                } else {
                    Calendar cal = Calendar.getInstance();

                    // Same expiry calculation as AccessTokenRequest: now plus expires_in seconds.
                    cal.add(Calendar.SECOND, root.getInt("expires_in"));

                    final String accessToken = root.getString("access_token");
                    final String refreshToken = root.getString("refresh_token");

                    AccessTokenManager.saveAccessToken(accessToken);
                    AccessTokenManager.saveExpiry(cal.getTime());
                    AccessTokenManager.saveRefreshToken(refreshToken);

                    String logstr = "AccessTokenProtocol AccessToken : ";
                    logstr += accessToken;
                    logstr += "\n";

                    logstr += "AccessTokenProtocol RefreshToken: ";
                    logstr += refreshToken;
                    logstr += "\n";

                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    logstr += "AccessTokenProtocol expires_date: ";
                    logstr += sdf.format(cal.getTime());

                    result = nextProtocol;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                final Date storedExpiry = AccessTokenManager.loadExpiry();
                if (storedExpiry != null ? storedExpiry.equals(expiry) : expiry == null) {
                    AccessTokenManager.clearAll();
                    throw new ExpiredSessionException();
                }
                result = nextProtocol;
            }

            return result;
        } catch (Throwable e) {
            // Rethrows checked exceptions such as ExpiredSessionException unchanged, even though
            // handleResponse does not declare them.
            throw Exceptions.sneakyThrow(e);
        }
    }

    /**
     * Builds the refresh-token request.
     */
    @Override
    public final HttpRequestBase buildRequest() {
        final String url = "https://account-api.smt.docomo.ne.jp/1/access_token";
        HttpPost post = new HttpPost(url);

        // These literals are the same preference file and refresh-token key that
        // AccessTokenManager writes to.
        final String scrambledRefreshToken = new Preferences("{D1B2E093-EB18-4F7C-A440-A426AFFCC953}").getString("{18517DE9-90B7-4470-9176-33374547EAFF}", null);
        final String refreshToken = (scrambledRefreshToken != null) ? AesCipher.decrypt(ByteEncoder.decode(scrambledRefreshToken)) : null;

        final String clientId = URLEncoder.encode(AccessTokenManager.getClientId());
        final String clientSecret = URLEncoder.encode(AccessTokenManager.getClientSecret());

        // With no stored refresh token, an empty refresh_token value is sent and the server's
        // error response takes the error branch above.
        String params = String.format("client_id=%s&client_secret=%s&grant_type=refresh_token&refresh_token=%s", clientId, clientSecret, (refreshToken != null) ? URLEncoder.encode(refreshToken) : "");

        post.setEntity(ApiUtils.toFormEntity(params));
        post.setHeader(new BasicHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded"));

        return post;
    }
}
