/*
 * Answers "GP" login and logout requests from the SDK event bus through Google sign-in for games,
 * and offers leaderboard calls to the game. Login tries only a silent sign-in and posts a
 * ThirdAccountResultEvent with the account id and server auth code, or with a cancel or failure
 * status. Logout signs out and reports success. The leaderboard methods use the last signed-in
 * account, so they act only after a login.
 */
package com.garvobex.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountResultEvent;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Google Play Games: the "GP" third-party login and logout, and the leaderboards.
 */
public class BtPlayGamesManager {
    public static final String PLATFORM = "GP";
    /**
     * Request code passed to startActivityForResult for the leaderboard screen, so the activity's
     * result handler can recognise it.
     */
    public static final int RC_LEADERBOARD = 9004;
    private static BtPlayGamesManager instance;

    private BtPlayGamesManager() {
        SdkEventManager.register(this);
    }

    public static synchronized BtPlayGamesManager getInstance() {
        if (instance == null) {
            instance = new BtPlayGamesManager();
        }
        return instance;
    }

    /**
     * A new client per call, using the default games sign-in options.
     */
    private GoogleSignInClient client(Context context) {
        return GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAccountEvent(ThirdAccountEvent event) {
        if (!PLATFORM.equals(event.getPlatform())) {
            return;
        }
        // Falls back to the application context when the event has no activity.
        Context context = event.getActivity() != null ? event.getActivity() : ContextUtil.getApplicationContext();
        if (event.getEventType() == EventType.LOGIN_REQ) {
            // Only a silent sign-in is tried, so no sign-in screen is shown here; any failure ends
            // as a cancel or failure result.
            client(context).silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        GoogleSignInAccount account = task.getResult();
                        // The server auth code is passed on as the token.
                        post(StatusCode.LOGIN_SUCCESS, account.getId(), account.getServerAuthCode());
                    } else {
                        int code = ((ApiException) task.getException()).getStatusCode();
                        BtsdkLog.d("Play Games sign-in failed: " + code);
                        // The failure status code picks the answer: SIGN_IN_CANCELLED becomes
                        // LOGIN_CANCEL, and every other code becomes LOGIN_FAIL.
                        post(code == GoogleSignInStatusCodes.SIGN_IN_CANCELLED ? StatusCode.LOGIN_CANCEL : StatusCode.LOGIN_FAIL, null, null);
                    }
                }
            });
        } else if (event.getEventType() == EventType.LOGOUT_REQ) {
            client(context).signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Reports success whatever the sign-out task's outcome.
                    post(StatusCode.LOGOUT_SUCCESS, null, null);
                }
            });
        }
    }

    private void post(StatusCode statusCode, String thirdUserId, String token) {
        SdkEventManager.postEvent(new ThirdAccountResultEvent(statusCode, PLATFORM, thirdUserId, token));
    }

    /**
     * Needs a signed-in player; without one the score is only logged.
     */
    public void submitScore(Activity activity, String leaderboardId, long score) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            BtsdkLog.d("submitScore: no Play Games player, score " + score + " not sent");
            return;
        }
        // The result of the submit is not observed.
        Games.getLeaderboardsClient(activity, account).submitScore(leaderboardId, score);
    }

    public void showLeaderboards(final Activity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            BtsdkLog.d("showLeaderboards: no Play Games player");
            return;
        }
        Games.getLeaderboardsClient(activity, account).getAllLeaderboardsIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(Task<Intent> task) {
                if (task.isSuccessful()) {
                    // If fetching the intent fails, nothing is shown and nothing is logged.
                    activity.startActivityForResult(task.getResult(), RC_LEADERBOARD);
                }
            }
        });
    }
}
