// Stand-in for Google Play Games' achievements: each player's unlocked ids are kept.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    /**
     * Kept only in memory for this process, unlike Play Games, which keeps unlocks on its servers.
     */
    private static final Map<String, ArrayList<String>> unlocked = new HashMap<>();
    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void unlock(String achievementId) {
        Log.i("Games", "unlock " + achievementId + " for " + account.id);
        ArrayList<String> ids = unlocked.computeIfAbsent(account.id, id -> new ArrayList<>());
        if (!ids.contains(achievementId)) {
            ids.add(achievementId);
        }
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putStringArrayListExtra("unlocked", unlocked.getOrDefault(account.id, new ArrayList<>()));
        return new Task<>(intent);
    }
}
