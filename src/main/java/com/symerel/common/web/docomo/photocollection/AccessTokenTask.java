/*
 * Runs the authorization-code exchange off the UI thread for the activity held by
 * LoginWebViewClient. doInBackground drives a chain of HttpRequestStep objects that starts with
 * AccessTokenRequest, and each caught exception type is mapped to a DialogFactory obtained from
 * the activity. onPostExecute then shows that dialog, or finishes the activity when no dialog was
 * returned.
 */
package com.symerel.common.web.docomo.photocollection;

import android.app.Activity;
import android.os.AsyncTask;

import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;

import java.io.IOException;

import org.apache.http.impl.client.DefaultHttpClient;

final class AccessTokenTask extends AsyncTask {
    private final String authCode;
    final LoginWebViewClient owner;

    AccessTokenTask(LoginWebViewClient owner2, String authCode2) {
        this.owner = owner2;
        this.authCode = authCode2;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return runProtocol();
    }

    private DialogFactory runProtocol() {
        try {
            HttpRequestStep step = new AccessTokenRequest(this.authCode);
            DefaultHttpClient client = new DefaultHttpClient();
            // Each step builds a request, the one client executes it, and the step's
            // handleResponse returns the next step; null ends the loop. AccessTokenRequest returns
            // null on success, so a single request is sent.
            while (step != null) {
                step = step.handleResponse(client.execute(step.buildRequest()));
            }
            // RESULT_OK is set before the login callback so the
            // result is in place before onPostExecute finishes the activity.
            this.owner.activity.setResult(Activity.RESULT_OK);
            this.owner.activity.onLoginSucceeded();
            return null;
        } catch (IOException e) {
            return this.owner.activity.onNetworkError();
        } catch (AccessDeniedException e) {
            return this.owner.activity.onSessionExpired();
        } catch (InvalidResponseException e) {
            return this.owner.activity.onTokenError();
        } catch (ExpiredSessionException e) {
            return this.owner.activity.onServerError();
        } catch (ApiException e) {
            return this.owner.activity.onContractError();
        } catch (ServerException e) {
            return this.owner.activity.onRetryError();
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        DialogFactory df = (DialogFactory) obj;
        // A null result finishes the activity, whether it came from the success path or from an
        // error method that returned no dialog.
        if (df != null) {
            this.owner.activity.showDialog(df);
        } else {
            this.owner.activity.finish();
        }
    }
}
