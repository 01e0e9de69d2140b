/*
 * Stand-in for Google Play services (sign-in service, not rebuilt): signs the device's player
 * in (a new auth code each time) and out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * Succeeds without asking the player, failing only with a status a test has set.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        int status = GoogleSignIn.signInStatus();
        if (status != GoogleSignInStatusCodes.SUCCESS) {
            return Task.forException(new ApiException(status));
        }
        GoogleSignIn.signedIn = new GoogleSignInAccount(GoogleSignIn.devicePlayerId(context), UUID.randomUUID().toString());
        return Task.forResult(GoogleSignIn.signedIn);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Task.forResult(null);
    }
}
