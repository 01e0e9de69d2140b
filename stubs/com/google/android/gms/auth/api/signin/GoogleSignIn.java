/*
 * Stand-in for Google Play services (sign-in service, not rebuilt): the device's player account,
 * made once and kept in the app's preferences, and the player signed in now. A test may make the
 * next sign-ins end with a status code (SIGN_IN_CANCELLED, SIGN_IN_FAILED, SUCCESS).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleSignIn {
    /**
     * Held only in memory, so null after a restart, while the real call returns an account kept
     * from an earlier sign-in.
     */
    static GoogleSignInAccount signedIn;
    private static int signInStatus = GoogleSignInStatusCodes.SUCCESS;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext());
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static void setSignInStatusForTest(int statusCode) {
        signInStatus = statusCode;
    }

    static int signInStatus() {
        return signInStatus;
    }

    static String devicePlayerId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("play_games_standin", Context.MODE_PRIVATE);
        String id = preferences.getString("player", null);
        if (id == null) {
            id = "g" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            preferences.edit().putString("player", id).apply();
        }
        return id;
    }
}
