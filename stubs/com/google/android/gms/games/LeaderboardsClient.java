/*
 * Stand-in for Google Play Games (games service, not rebuilt): keeps each player's best score
 * per leaderboard; the leaderboards screen is an intent for the Play Games app.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    /**
     * Scores live only in this process's memory, not on the games server.
     */
    private static final Map<String, Long> BEST_SCORES = new HashMap<>();
    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public synchronized void submitScore(String leaderboardId, long score) {
        String key = account.getId() + "/" + leaderboardId;
        Long best = BEST_SCORES.get(key);
        if (best == null || score > best) {
            BEST_SCORES.put(key, score);
        }
    }

    /**
     * The player's best score on the leaderboard, null before any.
     */
    public synchronized Long getBestScore(String leaderboardId) {
        return BEST_SCORES.get(account.getId() + "/" + leaderboardId);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent(ACTION_VIEW_LEADERBOARDS).putExtra("playerId", account.getId()));
    }
}
