/*
 * Stand-in for Google Play Games services (not served by any registry here): keeps the player's
 * best score per leaderboard in memory; the leaderboard screen's Intent carries it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_BEST_SCORE = "best_score";

    private final Map<String, Long> bestScores = new HashMap<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        bestScores.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        if (bestScores.containsKey(leaderboardId)) {
            intent.putExtra(EXTRA_BEST_SCORE, bestScores.get(leaderboardId).longValue());
        }
        return new Task<>(intent);
    }
}
