/*
 * Stand-in for Google Play services (sign-in service, not rebuilt): which sign-in is asked for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
