/*
 * Keeps this service's credentials in one named Preferences store: the access token, the refresh
 * token and the expiry date, with each token encrypted by AesCipher and then encoded by
 * ByteEncoder. The client ID and secret are decrypted from embedded constants on every call.
 * AccessTokenRequest and RefreshTokenRequest write new values through the save methods.
 * wrapWithRefresh reads the expiry at the moment a request is wrapped. clearAll sets all three
 * values to null and then releases the service entry.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServiceRegistry;

import java.util.Date;

/**
 * <p>Manages the access token (and the refresh token).</p>
 */
public final class AccessTokenManager {
    /**
     * PhotoCollectionClient.loadSavedAccountId reads this same key by its literal value, so a
     * change here must be made there too.
     */
    private static final String PHOTOCOLLECTION_CLIENT_ACCESS_TOKEN = "{EA100FAE-6738-434A-ACBD-FCF4C6B88EBC}";
    /**
     * RefreshTokenRequest.buildRequest reads this key by its literal value, not through this
     * constant.
     */
    private static final String PHOTOCOLLECTION_CLIENT_REFRESH_TOKEN = "{18517DE9-90B7-4470-9176-33374547EAFF}";
    private static final String PHOTOCOLLECTION_CLIENT_ACCESS_DATE = "{CA92279C-1927-4B12-AC9A-21291BF06DA7}";

    /**
     * This wrapper prepends a refresh-token step to the beginning of the request chain.
     */
    public static HttpRequestStep wrapWithRefresh(HttpRequestStep originalStep) {
        // The expiry is captured now, not when the refresh runs. If another request stores a new
        // expiry in between, a failing refresh sees a mismatch and goes on with the original step
        // instead of clearing the credentials.
        final Date originalExpiry = loadExpiry();
        return new RefreshTokenRequest(originalStep, originalExpiry);
    }

    /**
     * Retrieves and descrambles the client ID.
     */
    final static String getClientId() {
        return AesCipher.decrypt(ByteEncoder.decode("2f450f09377c808aa821e0da84045a8c"));
    }

    /**
     * Retrieves and descrambles the client secret.
     */
    final static String getClientSecret() {
        return AesCipher.decrypt(ByteEncoder.decode("050c18b16c07f2598e2363ac131d3c1d"));
    }

    static void saveExpiry(Date date) {
        Preferences prefs = new Preferences("{D1B2E093-EB18-4F7C-A440-A426AFFCC953}");

        prefs.putDate(PHOTOCOLLECTION_CLIENT_ACCESS_DATE, date);
    }

    static Date loadExpiry() {
        Preferences prefs = new Preferences("{D1B2E093-EB18-4F7C-A440-A426AFFCC953}");

        return prefs.getDate(PHOTOCOLLECTION_CLIENT_ACCESS_DATE, null);
    }

    /**
     * Clears the stored tokens and expiry and releases the service.
     */
    static void clearAll() {
        saveAccessToken(null);
        saveExpiry(null);
        saveRefreshToken(null);

        ServiceRegistry.releaseService(5);
    }

    static void saveAccessToken(String accessToken) {
        // Passing null writes null, which is how clearAll erases the token.
        String scrambledToken = (accessToken != null) ? ByteEncoder.encode(AesCipher.encrypt(accessToken)) : null;
        new Preferences("{D1B2E093-EB18-4F7C-A440-A426AFFCC953}").putString(PHOTOCOLLECTION_CLIENT_ACCESS_TOKEN, scrambledToken);
    }

    static void saveRefreshToken(String refreshToken) {
        String scrambledToken = (refreshToken != null) ? ByteEncoder.encode(AesCipher.encrypt(refreshToken)) : null;
        new Preferences("{D1B2E093-EB18-4F7C-A440-A426AFFCC953}").putString(PHOTOCOLLECTION_CLIENT_REFRESH_TOKEN, scrambledToken);
    }
}
