/*
 * Stand-in for Google Play Games services (not served by any registry here). Each signed-in
 * account gets its own leaderboards and achievements, kept in memory.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Map;
import java.util.WeakHashMap;

public final class Games {

    private static final Map<GoogleSignInAccount, LeaderboardsClient> LEADERBOARDS = new WeakHashMap<>();
    private static final Map<GoogleSignInAccount, AchievementsClient> ACHIEVEMENTS = new WeakHashMap<>();

    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return LEADERBOARDS.computeIfAbsent(account, a -> new LeaderboardsClient());
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return ACHIEVEMENTS.computeIfAbsent(account, a -> new AchievementsClient());
    }
}
