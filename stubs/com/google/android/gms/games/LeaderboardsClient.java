// Stand-in for Google Play Games' leaderboards: each player's best score per leaderboard is kept.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    /**
     * Kept only in memory for this process, unlike Play Games, which keeps scores on its servers.
     */
    private static final Map<String, Long> bestScores = new HashMap<>();
    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i("Games", "submitScore " + leaderboardId + " " + score + " for " + account.id);
        bestScores.merge(account.id + "/" + leaderboardId, score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra("leaderboard", leaderboardId)
                .putExtra("score", bestScores.get(account.id + "/" + leaderboardId));
        return new Task<>(intent);
    }
}
